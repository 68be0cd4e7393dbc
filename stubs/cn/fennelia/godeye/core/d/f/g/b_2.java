package cn.fennelia.godeye.core.d.f.g;

/**
 * Stand-in for the performance monitor's startup record (the monitoring library is not served):
 * how the app started ("cold"/"hot") and how long it took in ms.
 */
public class b_2 {
    public final String way;
    public final long time;

    public b_2(String way, long time) {
        this.way = way;
        this.time = time;
    }

    @Override
    public String toString() {
        return "startup " + way + " " + time + "ms";
    }
}
