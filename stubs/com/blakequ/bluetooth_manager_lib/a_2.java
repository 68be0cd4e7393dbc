/*
 * Stand-in for the BLE manager library's BleManager entry point (obfuscated name a_2; not served):
 * hands out the one scan manager and the one multi-connect manager and keeps the options.
 */
package com.blakequ.bluetooth_manager_lib;

import android.content.Context;

public class a_2 {
    public static b_2 options = new b_2();
    private static com.blakequ.bluetooth_manager_lib.c.b_2 scanManager;
    private static com.blakequ.bluetooth_manager_lib.connect.g.b_2 connectManager;

    public static void a(b_2 bleParamsOptions) {
        options = bleParamsOptions;
    }

    public static synchronized com.blakequ.bluetooth_manager_lib.c.b_2 b(Context context) {
        if (scanManager == null) {
            scanManager = new com.blakequ.bluetooth_manager_lib.c.b_2(context.getApplicationContext());
        }
        return scanManager;
    }

    public static synchronized com.blakequ.bluetooth_manager_lib.connect.g.b_2 a(Context context) {
        if (connectManager == null) {
            connectManager = new com.blakequ.bluetooth_manager_lib.connect.g.b_2(context.getApplicationContext());
        }
        return connectManager;
    }
}
