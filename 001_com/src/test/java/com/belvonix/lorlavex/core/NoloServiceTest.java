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

import com.belvonix.bean.IAIDLDemo;
import com.belvonix.bean.INControllerRefreshData;
import com.belvonix.bean.NControllerData;
import com.belvonix.lorlavex.core.ble.MultipleBleProvider;
import com.belvonix.lorlavex.core.ble.NDataProvider;
import com.belvonix.lorlavex.core.ble.UsbImpl;
import com.belvonix.lorlavex.core.config.BroadcastConfig;
import com.belvonix.lorlavex.core.dprovider.base.BaseProvider;
import com.belvonix.lorlavex.core.dprovider.base.NDataController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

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
    private static final float[] TILT = {0.7071f, 0.7071f, 0f, 0f};
    private final Application app = RuntimeEnvironment.getApplication();
    private final BlockingQueue<NControllerData> left = new LinkedBlockingQueue<>();
    private final INControllerRefreshData.Stub leftListener = new INControllerRefreshData.Stub() {
        @Override
        public void onCallback(int code) {
        }

        @Override
        public void refreshNControllerData(NControllerData data) {
            left.add(data);
        }
    };
    private int condition;

    @Before
    public void freshProviders() {
        // The providers are process-wide singletons; every test starts the service from scratch,
        // and the last test's BLE reconnect timer must not reach this test's controller.
        MultipleBleProvider ble = ReflectionHelpers.getStaticField(MultipleBleProvider.class, "instance");
        if (ble != null) ble.stopAssist();
        for (Class<?> type : new Class<?>[]{NDataProvider.class, UsbImpl.class, MultipleBleProvider.class, NDataController.class}) {
            ReflectionHelpers.setStaticField(type, "instance", null);
        }
        BaseProvider.usbInitialized = false;
        ReflectionHelpers.setStaticField(com.blakequ.bluetooth_manager_lib.a_2.class, "scanManager", null);
        ReflectionHelpers.setStaticField(com.blakequ.bluetooth_manager_lib.a_2.class, "connectManager", null);
        ReflectionHelpers.setStaticField(com.blakequ.bluetooth_manager_lib.util.a_2.class, "instance", null);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                condition = intent.getIntExtra(BroadcastConfig.keyData, 0);
            }
        }, new IntentFilter(BroadcastConfig.dataResourceConditionAction));
    }

    /** Starts and binds the service as the app and its client apps do. */
    private IAIDLDemo startAndBind() {
        Intent intent = new Intent("com.belvonix.lorlavex.core.NoloService").setClassName(app, NoloService.class.getName());
        NoloService service = Robolectric.buildService(NoloService.class, intent).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        return IAIDLDemo.Stub.asInterface(service.onBind(intent));
    }

    private static byte[] last(List<byte[]> writes) {
        return writes.get(writes.size() - 1);
    }

    @Test
    public void usbTrackerFeedsClientAndTakesCommands() throws Exception {
        UsbTracker tracker = DeviceStandIns.plugUsb(app, new UsbTracker(1));
        IAIDLDemo client = startAndBind();
        client.registerLRefreshDataListener("game", leftListener);

        tracker.send(UsbTracker.report(64, 1, 80, 0x41, TILT, new float[]{0.1f, 1.2f, -0.3f}));
        NControllerData data = left.poll(5, TimeUnit.SECONDS);
        assertEquals(0x41, data.getnControllerState().getButtons());
        assertEquals(80, data.getnElectricityLevel());
        assertEquals(1.2f, data.getnTrackedPose().getPos().getY(), 0.01f);
        assertEquals(0x41, client.getControllerStatesByDeviceType(1).getButtons());
        // A device's first frame makes the library ask for its firmware version.
        assertArrayEquals(new byte[]{(byte) 0xAA, 0x55, 0x02, 0x01, 0x00}, tracker.written.get(0));
        client.triggerHapticPulse(1, 150);
        assertArrayEquals(new byte[]{(byte) 0xAA, 0x66, 100, 0}, last(tracker.written));
    }

    @Test
    public void bleControllerFeedsClientAndTakesCommands() throws Exception {
        BleController controller = DeviceStandIns.powerBle(new BleController("AA:BB:CC:DD:EE:01"));
        IAIDLDemo client = startAndBind();
        client.registerLRefreshDataListener("game", leftListener);
        assertEquals(0, client.connectC1(controller.address));
        DeviceStandIns.accept(controller);
        assertEquals(111, client.getC1CurrentState());
        assertEquals(controller.name, client.getC1ConnectedDevice().get(0).getName());

        DeviceStandIns.notify(controller, BleController.notification(1, 55, 0x04, TILT));
        NControllerData data = left.poll(5, TimeUnit.SECONDS);
        assertEquals(0x04, data.getnControllerState().getButtons());
        assertEquals(55, data.getnElectricityLevel());
        assertEquals((byte) 0xF6, DeviceStandIns.lastWrite(controller)[0]);
        client.triggerHapticPulse(1, 100);
        assertArrayEquals(new byte[]{(byte) 0xE1, 0x60}, java.util.Arrays.copyOf(DeviceStandIns.lastWrite(controller), 2));

        // Disconnecting drops the binding, so nothing reconnects by itself.
        assertEquals(0, client.disconnectC1(controller.address));
        assertEquals(110, client.getC1CurrentState());
        assertTrue(client.getC1ConnectedDevice().isEmpty());
    }

    @Test
    public void trackerTakesOverFromBluetoothWhilePlugged() throws Exception {
        DeviceStandIns.powerBle(new BleController("AA:BB:CC:DD:EE:02"));
        IAIDLDemo client = startAndBind();
        assertEquals(101, condition);
        assertEquals(3, client.getNoloDoF());

        UsbTracker tracker = DeviceStandIns.plugUsb(app, new UsbTracker(3));
        assertEquals(102, condition);
        assertEquals(6, client.getNoloDoF());
        DeviceStandIns.unplugUsb(app, tracker);
        assertEquals(101, condition);
        assertEquals(3, client.getNoloDoF());

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(103, condition);
        assertEquals(6, client.getNoloDoF());
    }
}
