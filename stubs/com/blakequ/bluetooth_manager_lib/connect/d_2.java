/*
 * Stand-in for the BLE manager library's ConnectStateListener (obfuscated name d_2; not served):
 * told each state change of a device.
 */
package com.blakequ.bluetooth_manager_lib.connect;

public interface d_2 {
    void a(String address, ConnectState state);
}
