package com.belvonix.lorlavex.core.ble.gatt.ota.controller;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;

import com.belvonix.lorlavex.core.ble.MultipleBleProvider;
import com.belvonix.lorlavex.core.ble.constant.BleUuids;

import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Firmware-update (OTA) access to the BLE controller MultipleBleProvider is connected to: the
 * notify characteristic of the OTA service and writes to its identify and block characteristics.
 * Block writes are without response, so the result of each write is what the OTA screen gets as
 * its acknowledgement (ACTION_OTA_WRITE_SUCESS or ACTION_OTA_WRITE_FAIL).
 */
public class BleOtaController {
    private static BleOtaController instance;
    private final Context context;
    private final MultipleBleProvider provider;
    /** The block characteristic of the connected controller, or null while none is connected. */
    public BluetoothGattCharacteristic otaNotifyCharacteristic;
    private final Queue<BluetoothGattDescriptor> pendingDescriptors = new ConcurrentLinkedQueue<>();

    private BleOtaController(Context context) {
        this.context = context.getApplicationContext();
        provider = MultipleBleProvider.getInstance(this.context);
    }

    /** The characteristic is looked up again on each call, so a reconnected controller is used. */
    public static synchronized BleOtaController getInstance(Context context) {
        if (instance == null) {
            instance = new BleOtaController(context);
        }
        BluetoothGatt gatt = instance.provider.getGatt();
        BluetoothGattService service = gatt == null ? null : gatt.getService(UUID.fromString(BleUuids.DATA_SERVICE));
        instance.otaNotifyCharacteristic = service == null ? null : service.getCharacteristic(UUID.fromString(BleUuids.OTA_WRITE_CHARACTERISTIC));
        return instance;
    }

    /**
     * Switches the notifications of the characteristic's service, so the version replies on
     * identify come with the block requests on block.
     */
    public boolean setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enable) {
        BluetoothGatt gatt = provider.getGatt();
        if (gatt == null || characteristic == null) {
            return false;
        }
        boolean result = true;
        for (BluetoothGattCharacteristic c : characteristic.getService().getCharacteristics()) {
            result &= gatt.setCharacteristicNotification(c, enable);
            for (BluetoothGattDescriptor descriptor : c.getDescriptors()) {
                descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                pendingDescriptors.add(descriptor);
            }
        }
        writeNextDescriptor();
        return result;
    }

    /**
     * Writes the next descriptor waiting for its turn. The stack takes one write at a time, so
     * MultipleBleProvider calls this again when a descriptor write has completed.
     */
    public void writeNextDescriptor() {
        BluetoothGatt gatt = provider.getGatt();
        BluetoothGattDescriptor descriptor = pendingDescriptors.poll();
        if (gatt != null && descriptor != null) {
            gatt.writeDescriptor(descriptor);
        }
    }

    /** Writes to the identify characteristic (channel 1). */
    public boolean writeCharacteristic(byte[] data) {
        return provider.writeServiceData(data);
    }

    /** Writes to the block characteristic (channel 2) and acknowledges the write. */
    public boolean writeOtaCharacteristic(byte[] data) {
        boolean written = provider.writeServiceDataAlt(data);
        context.sendBroadcast(new Intent(written ? "com.belvonix.bluetooth.le.ACTION_OTA_WRITE_SUCESS" : "com.belvonix.bluetooth.le.ACTION_OTA_WRITE_FAIL"));
        return written;
    }
}
