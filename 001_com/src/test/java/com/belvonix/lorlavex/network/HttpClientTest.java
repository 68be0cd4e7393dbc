/*
 * Drives HttpClient against a local MockWebServer and checks both sides of each exchange: the
 * request the server recorded and what the callback heard. Every test hands a Recorder, or an
 * ActivityCallback that feeds one, to post or uploadFile and then calls await, which runs the main
 * looper until onFinish fires. A callback therefore has to reach onFinish on success and on
 * failure alike. The server is a fresh field for each test and is shut down after it, while the
 * client is the shared instance from getInstance.
 */
package com.belvonix.lorlavex.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.belvonix.lorlavex.bean.RequestFeedback;
import com.belvonix.lorlavex.bean.RequestJson;
import com.belvonix.lorlavex.network.callbacks.ActivityCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The store's backend calls: what goes out, what comes back, and how failures reach the screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpClientTest {
    private final MockWebServer server = new MockWebServer();
    private final HttpClient client = HttpClient.getInstance(RuntimeEnvironment.getApplication());

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Collects what a callback hears, waiting on the main looper like a screen would. */
    private static class Recorder extends StringCallback {
        String success;
        boolean error;
        boolean finished;

        @Override
        public void onSuccess(Response<String> response) {
            success = response.body();
        }

        @Override
        public void onError(Response<String> response) {
            error = true;
        }

        @Override
        public void onFinish() {
            finished = true;
        }
    }

    /**
     * Polls up to 500 times with 10 ms sleeps, about 5 s, idling the main looper each round so
     * callbacks posted there get delivered. It fails the test if onFinish never ran.
     */
    private static void await(Recorder recorder) throws InterruptedException {
        for (int i = 0; i < 500 && !recorder.finished; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer", recorder.finished);
    }

    /**
     * Builds a request whose URL is the given path on the mock server; "/home/x" becomes the
     * server's base address followed by that path.
     */
    private RequestJson request(String path, String params) {
        RequestJson json = new RequestJson();
        json.setUrl(server.url(path).toString());
        json.setParams(params);
        return json;
    }

    @Test
    public void postSendsParamsAsJsonAndHandsBackTheRawBody() throws Exception {
        server.enqueue(new MockResponse().setBody("9c7f0a1b2c3d4e5f"));
        Recorder recorder = new Recorder();
        client.post(request("/home/goods/addCart", "{\"goodsid\":\"g1\"}"), recorder);
        await(recorder);

        RecordedRequest sent = server.takeRequest();
        assertEquals("POST", sent.getMethod());
        assertEquals("/home/goods/addCart", sent.getPath());
        // startsWith lets a charset suffix follow the media type.
        assertTrue(sent.getHeader("Content-Type").startsWith("application/json"));
        // The params string goes out as the body byte for byte, not re-encoded as form fields.
        assertEquals("{\"goodsid\":\"g1\"}", sent.getBody().readUtf8());
        // The reply body reaches onSuccess unchanged, with no parsing in between.
        assertEquals("9c7f0a1b2c3d4e5f", recorder.success);
    }

    @Test
    public void serverErrorAndLostConnectionGoToOnError() throws Exception {
        // A 500 with a well-formed body must still count as an error, so success has to stay null.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{}"));
        Recorder failed = new Recorder();
        client.post(request("/home/x", "{}"), failed);
        await(failed);
        assertTrue(failed.error);
        assertNull(failed.success);

        // The URL is taken before shutdown, so the second call targets a port that now refuses
        // connections.
        String url = server.url("/home/x").toString();
        server.shutdown();
        Recorder lost = new Recorder();
        // This request sets only the URL, no params.
        RequestJson json = new RequestJson();
        json.setUrl(url);
        client.post(json, lost);
        await(lost);
        assertTrue(lost.error);
    }

    @Test
    public void activityCallbackTellsTheUserWhenACallFails() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        server.enqueue(new MockResponse().setResponseCode(404));
        final Recorder recorder = new Recorder();
        // The anonymous callback overrides onSuccess and onFinish but not onError, so
        // ActivityCallback's own onError handles the 404, and the toast checked below comes from
        // there. onFinish feeds the shared Recorder so that await still works.
        client.post(request("/home/x", "{}"), new ActivityCallback(activity) {
            @Override
            public void onSuccess(Response<String> response) {
            }

            @Override
            public void onFinish() {
                recorder.finished = true;
            }
        });
        await(recorder);
        assertEquals(activity.getString(com.belvonix.lorlavex.core.R.string.Network_unavailable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uploadSendsTheFilesAndTheRequestFields() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "log.txt");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("trace");
        }
        server.enqueue(new MockResponse().setBody("{\"responseCode\":\"0000\"}"));
        // The feedback carries a one-file list, the upload URL and the user id "u1"; the content
        // field is set separately.
        RequestFeedback feedback = new RequestFeedback(new ArrayList<>(Collections.singletonList(file)), server.url("/home/feedback/insertFeedBack").toString(), "u1");
        feedback.setContent("broken");
        Recorder recorder = new Recorder();
        client.uploadFile(feedback, recorder);
        await(recorder);

        String body = server.takeRequest().getBody().readUtf8();
        // Each text field travels as its own multipart part with a Content-Length: "u1" is 2 bytes
        // and "broken" is 6.
        assertTrue(body.contains("name=\"userid\"\r\nContent-Length: 2\r\n\r\nu1"));
        assertTrue(body.contains("name=\"content\"\r\nContent-Length: 6\r\n\r\nbroken"));
        // The file part keeps the file's own name as well as its contents.
        assertTrue(body.contains("filename=\"log.txt\""));
        assertTrue(body.contains("trace"));
        assertEquals("{\"responseCode\":\"0000\"}", recorder.success);
    }
}
