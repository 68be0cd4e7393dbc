package cn.garnotra.app.iotsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MFSDKServiceTest {

    /** The service logs in to the IoT config server it is pointed at: a login frame carrying its pinCode. */
    @Test
    public void startSendsTheLoginToTheConfigServer() throws Exception {
        try (ServerSocket cloud = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            cloud.setSoTimeout(10000);
            ServiceController<MFSDKService> controller = Robolectric.buildService(MFSDKService.class).create().startCommand(0, 1);
            MFSDKService service = controller.get();
            service.setConfig("PIN000000042", "0123456789abcdef", cloud.getInetAddress().getHostAddress(), cloud.getLocalPort(), "SN42", "V1.0");
            service.setMacAddress("02:00:00:00:00:42");
            service.initStart();
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

            try (Socket device = cloud.accept()) {
                device.setSoTimeout(10000);
                DataInputStream in = new DataInputStream(device.getInputStream());
                byte[] head = new byte[7];
                in.readFully(head);
                assertEquals(0x09, head[2] & 0x1f);
                byte[] deviceId = new byte[head[3]];
                in.readFully(deviceId);
                assertEquals("PIN000000042", new String(deviceId, 3, 12, "UTF-8"));
            }
            controller.destroy();
        }
    }
}
