package com.belvonix.androidsdkclient.callback;

/**
 * Bluetooth and C1 controller connection states sent by the device service.
 */
public interface C1ConnectStatusCallback {
    void onBleStateTurnOff();

    void onBleStateOn();

    void onBleStateOff();

    void onBleStateTurnOn();

    void onBleStateDisConnected(String deviceName);

    void onBleStateConnected(String deviceName);
}
