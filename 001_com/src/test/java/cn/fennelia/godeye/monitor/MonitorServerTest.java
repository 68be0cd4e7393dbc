/*
 * Robolectric test that turns the monitor on through a temporary JSON config, launches
 * MiLauncherActivity, then talks to the server it expects on localhost at a_2.PORT. The steps run
 * in a fixed order. The class setup sets the config property, the test builds the activity and
 * advances the main looper, fetches the page and script over HTTP, and then opens a WebSocket on
 * /refresh. Messages arrive on OkHttp's thread and reach the test through a blocking queue. They
 * are read in order: first the reply to hello, then the value pushed after the test hands one in.
 */
package cn.fennelia.godeye.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import cn.fennelia.godeye.core.d.c_2;
import cn.fennelia.godeye.core.d.f.g.b_2;

import com.belvonix.lorlavex.launcher.qualcomm.MiLauncherActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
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

    /** The device config the app loads at its start, with its monitor switch on. */
    @BeforeClass
    public static void configWithMonitorOn() throws Exception {
        // The temporary file is deleted when the JVM exits, so repeated runs leave no config files
        // behind.
        File config = File.createTempFile("device-config", ".json");
        config.deleteOnExit();
        Files.write(config.toPath(), "{\"monitor\":\"on\",\"host\":\"pc\"}".getBytes(StandardCharsets.UTF_8));
        // The property holds only the file's path, and it is set in the class setup so it is in
        // place before any activity is built.
        System.setProperty("device.config", config.getPath());
    }

    /**
     * With the config's monitor on, the launcher starts the monitor: it serves its page, answers the page's hello with the
     * start-up time the app produced, and pushes what is produced later to the connected page as JSON.
     */
    @Test
    public void launcherStartsTheMonitorFromTheConfig() throws Exception {
        // setup() drives the activity through create, start and resume with the given action, as a
        // real launch would.
        Robolectric.buildActivity(MiLauncherActivity.class, new Intent("com.belvonix.lorlavex.Launcher.NOLO")).setup();
        // The main looper is paused, so tasks the launcher posts with delays of up to six seconds
        // only run when its clock is advanced here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Runs whatever the delayed tasks posted for the current time before the test connects.
        shadowOf(Looper.getMainLooper()).idle();
        OkHttpClient http = new OkHttpClient();
        // Try-with-resources closes both responses, which releases their connections even when an
        // assertion fails.
        try (Response index = http.newCall(new Request.Builder().url("http://localhost:" + a_2.PORT + "/index.html").build()).execute();
             Response js = http.newCall(new Request.Builder().url("http://localhost:" + a_2.PORT + "/app.js").build()).execute()) {
            assertTrue(index.body().string().contains("app.js"));
            assertTrue(js.body().string().contains("send('hello')"));
        }
        // OkHttp delivers WebSocket messages on its own thread, and this queue hands them to the
        // test thread in arrival order.
        final BlockingQueue<String> got = new LinkedBlockingQueue<>();
        WebSocket page = http.newWebSocket(new Request.Builder().url("ws://localhost:" + a_2.PORT + "/refresh").build(),
                new WebSocketListener() {
                    @Override
                    public void onOpen(WebSocket webSocket, Response response) {
                        // Sending hello on open is what makes the server reply with the start-up
                        // time that the first poll expects.
                        webSocket.send("hello");
                    }

                    @Override
                    public void onMessage(WebSocket webSocket, String text) {
                        got.add(text);
                    }
                });
        // poll waits at most ten seconds and returns null if nothing arrived.
        String hello = got.poll(10, TimeUnit.SECONDS);
        // Only the prefix is checked because the cold start time differs on every run. The
        // received text is the failure message, so a wrong reply shows up in the report.
        assertTrue(hello, hello.startsWith("{\"way\":\"cold\",\"time\":"));

        ((c_2) cn.fennelia.godeye.core.a_2.b().a("STARTUP")).b(new b_2("hot", 42));

        // The second poll takes the next pushed message, which must carry exactly the "hot" and 42
        // handed in on the line above, as JSON.
        assertEquals("{\"way\":\"hot\",\"time\":42}", got.poll(10, TimeUnit.SECONDS));
        // Close code 1000 is the WebSocket normal-closure code, and the null means no reason text
        // is sent.
        page.close(1000, null);
    }
}
