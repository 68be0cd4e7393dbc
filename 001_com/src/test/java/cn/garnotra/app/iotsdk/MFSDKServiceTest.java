package cn.garnotra.app.iotsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.garnotra.app.iotsdk.util.AES;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MFSDKServiceTest {

    /** The service logs in to the IoT config server it is pointed at (a login frame carrying its pinCode), then links to the server the ack names. */
    @Test
    public void startSendsTheLoginToTheConfigServer() throws Exception {
        try (ServerSocket cloud = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            cloud.setSoTimeout(10000);
            ServiceController<MFSDKService> controller = startPointedAt(cloud);

            try (Socket device = cloud.accept()) {
                device.setSoTimeout(10000);
                DataInputStream in = new DataInputStream(device.getInputStream());
                byte[] head = new byte[7];
                in.readFully(head);
                assertEquals(0x09, head[2] & 0x1f);
                byte[] deviceId = new byte[head[3]];
                in.readFully(deviceId);
                assertEquals("PIN000000042", new String(deviceId, 3, 12, "UTF-8"));

                // The login ack names the server to link to, here on a port above 32767.
                ServerSocket link = null;
                for (int port = 40100; link == null; port++) {
                    try {
                        link = new ServerSocket(port, 1, InetAddress.getLoopbackAddress());
                    } catch (java.io.IOException taken) {
                    }
                }
                try (ServerSocket server = link) {
                    server.setSoTimeout(10000);
                    writeAck(device, loginAck(server.getLocalPort()));
                    server.accept().close();
                }
            }
            controller.destroy();
        }
    }

    /** Once linked, business data of the documented maximum (1022 bytes) goes out as one business up frame. */
    @Test
    public void linkedServiceSendsBusinessDataOfTheMaximumSize() throws Exception {
        ExecutorService platform = Executors.newSingleThreadExecutor();
        try (ServerSocket cloud = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             final ServerSocket link = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            cloud.setSoTimeout(10000);
            link.setSoTimeout(10000);
            ServiceController<MFSDKService> controller = startPointedAt(cloud);
            try (Socket device = cloud.accept()) {
                readFrame(new DataInputStream(device.getInputStream()));
                writeAck(device, loginAck(link.getLocalPort()));
            }
            final CountDownLatch linked = new CountDownLatch(1);
            // The platform's end of the link is closed after the service is destroyed, so only the
            // service ends the link (the service also reconnects when the peer hangs up first).
            final Socket[] platformEnd = new Socket[1];
            Future<Integer> businessType = platform.submit(() -> {
                Socket device = platformEnd[0] = link.accept();
                device.setSoTimeout(10000);
                DataInputStream in = new DataInputStream(device.getInputStream());
                assertEquals(0x0A, readFrame(in)[2] & 0x1f);
                writeAck(device, new byte[]{0, 0, 0, 5, 0, 0, 0, 0, 0});
                int type;
                while ((type = readFrame(in)[2] & 0x1f) != 0x13) {
                    linked.countDown();
                }
                return type;
            });
            for (long end = System.currentTimeMillis() + 10000; !linked.await(100, TimeUnit.MILLISECONDS); ) {
                assertTrue("not linked", System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            }
            assertTrue(controller.get().sendBusinessUpData(new byte[1022]));
            assertEquals(0x13, (int) businessType.get(10, TimeUnit.SECONDS));
            controller.destroy();
            platformEnd[0].close();
        } finally {
            platform.shutdownNow();
        }
    }

    /** Starts the service pointed at the given config server, with the test's pinCode and key. */
    private static ServiceController<MFSDKService> startPointedAt(ServerSocket cloud) {
        ServiceController<MFSDKService> controller = Robolectric.buildService(MFSDKService.class).create().startCommand(0, 1);
        MFSDKService service = controller.get();
        service.setConfig("PIN000000042", "0123456789abcdef", cloud.getInetAddress().getHostAddress(), cloud.getLocalPort(), "SN42", "V1.0");
        service.setMacAddress("02:00:00:00:00:42");
        service.initStart();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        return controller;
    }

    /** The config server's login ack, naming the link server on 127.0.0.1 at the given port. */
    private static byte[] loginAck(int port) {
        byte[] ack = new byte[72];
        ack[34] = 127;
        ack[37] = 1;
        ack[38] = (byte) (port >> 8);
        ack[39] = (byte) port;
        return ack;
    }

    private static byte[] readFrame(DataInputStream in) throws java.io.IOException {
        byte[] head = new byte[7];
        in.readFully(head);
        in.readFully(new byte[head[3] + (((head[5] & 0xff) << 8) | (head[6] & 0xff))]);
        return head;
    }

    private static void writeAck(Socket device, byte[] data) throws Exception {
        byte[] sealed = AES.aesEncrypt(data, data.length, "0123456789abcdef");
        device.getOutputStream().write(new byte[]{0, 0, 0x0B, 2, 0, (byte) (sealed.length >> 8), (byte) sealed.length, 0, 0});
        device.getOutputStream().write(sealed);
    }
}
