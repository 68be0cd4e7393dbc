package cn.fennelia.godeye.monitor;

import static org.junit.Assert.assertEquals;

import cn.fennelia.godeye.core.d.c_2;
import cn.fennelia.godeye.core.d.f.g.b_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

@RunWith(RobolectricTestRunner.class)
public class MonitorServerTest {

    /** Once the monitor is started, the start-up time the app produces reaches a connected page as JSON. */
    @Test
    public void startupTimeReachesTheMonitorPage() throws Exception {
        a_2.a(RuntimeEnvironment.getApplication());
        final BlockingQueue<String> got = new LinkedBlockingQueue<>();
        WebSocket page = new OkHttpClient().newWebSocket(new Request.Builder().url("ws://localhost:" + a_2.PORT + "/refresh").build(),
                new WebSocketListener() {
                    @Override
                    public void onOpen(WebSocket webSocket, Response response) {
                        got.add("open");
                    }

                    @Override
                    public void onMessage(WebSocket webSocket, String text) {
                        got.add(text);
                    }
                });
        assertEquals("open", got.poll(10, TimeUnit.SECONDS));

        ((c_2) cn.fennelia.godeye.core.a_2.b().a("STARTUP")).b(new b_2("cold", 42));

        assertEquals("{\"way\":\"cold\",\"time\":42}", got.poll(10, TimeUnit.SECONDS));
        page.close(1000, null);
    }
}
