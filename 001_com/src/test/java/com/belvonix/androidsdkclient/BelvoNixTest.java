/*
 * Robolectric test that runs NoloService in-process and reaches it through the BelvoNix client
 * singleton, as a client app would. Before each test, the static singletons are cleared by
 * reflection so state does not leak between tests. The test hands the service's binder to the
 * shadow application so the client's bind resolves to it. Callbacks push short strings into a
 * blocking queue, and the test reads them in order: first the bind, then the USB status after
 * DeviceStandIns.plugUsb. A head pose is then sent through the tracker and read back by polling
 * the client's prediction.
 */
package com.belvonix.androidsdkclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import cn.evledex.manager.DeviceInfoManager;

import com.belvonix.androidsdkclient.admin.ClientManager;
import com.belvonix.bean.NQuaternion;
import com.belvonix.androidsdkclient.callback.ServerBindCallback;
import com.belvonix.androidsdkclient.callback.USBConnectStatusCallback;
import com.belvonix.lorlavex.core.DeviceStandIns;
import com.belvonix.lorlavex.core.NoloService;
import com.belvonix.lorlavex.core.ble.MultipleBleProvider;
import com.belvonix.lorlavex.core.ble.NDataProvider;
import com.belvonix.lorlavex.core.ble.UsbImpl;
import com.belvonix.lorlavex.core.dprovider.base.BaseProvider;
import com.belvonix.lorlavex.core.dprovider.base.NDataController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.device.UsbTracker;

/** A client app's view of the device service through the SDK client. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceStandIns.TrackerConnection.class)
public class BelvoNixTest {
    /**
     * The shared Robolectric application, used both to build intents and as the client's context.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only once a test calls getInstance, so the teardown can tell whether there is a client
     * to close.
     */
    private BelvoNix client;

    @Before
    public void freshServiceAndClient() {
        // Providers and the client are process-wide singletons kept across tests.
        for (Class<?> type : new Class<?>[]{NDataProvider.class, UsbImpl.class, MultipleBleProvider.class, NDataController.class}) {
            // Nulling each class's instance field makes the next getInstance build a fresh object
            // instead of reusing one left by an earlier test.
            ReflectionHelpers.setStaticField(type, "instance", null);
        }
        // The static USB flag is reset too, so USB setup starts from false as in a new process.
        BaseProvider.usbInitialized = false;
        // The client singleton is cleared for the same reason, so getInstance below binds a new
        // client.
        ReflectionHelpers.setStaticField(BelvoNix.class, "instance", null);
        // Clears the receiver that ClientManager holds statically, so the new client does not
        // inherit one from an earlier test.
        ReflectionHelpers.setStaticField(ClientManager.class, "mConnectStatusReceiver", null);
    }

    @After
    public void close() {
        // A test that fails before getInstance leaves client null, and then there is nothing to
        // close.
        if (client != null) client.closeServer();
    }

    @Test
    public void boundClientHearsTheServiceReportAPluggedTracker() throws Exception {
        Intent intent = new Intent(ClientManager.EnvConfig.SERVER_NAME).setClassName(app, NoloService.class.getName());
        NoloService service = Robolectric.buildService(NoloService.class, intent).create().get();
        // Robolectric returns this binder for any bindService to that component, so the client
        // binds to the in-process service without a real service lookup.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NoloService.class), service.onBind(intent));
        // Callbacks may arrive on other threads, so a blocking queue with timed polls collects
        // them.
        final BlockingQueue<String> events = new LinkedBlockingQueue<>();
        client = BelvoNix.getInstance(app);
        client.registServerBindCallback("test", new ServerBindCallback() {
            @Override
            public void onServiceConnected() {
                events.add("bound");
            }

            @Override
            public void onServiceDisconnected() {
                events.add("unbound");
            }
        });
        client.registUSBConnectStatusCallback("test", new USBConnectStatusCallback() {
            @Override
            public void onUSBConnectedStatusChange(int deviceType, int status) {
                events.add("usb " + status);
            }
        });

        // Robolectric posts the connection callback to the main looper, so the "bound" event only
        // appears after the idle on the next line.
        assertTrue(client.doBind());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("bound", events.poll(5, TimeUnit.SECONDS));

        // plugUsb returns the tracker, which the test later uses to send reports into the service.
        UsbTracker tracker = DeviceStandIns.plugUsb(app, new UsbTracker(1));
        String event;
        // Skips any further "bound" events so that the first other event is the one compared. A
        // five-second timeout yields null, which ends the loop and fails the next assertion.
        do {
            event = events.poll(5, TimeUnit.SECONDS);
        } while ("bound".equals(event));
        assertEquals("usb 1", event);
        // Once the tracker is reported, the service the client holds gives 6 as its DoF value.
        assertEquals(6, client.getNoloServer().getNoloDoF());

        // The headset's pose reaches the client as the service's prediction.
        tracker.send(UsbTracker.report(64, 0, 90, 0, new float[]{0.7071f, 0f, 0.7071f, 0f}, new float[3]));
        // The first read may come before the report is processed, so the next line retries it.
        NQuaternion pose = client.getPredictedHeadPose(20);
        // Retries up to 50 times with 100 ms sleeps, about five seconds in all, until Y reaches
        // 0.5. A null pose stops the loop early.
        for (int i = 0; i < 50 && pose != null && pose.getY() < 0.5f; i++, Thread.sleep(100)) pose = client.getPredictedHeadPose(20);
        // The 0.7071 sent in the report must come back within 0.01 of itself.
        assertEquals(0.7071f, pose.getY(), 0.01f);
        // The headset's software version comes from the tracker's answer to the firmware query.
        assertEquals("2.6", DeviceInfoManager.getInstance(app).getSoftwareVersionString());
    }
}
