/*
 * Checks the answers AppStoreEngine sends back to Unity for apk status, download, cancel and coin
 * pay. Each test clears UnityPlayer.sentMessages, calls the engine, and then polls that list with
 * waitFor for an "AndroidCallBack" message of a given method, advancing the main looper between
 * polls. The base URL and HWPayAgent's paid flag are static, so tearDown puts both back and stops
 * the backend if a test started one.
 */
package com.belvonix.lorlavex.unityjar.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.belvonix.lorlavex.core.config.UrlConfig;
import com.belvonix.lorlavex.pay.huawei.HWPayAgent;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStoreEngineTest {
    private backend.StoreBackend server;
    /**
     * Saved per test instance so that tearDown can restore the static base URL after
     * coinPayAnswersUnpaid repoints it.
     */
    private final String baseUrl = UrlConfig.baseUrl;

    @After
    public void tearDown() {
        HWPayAgent.setPaid(false);
        UrlConfig.baseUrl = baseUrl;
        if (server != null) server.stop();
    }

    /** Unity asks for an apk the store never downloaded and hears that there is no record. */
    @Test
    public void unknownApkHasNoRecord() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.sentMessages.clear();

        // Id "404" and this URL were never downloaded first, so the engine has nothing on record
        // for them.
        AppStoreEngine.getInstance(activity).checkApkStatus("404", "http://127.0.0.1/none.apk", "x.none", "none.apk", "1");

        assertTrue(waitFor("onAndroidGetApkDownloadProcessMessage").contains("Progress.No_record"));
    }

    /** Unity downloads a new game's apk: it is offered as finished, and a cancel is then reported done, not failed. */
    @Test
    public void cancelledDownloadIsReportedDone() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        okhttp3.mockwebserver.MockWebServer files = new okhttp3.mockwebserver.MockWebServer();
        // The served file is the test app's own package, so the download yields real apk bytes.
        files.enqueue(new okhttp3.mockwebserver.MockResponse().setBody(new okio.Buffer().write(
                java.nio.file.Files.readAllBytes(new java.io.File(activity.getPackageCodePath()).toPath()))));
        files.start();
        String url = files.url("/demo-game.apk").toString();
        UnityPlayer.sentMessages.clear();

        AppStoreEngine.getInstance(activity).apkDownload("7", url, "x.demo", "demo-game.apk", "1");
        assertTrue(waitFor("onAndroidGetApkDownloadProcessMessage", "APKDownloadProgress_onFinish"));
        // Stopping the file server once the download finished shows that the status check and the
        // cancel below are answered without it.
        files.shutdown();
        UnityPlayer.sentMessages.clear();
        AppStoreEngine.getInstance(activity).checkApkStatus("7", url, "x.demo", "demo-game.apk", "1");
        assertTrue(waitFor("onAndroidGetApkDownloadProcessMessage", "Progress.FINISH"));
        UnityPlayer.sentMessages.clear();
        AppStoreEngine.getInstance(activity).cancelDownload("7", url, "x.demo", "demo-game.apk", "1");

        assertTrue(waitFor("onAndroidGetApkDownloadProcessMessage", "Progress.NONE"));
        // A false result comes only after all 150 polling rounds, so this check uses the whole
        // window and shows that no failure message arrived in that time.
        assertFalse(waitFor("onAndroidGetApkDownloadProcessMessage", "FAIL_cancelDownload"));
    }

    /** The coin pay goes through PayManager to the Huawei agent: unpaid, unless the test sets the agent to paid. */
    @Test
    public void coinPayAnswersUnpaid() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        server = backend.StoreBackend.start(0);
        // Points the static base URL at the local backend; tearDown restores it.
        UrlConfig.baseUrl = server.baseUrl();
        UnityPlayer.sentMessages.clear();

        AppStoreEngine.getInstance(activity).noloPay("u1", "10");
        assertEquals("unpaid", waitFor("onAndroidGetPayResultMessage"));

        HWPayAgent.setPaid(true);
        // Clearing again matters because the one-argument waitFor returns the first matching
        // message, which would otherwise still be the earlier "unpaid".
        UnityPlayer.sentMessages.clear();
        AppStoreEngine.getInstance(activity).noloPay("u1", "10");
        assertEquals("paid", waitFor("onAndroidGetPayResultMessage"));
    }

    /**
     * Polls 150 rounds, each advancing the main looper by 20 ms and then sleeping 20 ms, and
     * reports whether any matching message body contains part.
     */
    private static boolean waitFor(String method, String part) throws InterruptedException {
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            for (String[] m : UnityPlayer.sentMessages) {
                if (m[0].equals("AndroidCallBack") && m[1].equals(method) && m[2].contains(part)) return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /**
     * Same polling as above, but returns the body of the first matching message, or the empty
     * string if none came in time.
     */
    private static String waitFor(String method) throws InterruptedException {
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            for (String[] m : UnityPlayer.sentMessages) {
                if (m[0].equals("AndroidCallBack") && m[1].equals(method)) return m[2];
            }
            Thread.sleep(20);
        }
        return "";
    }
}
