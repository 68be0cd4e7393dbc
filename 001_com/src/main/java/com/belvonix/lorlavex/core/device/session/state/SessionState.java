package com.belvonix.lorlavex.core.device.session.state;

import android.bluetooth.BluetoothAdapter;

/**
 * Whether the Bluetooth side can carry the controllers: true while the phone's adapter is on.
 * NDataController re-reads it on every Bluetooth on/off and USB event to pick the engine.
 */
public class SessionState {

    public static boolean isActive() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
