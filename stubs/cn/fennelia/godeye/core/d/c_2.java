package cn.fennelia.godeye.core.d;

import android.util.Log;

/**
 * Stand-in for the performance monitor's data producer (the monitoring library is not served):
 * what is produced is logged and pushed to the monitor's connected pages.
 */
public class c_2 {
    public void b(Object data) {
        Log.d("GodEyeMonitor", "produce " + data);
        cn.fennelia.godeye.monitor.a_2.send(data);
    }
}
