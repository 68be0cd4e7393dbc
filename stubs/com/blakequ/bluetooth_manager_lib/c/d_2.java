/*
 * Stand-in for the BLE manager library's ScanOverListener (obfuscated name d_2; not served):
 * called when one scan window of the cycle ends.
 */
package com.blakequ.bluetooth_manager_lib.c;

public interface d_2 {
    void onScanOver();
}
