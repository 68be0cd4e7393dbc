package cn.fennelia.godeye.monitor;

import android.content.Context;
import android.util.Log;

import com.koushikdutta.async.http.WebSocket;
import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;

/**
 * Stand-in for the performance monitor's entry point (the monitoring library is not served): it
 * starts the library's own web socket server (monitor.e.a_2) on the monitor port; what the modules
 * produce is pushed to the connected pages as JSON (monitor.f.a_2). Its request listener serves the
 * monitor page (index.html and app.js, which opens /refresh and says hello) and answers a page's hello
 * with the last data produced.
 */
public class a_2 {
    public static final int PORT = 5390;
    private static cn.fennelia.godeye.monitor.e.a_2 server;
    private static String last = "{}";
    private static final String INDEX = "<!DOCTYPE html><html><head><title>Monitor</title></head>"
            + "<body><h1>Monitor</h1><pre id=\"data\"></pre><script src=\"app.js\"></script></body></html>";
    private static final String APP_JS = "var socket = new WebSocket('ws://' + location.host + '/refresh');\n"
            + "socket.onopen = function () { socket.send('hello'); };\n"
            + "socket.onmessage = function (m) { document.getElementById('data').textContent += m.data + '\\n'; };\n";

    public static synchronized void a(Context context) {
        Log.d("GodEyeMonitor", "start monitor");
        if (server == null) {
            server = new cn.fennelia.godeye.monitor.e.a_2(PORT);
            server.a(new cn.fennelia.godeye.monitor.e.a_2.c_2() {
                @Override
                public void a(WebSocket webSocket, String message) {
                    if ("hello".equals(message)) {
                        webSocket.send(last);
                    }
                }

                @Override
                public void a(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
                    if (request.getPath().endsWith("/app.js")) {
                        response.send("application/javascript", APP_JS);
                    } else if (request.getPath().endsWith("/index.html")) {
                        response.send("text/html", INDEX);
                    } else {
                        response.code(404).end();
                    }
                }
            });
            server.a();
        }
    }

    /** Sends the data as JSON to every connected page; nothing before the monitor is started. */
    public static synchronized void send(Object data) {
        if (server != null) {
            last = cn.fennelia.godeye.monitor.f.a_2.a(data);
            server.a(last);
        }
    }
}
