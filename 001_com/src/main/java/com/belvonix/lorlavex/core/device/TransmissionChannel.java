/*
 * Contract for a device link: connect by MAC, send bytes, start reading, enable or disable, and
 * report connection changes to a TransmissionListener.
 */
package com.belvonix.lorlavex.core.device;

import com.belvonix.lorlavex.core.callback.TransmissionListener;

public interface TransmissionChannel {

    void startReading();

    void setTransmissionListener(TransmissionListener mDeviceListener);

    void sendData(byte[] data);

    void connectDevice(String mac);

    boolean isConnected();

    void setEnabled(boolean isEnabled);

    void disconnect();

    void onConnected(String deviceName, int deviceType);

    /**
     * Two onDisConnected overloads exist: one without arguments and one that carries the device
     * name and type, mirroring onConnected.
     */
    void onDisConnected();

    void onDisConnected(String deviceName, int deviceType);

}
