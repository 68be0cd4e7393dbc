/*
 * Stand-in for the BLE manager library's com.blakequ.bluetooth_manager_lib (BluetoothUtils; not
 * served, and the app calls it under its obfuscated names): the phone's Bluetooth adapter.
 */
package com.blakequ.bluetooth_manager_lib.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

public class a_2 {
    private static a_2 instance;
    private final BluetoothAdapter adapter;

    private a_2(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager == null ? null : manager.getAdapter();
    }

    public static synchronized a_2 a(Context context) {
        if (instance == null) {
            instance = new a_2(context.getApplicationContext());
        }
        return instance;
    }

    /** The adapter, or null on a phone without Bluetooth. */
    public BluetoothAdapter a() {
        return adapter;
    }

    /** True while the adapter exists and is switched on. */
    public boolean b() {
        return adapter != null && adapter.isEnabled();
    }
}
