package com.belvonix.lorlavex.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.belvonix.lorlavex.core.base.NoloApplicationLike;
import com.belvonix.lorlavex.core.bean.PCInfo;
import com.belvonix.lorlavex.core.cache.GameListCache;
import com.belvonix.lorlavex.core.callback.UdpMonitorListener;
import com.belvonix.lorlavex.core.command.UdpDiscoverer;
import com.belvonix.lorlavex.core.connect.ZmqEngine;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import pcstandin.PcStandIn;
import standin.device.UsbTracker;

/** The phone and the PC stand-in on loopback: the phone is 127.0.0.1, the PC 127.0.0.2. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceStandIns.TrackerConnection.class)
public class ConnectServiceTest {
    static {
        System.setProperty("phone.ip", "127.0.0.1");
        System.setProperty("pc.broadcast", "127.0.0.2");
        System.setProperty("pc.udp.peerPort", "13799");
        System.setProperty("robolectric.bindRealServices", "true");
    }

    private PcStandIn pc;
    private NoloApplicationLike app;

    @Before
    public void startBoth() throws Exception {
        pc = PcStandIn.start();
        app = NoloApplicationLike.getAppAgency();
        // The launcher's background work binds ConnectService, which starts the PC link.
        app.dispatchBackgroundBusiness();
        waitFor(() -> app.trafficService != null && app.trafficService.tcpManager != null);
    }

    @After
    public void stopBoth() throws Exception {
        try {
            app.trafficService.onDestroy();
        } finally {
            pc.stop();
        }
        for (Class<?> type : new Class<?>[]{UdpDiscoverer.class, GameListCache.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @Test
    public void discoveryFindsTheStandInAndLosesIt() throws Exception {
        ActivityController<Activity> shown = Robolectric.buildActivity(Activity.class).setup();
        List<String> events = new CopyOnWriteArrayList<>();
        app.setUdpMonitorListener(new UdpMonitorListener() {
            @Override
            public void onDevDiscoved(PCInfo pcInfo) {
                events.add("found " + pcInfo.getIp() + " " + pcInfo.getPcName());
            }

            @Override
            public void onDevLost(PCInfo pcInfo) {
                events.add("lost " + pcInfo.getIp());
            }
        });
        waitFor(() -> events.contains("found 127.0.0.2 " + PcStandIn.NAME));
        pc.stop();
        waitFor(() -> events.contains("lost 127.0.0.2"));
        shown.pause().stop().destroy();
    }

    @Test
    public void connectListGamesAndStartOneOverZmq() throws Exception {
        ZmqEngine zmq = ZmqEngine.getInstance(app.getApplication());
        assertTrue(zmq.connectTo("127.0.0.2"));
        waitFor(() -> GameListCache.getInstance(app.getApplication()).getGameList().contains("Sky Racer"));
        waitFor(() -> sentToUnity("GameChange"));
        assertTrue(sentToUnity("ConnectIpSuccess"));
        assertEquals(PcStandIn.NAME, app.currentConnectedPcName);

        assertTrue(zmq.startGame("1002", "steam://run/1002"));
        assertEquals("1002", pc.runningGame);
        assertEquals("com.ellevel.alvr.MiFlowActivity",
                shadowOf(app.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(zmq.endGame("1002"));
        assertEquals(null, pc.runningGame);
    }

    @Test
    public void httpHeartbeatAndPcCommandsAreAnswered() throws Exception {
        // With no PC answering discovery (no screen shown, so no hello), each receive timeout checks the phone's HTTP
        // server: the first heartbeat fails and opens the server, the next one is answered.
        waitFor(() -> pc.post("/microservice/heartbeat", "{}") != null);
        assertEquals("{\"responseCode\":\"0000\",\"responseResult\":\"5555\"}", pc.post("/microservice/heartbeat", "{}"));
        waitFor(() -> app.httpWorkingTime > 0);

        String reconnect = "{\"CommandType\":\"PcStartALVR\",\"CommandParam\":\"{\\\"PcName\\\":\\\"StandInPC\\\",\\\"IsReconnect\\\":1}\"}";
        assertTrue(pc.post("/microservice/pccommand", reconnect).contains("Allinone_TCP_try_again"));
        assertTrue(pc.post("/microservice/pccommand", reconnect).contains("Allinone_Busy"));
        assertEquals("{\"CommandType\":\"PcPing\"}", pc.post("/microservice/pccommand", "{\"CommandType\":\"PcPing\"}"));
        // The reconnect made the TCP link: its heartbeat reaches the PC, and its game list request is answered.
        waitFor(() -> received("WifiHeartBeat") > 0 && received("GetGameList") > 0);
        waitFor(() -> GameListCache.getInstance(app.getApplication()).getGameList().contains("Deep Reef"));
    }

    @Test
    public void pcErrorsAreAnsweredAndEndTheirRetries() throws Exception {
        // The phone's port probe names its messageType, and a request without one gets a refusal.
        app.trafficService.checkZmqPort("127.0.0.2");
        waitFor(() -> received("\"messageType\":\"0003\"") == 1);
        assertTrue(pc.request("{\"version\":2,\"body\":{}}").contains("\"responseCode\":\"0403\""));
        // A reply without responseCode fails the request instead of throwing.
        pc.responseCode = null;
        ZmqEngine zmq = ZmqEngine.getInstance(app.getApplication());
        assertFalse(zmq.connectTo("127.0.0.2"));
        pc.responseCode = "0200";
        // A game list page without its end is asked for once more over ZMQ, not again and again over TCP.
        for (int i = 4; i <= 12; i++) {
            pc.games.add(new String[]{"20" + i, "Game " + i});
        }
        assertTrue(zmq.connectTo("127.0.0.2"));
        waitFor(() -> received("\"messageType\":\"0400\"") == 2);
        long end = System.currentTimeMillis() + 8000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(2, received("\"messageType\":\"0400\""));
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ConnectService")) {
            assertFalse(item.msg, item.msg.startsWith("run: response fail"));
        }
    }

    @Test
    public void trackerReportsReachThePcOverTheDataChannel() throws Exception {
        // The device service opens the data channel; the PC's haptics command tells it where the PC is, and the plugged
        // tracker's reports reach the PC.
        UsbTracker tracker = DeviceStandIns.plugUsb(app.getApplication(), new UsbTracker(1));
        Intent intent = new Intent("com.belvonix.lorlavex.core.NoloService").setClassName(app.getApplication(), NoloService.class.getName());
        Robolectric.buildService(NoloService.class, intent).create().startCommand(0, 1);
        waitFor(() -> {
            tracker.send(UsbTracker.report(64, 1, 80, 0x41, new float[]{1, 0, 0, 0}, new float[]{0.1f, 1.2f, -0.3f}));
            return !pc.data.isEmpty();
        });
        assertEquals("type 1 battery 80 buttons 65 rotation 1.00,0.00,0.00,0.00 position 0.10,1.20,-0.30", pc.data.get(0));
    }

    private boolean sentToUnity(String event) {
        for (String[] message : UnityPlayer.sentMessages) {
            if (message[1].equals(event)) {
                return true;
            }
        }
        return false;
    }

    private int received(String part) {
        int count = 0;
        for (String message : pc.received) {
            if (message.contains(part)) {
                count++;
            }
        }
        return count;
    }

    /** Runs the main looper alongside the clock until the condition holds, for at most 30 s. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }
}
