package com.belvonix.lorlavex.core;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

import java.util.Arrays;
import java.util.List;

import standin.device.BleController;
import standin.device.UsbTracker;

/**
 * Plugs the stand-in devices into Robolectric's USB and Bluetooth: the tracker behind the USB
 * manager (its connection's transfers go to the tracker through TrackerConnection, which a test
 * names in its shadows), the controller as the remote Bluetooth device whose GATT offers its
 * services.
 */
public class DeviceStandIns {

    /** Transfers of a connection opened while a tracker is plugged go to that tracker. */
    @Implements(UsbDeviceConnection.class)
    public static class TrackerConnection extends ShadowUsbDeviceConnection {
        static UsbTracker plugged;
        private final UsbTracker tracker = plugged;

        @Implementation
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
            if (tracker == null) return -1;
            if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                tracker.write(Arrays.copyOf(buffer, length));
                return length;
            }
            try {
                byte[] report = tracker.read(timeout);
                if (report == null) return -1;
                System.arraycopy(report, 0, buffer, 0, Math.min(length, report.length));
                return Math.min(length, report.length);
            } catch (InterruptedException e) {
                return -1;
            }
        }
    }

    /** Plugs the tracker in with permission granted and tells the app, as Android does. */
    public static UsbTracker plugUsb(Context context, UsbTracker tracker) {
        TrackerConnection.plugged = tracker;
        shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(tracker.device, true);
        context.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, tracker.device));
        shadowOf(Looper.getMainLooper()).idle();
        return tracker;
    }

    public static void unplugUsb(Context context, UsbTracker tracker) {
        shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE)).removeUsbDevice(tracker.device);
        context.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, tracker.device));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Switches Bluetooth on, telling the app as Android does, and puts the controller in range: its GATT offers its services. */
    public static BleController powerBle(BleController controller) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(controller.address);
        shadowOf(device).setName(controller.name);
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            shadowOf(gatt).addDiscoverableService(controller.mainService);
            shadowOf(gatt).addDiscoverableService(controller.dataService);
        });
        for (int state : new int[]{BluetoothAdapter.STATE_TURNING_ON, BluetoothAdapter.STATE_ON}) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state));
        }
        return controller;
    }

    /** The controller's end of the app's latest GATT connection to it. */
    public static BluetoothGatt gatt(BleController controller) {
        List<BluetoothGatt> gatts = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(controller.address)).getBluetoothGatts();
        return gatts.get(gatts.size() - 1);
    }

    /** The controller accepts the app's connection. */
    public static void accept(BleController controller) {
        shadowOf(gatt(controller)).notifyConnection(controller.address);
    }

    /** The controller sends one notification on its notify characteristic. */
    public static void notify(BleController controller, byte[] frame) {
        BluetoothGatt gatt = gatt(controller);
        controller.notifyCharacteristic.setValue(frame);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, controller.notifyCharacteristic);
    }

    /** The last command the app wrote to the controller. */
    public static byte[] lastWrite(BleController controller) {
        return shadowOf(gatt(controller)).getLatestWrittenBytes();
    }
}
