package cn.fennelia.godeye.monitor;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the performance monitor's entry point (the monitoring library is not served): it
 * starts the library's own web socket server (monitor.e.a_2) on the monitor port; what the modules
 * produce is pushed to the connected pages as JSON (monitor.f.a_2).
 */
public class a_2 {
    public static final int PORT = 5390;
    private static cn.fennelia.godeye.monitor.e.a_2 server;

    public static synchronized void a(Context context) {
        Log.d("GodEyeMonitor", "start monitor");
        if (server == null) {
            server = new cn.fennelia.godeye.monitor.e.a_2(PORT);
            server.a();
        }
    }

    /** Sends the data as JSON to every connected page; nothing before the monitor is started. */
    public static synchronized void send(Object data) {
        if (server != null) {
            server.a(cn.fennelia.godeye.monitor.f.a_2.a(data));
        }
    }
}
