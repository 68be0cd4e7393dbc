/*
 * Stand-in for the BLE manager library's ConnectState (not served): the state of one device in
 * the connect manager.
 */
package com.blakequ.bluetooth_manager_lib.connect;

public enum ConnectState {
    NORMAL,
    CONNECTING,
    CONNECTED
}
