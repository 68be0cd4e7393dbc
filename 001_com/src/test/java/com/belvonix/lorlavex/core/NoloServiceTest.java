/*
 * Drives the device service end to end under Robolectric, talking to NoloService only through the
 * IAIDLDemo binder. Each test first resets the process-wide providers in freshProviders, then
 * plugs a USB tracker or powers a BLE controller through the DeviceStandIns helpers, and only then
 * starts and binds the service. Data flows from the device through the service into listener
 * stubs, which push it into blocking queues that the test thread polls with a timeout. Commands
 * flow back the other way and are checked as the bytes the tracker recorded or as the controller's
 * latest GATT write. A receiver registered in setup stores the int extra of each
 * resource-condition broadcast in condition, so tests can see which source the service picked
 * after each plug, unplug or Bluetooth change.
 */
package com.belvonix.lorlavex.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.TextView;

import com.belvonix.bean.IAIDLDemo;
import com.belvonix.bean.INControllerRefreshData;
import com.belvonix.bean.INDeviceInfoRefreshData;
import com.belvonix.bean.INoloDataListener;
import com.belvonix.bean.NControllerData;
import com.belvonix.bean.NDeviceInfoData;
import com.belvonix.lorlavex.core.ble.MultipleBleProvider;
import com.belvonix.lorlavex.core.ble.NDataProvider;
import com.belvonix.lorlavex.core.ble.UsbImpl;
import com.belvonix.lorlavex.core.config.BroadcastConfig;
import com.belvonix.lorlavex.core.dprovider.base.BaseProvider;
import com.belvonix.lorlavex.core.dprovider.base.NDataController;
import com.belvonix.lorlavex.core.dprovider.bluetooth.activity.TestUsbUpdateActivity;
import com.belvonix.lorlavex.main.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.device.BleController;
import standin.device.UsbTracker;

/** The device service as a client app sees it through the IAIDLDemo Binder. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceStandIns.TrackerConnection.class)
public class NoloServiceTest {
    /**
     * Four floats passed into every report and notification the tests build; no assertion reads
     * them back.
     */
    private static final float[] TILT = {0.7071f, 0.7071f, 0f, 0f};
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Frames the service delivers through registerLRefreshDataListener; poll with a timeout
     * returns null when nothing comes, so the next assertion fails instead of the test blocking
     * forever.
     */
    private final BlockingQueue<NControllerData> left = new LinkedBlockingQueue<>();
    /**
     * Binder stub handed to the service: onCallback codes are ignored and each data refresh is
     * queued for the test thread.
     */
    private final INControllerRefreshData.Stub leftListener = new INControllerRefreshData.Stub() {
        @Override
        public void onCallback(int code) {
        }

        @Override
        public void refreshNControllerData(NControllerData data) {
            left.add(data);
        }
    };
    /**
     * Latest int extra of a resource-condition broadcast; it stays 0 until one arrives, because
     * the field starts at 0 and getIntExtra defaults to 0.
     */
    private int condition;

    @Before
    public void freshProviders() {
        // The providers are process-wide singletons; every test starts the service from scratch,
        // and the last test's BLE reconnect timer must not reach this test's controller.
        MultipleBleProvider ble = ReflectionHelpers.getStaticField(MultipleBleProvider.class, "instance");
        // The old BLE provider is fetched and stopped before its instance field is cleared, since
        // once the field is null nothing here can reach it to stop it.
        if (ble != null) ble.stopAssist();
        // Nulls the static instance field of each of the four provider types, so no object built
        // in an earlier test stays reachable through them.
        for (Class<?> type : new Class<?>[]{NDataProvider.class, UsbImpl.class, MultipleBleProvider.class, NDataController.class}) {
            ReflectionHelpers.setStaticField(type, "instance", null);
        }
        // Static flag, so it would otherwise keep whatever value an earlier test left in it.
        BaseProvider.usbInitialized = false;
        // Clears the static fields of the Bluetooth manager library the same way.
        ReflectionHelpers.setStaticField(com.blakequ.bluetooth_manager_lib.a_2.class, "scanManager", null);
        ReflectionHelpers.setStaticField(com.blakequ.bluetooth_manager_lib.a_2.class, "connectManager", null);
        ReflectionHelpers.setStaticField(com.blakequ.bluetooth_manager_lib.util.a_2.class, "instance", null);
        // Registered before any service starts, so condition broadcasts sent during start and
        // binding are caught.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                condition = intent.getIntExtra(BroadcastConfig.keyData, 0);
            }
        }, new IntentFilter(BroadcastConfig.dataResourceConditionAction));
    }

    /** Starts and binds the service as the app and its client apps do. */
    private IAIDLDemo startAndBind() {
        // setClassName makes the intent explicit for this app, while the action string is the one
        // the service is started with in the app.
        Intent intent = new Intent("com.belvonix.lorlavex.core.NoloService").setClassName(app, NoloService.class.getName());
        // Runs onCreate and then onStartCommand with flags 0 and start id 1, the order the system
        // uses for startService.
        NoloService service = Robolectric.buildService(NoloService.class, intent).create().startCommand(0, 1).get();
        // Runs what the start posted to the main looper, so it has happened before the client
        // binds.
        shadowOf(Looper.getMainLooper()).idle();
        // onBind is called directly; asInterface on a binder from the same process returns the
        // Stub itself, so client calls are plain method calls, not marshalled transactions.
        return IAIDLDemo.Stub.asInterface(service.onBind(intent));
    }

    /**
     * Most recent recorded write; throws IndexOutOfBoundsException when nothing was written.
     */
    private static byte[] last(List<byte[]> writes) {
        return writes.get(writes.size() - 1);
    }

    @Test
    public void usbTrackerFeedsClientAndTakesCommands() throws Exception {
        // The tracker is plugged before the service starts, so the service finds it already
        // attached.
        UsbTracker tracker = DeviceStandIns.plugUsb(app, new UsbTracker(1));
        IAIDLDemo client = startAndBind();
        client.registerLRefreshDataListener("game", leftListener);
        final BlockingQueue<NDeviceInfoData> info = new LinkedBlockingQueue<>();
        client.registerNDeviceInfoRefreshListener("game", new INDeviceInfoRefreshData.Stub() {
            @Override
            public void refreshNDeviceInfoData(NDeviceInfoData data) {
                info.add(data);
            }
        });

        // The values 80, 0x41 and 1.2 come back below as the battery level, the buttons and the
        // position's y.
        tracker.send(UsbTracker.report(64, 1, 80, 0x41, TILT, new float[]{0.1f, 1.2f, -0.3f}));
        NControllerData data = left.poll(5, TimeUnit.SECONDS);
        assertEquals(0x41, data.getnControllerState().getButtons());
        assertEquals(80, data.getnElectricityLevel());
        assertEquals(1.2f, data.getnTrackedPose().getPos().getY(), 0.01f);
        // The same button state is also readable by asking the binder for device type 1, not only
        // through the listener.
        assertEquals(0x41, client.getControllerStatesByDeviceType(1).getButtons());
        // A device's first frame makes the library ask for its firmware version.
        assertArrayEquals(new byte[]{(byte) 0xAA, 0x55, 0x02, 0x01, 0x00}, tracker.written.get(0));
        // The tracker answers with its versions, which reach the device-info listener.
        NDeviceInfoData versions;
        // Refreshes can arrive with hardware version 0 before the version reply lands, so polling
        // continues until a non-zero one; a timeout gives null and a NullPointerException.
        do {
            versions = info.poll(5, TimeUnit.SECONDS);
        } while (versions.getHmdNoloHardwareVersion() == 0);
        assertEquals(3, versions.getHmdNoloHardwareVersion());
        assertEquals(2.6f, versions.getHmdNoloSoftwareVersion(), 0.001f);
        assertEquals(1.9f, client.getNoloSoftwareVersionByDeviceType(1), 0.001f);
        client.triggerHapticPulse(1, 150);
        // The pulse command must be the latest write; only its bytes are checked.
        assertArrayEquals(new byte[]{(byte) 0xAA, 0x66, 100, 0}, last(tracker.written));

        // Steady reports reach a raw-data client each as the tracker sent it.
        final BlockingQueue<Byte> relayed = new LinkedBlockingQueue<>();
        // Keeps only byte 1 of each relayed frame; for the count below to reach 20, that byte must
        // differ across the 20 reports.
        client.registerNoloDataListener(new INoloDataListener.Stub() {
            @Override
            public void onDataCallBack(byte[] frame) {
                relayed.add(frame[1]);
            }
        });
        // A set drops duplicates, so 20 entries means 20 distinct frames arrived, not one frame
        // relayed again and again.
        java.util.Set<Byte> got = new java.util.TreeSet<>();
        // The third argument runs from 0 to 19, so no two reports are alike.
        for (int i = 0; i < 20; i++) tracker.send(UsbTracker.report(64, 1, i, 0, TILT, new float[3]));
        // A missing frame makes poll return null, and TreeSet.add with natural ordering throws
        // NullPointerException on null.
        for (int i = 0; i < 20; i++) got.add(relayed.poll(5, TimeUnit.SECONDS));
        assertEquals(20, got.size());
    }

    /** Starts the service, opens the USB update screen, taps begin and waits for its first result line. */
    private TextView startUsbUpdate() throws Exception {
        startAndBind();
        // setup runs create, start, postCreate, resume and makes the activity visible, so its
        // views and click handlers exist.
        TestUsbUpdateActivity screen = Robolectric.buildActivity(TestUsbUpdateActivity.class).setup().get();

        screen.findViewById(R.id.begin).performClick();
        TextView updates = screen.findViewById(R.id.updates);
        // Up to 50 rounds of 100 ms, about 5 s, each idling the main looper so posted UI updates
        // land; the view is returned even if it is still empty.
        for (int i = 0; i < 50 && updates.getText().length() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return updates;
    }

    @Test
    public void usbFirmwareUpdateRunsOnceIntoTheTracker() throws Exception {
        File bins = new File(app.getFilesDir(), "NoloBins/1.0");
        bins.mkdirs();
        byte[] image = new byte[200];
        // Every image byte is 0x11, which lets the count below pick out image chunks; the three
        // images are 200, 100 and 150 bytes.
        Arrays.fill(image, (byte) 0x11);
        Files.write(new File(bins, "prohead.bin").toPath(), image);
        Files.write(new File(bins, "base.bin").toPath(), Arrays.copyOf(image, 100));
        Files.write(new File(bins, "cv1hand.bin").toPath(), Arrays.copyOf(image, 150));
        UsbTracker tracker = DeviceStandIns.plugUsb(app, new UsbTracker(1));
        TextView updates = startUsbUpdate();
        // A further wait and idle before reading, so any late result has reached the counts too.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // Expects one success and no failure in the screen's counts line.
        assertEquals("成功次数：1   失败次数：0", updates.getText().toString());
        int sent = 0;
        // Sums the lengths of writes starting with 0x11; 200 + 100 + 2 × 150 = 600, so the
        // 150-byte image must arrive twice and the others once.
        for (byte[] write : tracker.written) sent += write[0] == 0x11 ? write.length : 0;
        assertEquals(200 + 100 + 2 * 150, sent);
    }

    @Test
    public void usbFirmwareUpdateWithoutImagesEndsAsFailure() throws Exception {
        // No firmware images were downloaded: the run ends at once and the screen counts a failure.
        DeviceStandIns.plugUsb(app, new UsbTracker(1));
        TextView updates = startUsbUpdate();
        // Expects no success and one failure.
        assertEquals("成功次数：0   失败次数：1", updates.getText().toString());
    }

    @Test
    public void bleControllerFeedsClientAndTakesCommands() throws Exception {
        // Bluetooth comes on after the service started: the service switches to its BLE engine.
        IAIDLDemo client = startAndBind();
        // Powered after startAndBind, so the running service receives the TURNING_ON and ON
        // broadcasts that powerBle sends.
        BleController controller = DeviceStandIns.powerBle(new BleController("AA:BB:CC:DD:EE:01"));
        shadowOf(Looper.getMainLooper()).idle();
        // The condition broadcast after the switch carries 101.
        assertEquals(101, condition);
        client.registerLRefreshDataListener("game", leftListener);
        assertEquals(0, client.connectC1(controller.address));
        // The connection completes only once the GATT reports it, so the state is read after
        // accept.
        DeviceStandIns.accept(controller);
        // State reads 111 while connected and 110 after the disconnect below.
        assertEquals(111, client.getC1CurrentState());
        assertEquals(controller.name, client.getC1ConnectedDevice().get(0).getName());

        // The values 55 and 0x04 come back as the battery level and the buttons.
        DeviceStandIns.notify(controller, BleController.notification(1, 55, 0x04, TILT));
        NControllerData data = left.poll(5, TimeUnit.SECONDS);
        assertEquals(0x04, data.getnControllerState().getButtons());
        assertEquals(55, data.getnElectricityLevel());
        // After a notification the service has written to the controller; only the first byte,
        // 0xF6, is checked.
        assertEquals((byte) 0xF6, DeviceStandIns.lastWrite(controller)[0]);
        client.triggerHapticPulse(1, 100);
        // Only the first two bytes are compared, since the write may be longer.
        assertArrayEquals(new byte[]{(byte) 0xE1, 0x60}, java.util.Arrays.copyOf(DeviceStandIns.lastWrite(controller), 2));

        // Disconnecting drops the binding, so nothing reconnects by itself.
        assertEquals(0, client.disconnectC1(controller.address));
        assertEquals(110, client.getC1CurrentState());
        assertTrue(client.getC1ConnectedDevice().isEmpty());
    }

    @Test
    public void trackerTakesOverFromBluetoothWhilePlugged() throws Exception {
        // Unlike the BLE test, Bluetooth is on before the service starts.
        DeviceStandIns.powerBle(new BleController("AA:BB:CC:DD:EE:02"));
        IAIDLDemo client = startAndBind();
        assertEquals(101, condition);
        // The service reports 3 DoF while on Bluetooth, and 6 once the tracker is plugged.
        assertEquals(3, client.getNoloDoF());

        // plugUsb idles the main looper itself, so the condition and DoF can be read right away.
        UsbTracker tracker = DeviceStandIns.plugUsb(app, new UsbTracker(3));
        assertEquals(102, condition);
        assertEquals(6, client.getNoloDoF());
        // Unplugging brings both values back to the Bluetooth ones.
        DeviceStandIns.unplugUsb(app, tracker);
        assertEquals(101, condition);
        assertEquals(3, client.getNoloDoF());

        // Bluetooth off is mimicked by disabling the shadow adapter and sending STATE_OFF by hand;
        // the service then reports condition 103 and 6 DoF with no tracker plugged.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(103, condition);
        assertEquals(6, client.getNoloDoF());
    }
}
