/*
 * Exercises the headset-side entry points under Robolectric: BootCompletedReceiver,
 * SplashActivity's handling of the router action, the heartbeat Commander sends to
 * SimpleHttpServer, JobHandlerService scheduling its job, and PollingService dropping client apps
 * that stop answering. State shared with the app goes through the NoloApplicationLike delegate:
 * tests write its qudao, launcherMode and targetIP fields before acting, and read httpWorkingTime
 * and connections to see results. Several results come from background threads, so those tests
 * loop against a wall-clock deadline, idling the main looper and sleeping between checks.
 */
package com.belvonix.lorlavex.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.belvonix.lorlavex.core.base.NoloApplicationLike;
import com.belvonix.lorlavex.core.monitor.Commander;
import com.belvonix.lorlavex.core.monitor.PollingService;
import com.belvonix.lorlavex.launcher.qualcomm.MiLauncherActivity;
import com.belvonix.lorlavex.network.httpServer.SimpleHttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.List;

/** The VR side's entry points: boot, the router action, the heartbeat to the phone's HTTP server, the keep-alive job, client polling. */
@RunWith(RobolectricTestRunner.class)
public class VrEntryTest {
    static {
        // Set in a static initializer, so it is already in place before the first test starts any
        // app code.
        System.setProperty("phone.ip", "127.0.0.1");
    }

    private final Application application = RuntimeEnvironment.getApplication();
    /**
     * Fetched once per test instance; the tests write its fields directly to steer the code under
     * test.
     */
    private final NoloApplicationLike app = NoloApplicationLike.getAppAgency();

    @Test
    public void bootStartsTheEntryByVendor() {
        // Exhibition headsets: with a screen up, boot opens the entry screen and starts the device service.
        shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName())
                .applicationInfo.metaData.putString("vender_platform", "dp-Exhibition");
        // An activity is set up first so a screen is up when the receiver runs.
        ActivityController<Activity> shown = Robolectric.buildActivity(Activity.class).setup();
        new BootCompletedReceiver().onReceive(application, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Torn down right after the receiver has run, so it is not still resumed for the second
        // half.
        shown.pause().stop().destroy();
        // One boot broadcast must start both the entry screen and the device service.
        assertEquals(SplashActivity.class.getName(), shadowOf(application).getNextStartedActivity().getComponent().getClassName());
        assertEquals("com.belvonix.lorlavex.core.NoloService", shadowOf(application).getNextStartedService().getComponent().getClassName());
        // An unknown channel on another vendor opens the entry screen for any broadcast.
        shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName())
                .applicationInfo.metaData.remove("vender_platform");
        app.qudao = "QUDAO_UNKNOWN";
        new BootCompletedReceiver().onReceive(application, new Intent("any"));
        assertEquals(SplashActivity.class.getName(), shadowOf(application).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void routerActionOpensTheLauncherOrResumesTheFlow() {
        Intent router = new Intent("com.belvonix.lorlavex.Router.NOLO");
        // In launcher mode, SplashActivity forwards to the launcher action and finishes itself.
        app.launcherMode = "launcher";
        Activity entry = Robolectric.buildActivity(SplashActivity.class, router).setup().get();
        // Advances the main looper's clock by 200 ms, so delayed posts from the splash screen run.
        idle(200);
        assertEquals("com.belvonix.lorlavex.Launcher.NOLO", lastStartedActivity().getAction());
        assertTrue(entry.isFinishing());
        // With a PC address known, a VRGlass headset goes back to the flow on port 6124.
        app.qudao = "VRGlass";
        app.targetIP = "127.0.0.2";
        // Same router intent again; launcherMode is still "launcher", but qudao and targetIP now
        // lead to the flow action.
        Robolectric.buildActivity(SplashActivity.class, router).setup();
        idle(200);
        Intent flow = lastStartedActivity();
        assertEquals("com.belvonix.lorlavex.flow.NOLO", flow.getAction());
        assertEquals("127.0.0.2", flow.getStringExtra("KEY_INTENT_SERVER_IP"));
        assertEquals("6124", flow.getStringExtra("KEY_INTENT_SERVER_PORT"));
        // The flow intent must resolve, through the package manager, to an activity of this class.
        assertEquals("com.ellevel.alvr.MiFlowActivity", application.getPackageManager().resolveActivity(flow, 0).activityInfo.name);
    }

    @Test
    public void heartbeatReachesThePhoneHttpServer() throws Exception {
        // Starts the server the heartbeat is sent to, before Commander runs.
        SimpleHttpServer.getInstance(application).startMonitoring();
        Robolectric.buildService(Commander.class).create().startCommand(0, 1);
        // Waits up to 30 s of wall-clock time for httpWorkingTime to turn non-zero, which the test
        // takes as the reply having arrived.
        long end = System.currentTimeMillis() + 30000;
        while (app.httpWorkingTime == 0) {
            assertTrue("no heartbeat reply", System.currentTimeMillis() < end);
            // Sleeping lets background threads run, and idling runs whatever they posted to the
            // main looper.
            idle(100);
            Thread.sleep(100);
        }
    }

    @Test
    public void heartbeatPostWithoutContentLengthIsAnswered() throws Exception {
        // A heartbeat POST with no body and no Content-Length header still gets the server's reply.
        SimpleHttpServer.getInstance(application).startMonitoring();
        // Uses the pc.http.port system property when set, else UrlConfig.port.
        int port = Integer.getInteger("pc.http.port", com.belvonix.lorlavex.core.config.UrlConfig.port);
        java.net.Socket socket = null;
        // Retries the connect every 100 ms for up to 10 s, as the server may not be listening yet;
        // an IOException means not yet.
        for (long end = System.currentTimeMillis() + 10000; socket == null; Thread.sleep(100)) {
            try {
                socket = new java.net.Socket("127.0.0.1", port);
            } catch (java.io.IOException notYet) {
                assertTrue("server not listening", System.currentTimeMillis() < end);
            }
        }
        try (java.net.Socket phone = socket) {
            // A 10 s read timeout turns a server that never replies into a SocketTimeoutException
            // rather than a hang.
            phone.setSoTimeout(10000);
            // The request ends at the blank line, with no Content-Length and no body.
            phone.getOutputStream().write("POST /microservice/heartbeat HTTP/1.1\r\nHost: 127.0.0.1\r\n\r\n".getBytes("UTF-8"));
            String reply = new java.io.BufferedReader(new java.io.InputStreamReader(phone.getInputStream(), "UTF-8")).readLine();
            assertNotNull(reply);
            assertTrue(reply, reply.startsWith("HTTP/1.1 200"));
        }
    }

    @Test
    public void keepAliveJobIsScheduled() {
        // The launcher starts the job's service, which schedules the job.
        Robolectric.buildActivity(MiLauncherActivity.class, new Intent("com.belvonix.lorlavex.Launcher.NOLO")).create();
        Intent start = null;
        // Drains every started-service intent and keeps the last one aimed at JobHandlerService,
        // skipping the others the launcher started.
        for (Intent next; (next = shadowOf(application).getNextStartedService()) != null; ) {
            if (next.getComponent() != null && JobHandlerService.class.getName().equals(next.getComponent().getClassName())) start = next;
        }
        assertNotNull(start);
        // A second start replaces the job instead of adding another.
        Robolectric.buildService(JobHandlerService.class, start).create().startCommand(0, 7).startCommand(0, 8);
        List<JobInfo> jobs = ((JobScheduler) application.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs();
        assertEquals(1, jobs.size());
        JobInfo job = jobs.get(0);
        assertEquals(JobHandlerService.class.getName(), job.getService().getClassName());
        assertTrue(job.isPeriodic() && job.isPersisted());
    }

    @Test
    public void pollingDropsAClientThatStopsAnswering() throws Exception {
        // A client app records its connection; the polling alarm starts the service, which drops the client that does not answer.
        ShadowAlarmManager.setAutoSchedule(true);
        // A connection-changed broadcast carrying its app key is how a client app records itself.
        application.sendBroadcast(new Intent("com.belvonix.lorlavex.poll.ACTION_CONN_CHANGED").putExtra("KEY_APPKEY", "silent.game"));
        idle(100);
        assertTrue(app.connections.contains("silent.game"));
        // The alarm only records a start request; the service is then built and started by hand
        // with that intent.
        Intent poll = shadowOf(application).getNextStartedService();
        assertEquals(PollingService.class.getName(), poll.getComponent().getClassName());
        Robolectric.buildService(PollingService.class, poll).create().startCommand(0, 1);
        // Up to 10 s of wall-clock time; each round idles 500 ms of looper time, so the poll's
        // timed steps can run.
        long end = System.currentTimeMillis() + 10000;
        while (app.connections.contains("silent.game")) {
            assertTrue("client not dropped", System.currentTimeMillis() < end);
            idle(500);
            Thread.sleep(100);
        }
    }

    @Test
    public void pollingKeepsAClientThatConnectsWhileThePollWaits() throws Exception {
        // A client that connects after the heartbeats went out was not polled, so that poll's check does not drop it.
        ShadowAlarmManager.setAutoSchedule(true);
        application.sendBroadcast(new Intent("com.belvonix.lorlavex.poll.ACTION_CONN_CHANGED").putExtra("KEY_APPKEY", "quiet.game"));
        idle(100);
        Intent poll = shadowOf(application).getNextStartedService();
        Robolectric.buildService(PollingService.class, poll).create().startCommand(0, 1);
        // A real sleep lets the poll send its heartbeats before new.game connects.
        Thread.sleep(500);
        application.sendBroadcast(new Intent("com.belvonix.lorlavex.poll.ACTION_CONN_CHANGED").putExtra("KEY_APPKEY", "new.game"));
        idle(100);
        assertTrue(app.connections.contains("new.game"));
        long end = System.currentTimeMillis() + 10000;
        while (app.connections.contains("quiet.game")) {
            assertTrue("client not dropped", System.currentTimeMillis() < end);
            idle(500);
            Thread.sleep(100);
        }
        // new.game must remain after quiet.game was dropped, so the check covers only clients that
        // were polled.
        assertTrue(app.connections.contains("new.game"));
    }

    /**
     * Drains the queue of started activities and returns the newest, or null if none; later calls
     * see only later starts.
     */
    private Intent lastStartedActivity() {
        Intent last = null;
        for (Intent next; (next = shadowOf(application).getNextStartedActivity()) != null; ) {
            last = next;
        }
        return last;
    }

    /**
     * Advances the main looper's clock by the given time and runs every task due by then.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
