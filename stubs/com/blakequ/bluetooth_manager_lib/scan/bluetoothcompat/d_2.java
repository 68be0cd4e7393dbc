/*
 * Stand-in for the BLE manager library's ScanCallbackCompat (obfuscated name d_2; not served):
 * the app overrides a(List) for batch results, a(int) for a failed scan and a(int, result) for
 * each result; the defaults do nothing.
 */
package com.blakequ.bluetooth_manager_lib.scan.bluetoothcompat;

import java.util.List;

public class d_2 {
    public void a(List<ScanResultCompat> results) {
    }

    public void a(int errorCode) {
    }

    public void a(int callbackType, ScanResultCompat result) {
    }
}
