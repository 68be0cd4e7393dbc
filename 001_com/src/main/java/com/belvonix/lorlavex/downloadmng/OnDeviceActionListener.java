package com.belvonix.lorlavex.downloadmng;

/**
 * Told when the user picks another headset or the headset connects.
 */
public interface OnDeviceActionListener {
    void onDeviceSelected(int deviceType);

    void onVRConnected(int resultCode);
}
