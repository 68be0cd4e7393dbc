/*
 * Stand-in for the BLE manager library's ScanResultCompat (not served): one scan result; a() is
 * the device that was seen.
 */
package com.blakequ.bluetooth_manager_lib.scan.bluetoothcompat;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;

public class ScanResultCompat {
    private final BluetoothDevice device;

    public ScanResultCompat(ScanResult result) {
        device = result.getDevice();
    }

    public BluetoothDevice a() {
        return device;
    }
}
