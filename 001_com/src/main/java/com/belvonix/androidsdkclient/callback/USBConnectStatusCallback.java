package com.belvonix.androidsdkclient.callback;

public interface USBConnectStatusCallback {
    /**
     * @param deviceType the device_type extra of the USB broadcast
     * @param status     the device_status extra of the USB broadcast
     */
    void onUSBConnectedStatusChange(int deviceType, int status);
}
