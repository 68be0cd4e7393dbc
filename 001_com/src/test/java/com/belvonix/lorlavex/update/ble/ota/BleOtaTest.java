/*
 * Runs a firmware update end to end against a BleController and covers picking an image through
 * the file chooser. The first test resets the static singletons, starts NoloService and registers
 * its binder for bindService, connects the controller over the AIDL interface, and then puts a
 * BleOtaDevice around the controller's GATT callback. DeviceControlActivity is then driven by
 * clicks in order: read the version, pick the file, start the transfer, wait for the device's new
 * version, refresh. The second test hands an image to onActivityResult and checks that the screen
 * reads its version and enables the start button.
 */
package com.belvonix.lorlavex.update.ble.ota;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothGatt;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvonix.androidsdkclient.BelvoNix;
import com.belvonix.androidsdkclient.admin.ClientManager;
import com.belvonix.bean.IAIDLDemo;
import com.belvonix.lorlavex.core.DeviceStandIns;
import com.belvonix.lorlavex.core.NoloService;
import com.belvonix.lorlavex.core.ble.MultipleBleProvider;
import com.belvonix.lorlavex.core.ble.NDataProvider;
import com.belvonix.lorlavex.core.ble.UsbImpl;
import com.belvonix.lorlavex.core.ble.gatt.ota.controller.BleOtaController;
import com.belvonix.lorlavex.core.dprovider.base.BaseProvider;
import com.belvonix.lorlavex.core.dprovider.base.NDataController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import standin.device.BleController;
import standin.device.BleOtaDevice;

/** A firmware image goes to the BLE controller from the OTA screen. */
@RunWith(RobolectricTestRunner.class)
public class BleOtaTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void otaRunEndsWithTheImagesVersionOnTheDevice() throws Exception {
        // Providers, client and controller are process-wide singletons kept across tests.
        for (Class<?> type : new Class<?>[]{NDataProvider.class, UsbImpl.class, MultipleBleProvider.class, NDataController.class, BelvoNix.class, BleOtaController.class}) {
            ReflectionHelpers.setStaticField(type, "instance", null);
        }
        // The USB flag is static as well, so it is reset together with the instances above.
        BaseProvider.usbInitialized = false;
        ReflectionHelpers.setStaticField(com.blakequ.bluetooth_manager_lib.a_2.class, "scanManager", null);
        ReflectionHelpers.setStaticField(com.blakequ.bluetooth_manager_lib.a_2.class, "connectManager", null);
        ReflectionHelpers.setStaticField(com.blakequ.bluetooth_manager_lib.util.a_2.class, "instance", null);
        ReflectionHelpers.setStaticField(ClientManager.class, "mConnectStatusReceiver", null);

        BleController controller = DeviceStandIns.powerBle(new BleController("AA:BB:CC:DD:EE:07"));
        Intent bind = new Intent(ClientManager.EnvConfig.SERVER_NAME).setClassName(app, NoloService.class.getName());
        // The service is created and started before onBind, so the binder comes from a running
        // service; the shadow then hands this binder to bindService calls for NoloService.
        IBinder binder = Robolectric.buildService(NoloService.class, bind).create().startCommand(0, 1).get().onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NoloService.class), binder);
        // Connects through the same AIDL binder the app's client gets, using the controller's
        // address.
        IAIDLDemo.Stub.asInterface(binder).connectC1(controller.address);
        DeviceStandIns.accept(controller);
        BluetoothGatt gatt = DeviceStandIns.gatt(controller);
        // The device starts at version 0x0100 on ROM 0x0007. The ROM matches the image below, and
        // the start version is what the screen shows as "0100" before the update.
        BleOtaDevice device = new BleOtaDevice(controller.dataService, 0x0100, 0x0007);
        // The callback the connection installed is replaced by the device's wrapper around it.
        shadowOf(gatt).setGattCallback(device.wrap(shadowOf(gatt).getGattCallback()));
        // Lets notifications be enabled on the device's block characteristic.
        shadowOf(gatt).allowCharacteristicNotification(device.block);

        // A partial image (mark 42 42 42 42) of 16 words, version 0x0102 on ROM 0x0007.
        byte[] image = new byte[64];
        // Filling with the index makes the bytes differ from place to place, so a misplaced block
        // fails the array check at the end.
        for (int i = 0; i < image.length; i++) image[i] = (byte) i;
        // Bytes 4 and 5, read little-endian, give version 0x0102, shown as "0102". Bytes 6 and 7
        // give 16 words, and 16 four-byte words make the 64-byte length. Bytes 14 and 15 give ROM
        // 0x0007.
        image[4] = 0x02;
        image[5] = 0x01;
        image[6] = 16;
        image[7] = 0;
        for (int i = 8; i < 12; i++) image[i] = 0x42;
        image[14] = 0x07;
        image[15] = 0;
        // The image sits in the OTA directory as controller.bin and is the file picked from the
        // list below.
        File dir = new File(OtaPaths.getOtaDirectory());
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "controller.bin"))) {
            out.write(image);
        }

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent start = new Intent(app, DeviceControlActivity.class)
                .putExtra(DeviceControlActivity.EXTRAS_DEVICE_NAME, controller.name)
                .putExtra(DeviceControlActivity.EXTRAS_DEVICE_ADDRESS, controller.address);
        DeviceControlActivity activity = Robolectric.buildActivity(DeviceControlActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.button_uuidToOTA).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView deviceVersion = activity.findViewById(R.id.text_DeviceVersion);
        assertEquals("0100", deviceVersion.getText().toString());

        ListView files = activity.findViewById(R.id.list_ota_files);
        // Clicking the adapter's row view at position 0 selects the one file written above.
        files.performItemClick(files.getAdapter().getView(0, null, files), 0, 0);
        activity.findViewById(R.id.button_start_ota).performClick();
        // Waits up to 10 s of wall time, idling the main looper every 20 ms, until the device's
        // version turns 0x0102.
        for (long end = System.currentTimeMillis() + 10000; device.version != 0x0102 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The short sleep and one more idle let callbacks still pending after the version change
        // reach the screen before the checks.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();

        // The device must hold exactly the file's bytes, in order.
        assertArrayEquals(image, device.image);
        // The last block is acknowledged before the end mark stops the transfer.
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.pb_progress)).getProgress());
        // Refresh is ignored while a transfer runs, so the new version shows only once it ended.
        activity.findViewById(R.id.button_refresh).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0102", deviceVersion.getText().toString());
    }

    /** An image picked in the file chooser comes as a content stream that does not know its length. */
    @Test
    public void imageFromTheFileChooserIsTakenAsAnOtaFile() throws Exception {
        byte[] image = new byte[64];
        image[4] = 0x02;
        image[5] = 0x01;
        image[6] = 16;
        for (int i = 8; i < 12; i++) image[i] = 0x42;
        image[14] = 0x07;
        // The uri serves only as a key for the shadow content resolver; nothing is fetched from a
        // real provider.
        android.net.Uri uri = android.net.Uri.parse("content://com.android.providers.downloads.documents/document/7");
        // Wrapping the bytes in a channel stream hides the count a ByteArrayInputStream would
        // report through available().
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> java.nio.channels.Channels.newInputStream(
                java.nio.channels.Channels.newChannel(new java.io.ByteArrayInputStream(image))));
        // NoloService is bound the same way as in the first test, but no controller connects here.
        Intent bind = new Intent(ClientManager.EnvConfig.SERVER_NAME).setClassName(app, NoloService.class.getName());
        IBinder binder = Robolectric.buildService(NoloService.class, bind).create().startCommand(0, 1).get().onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NoloService.class), binder);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DeviceControlActivity activity = Robolectric.buildActivity(DeviceControlActivity.class, new Intent(app, DeviceControlActivity.class)
                .putExtra(DeviceControlActivity.EXTRAS_DEVICE_ADDRESS, "AA:BB:CC:DD:EE:08")).setup().get();

        // The chooser's result is delivered directly, with the uri as the intent data.
        activity.onActivityResult(2, android.app.Activity.RESULT_OK, new Intent().setData(uri));

        // The version field shows 0x0102, taken from bytes 4 and 5 of the streamed image.
        assertEquals("0102", ((TextView) activity.findViewById(R.id.textview_OTAVersion)).getText().toString());
        assertEquals(true, activity.findViewById(R.id.button_start_ota).isEnabled());
    }
}
