/*
 * Reads and writes string values in the private NOLO_DATA preferences file. getString2 returns
 * defaultValue when the key is absent, and putString writes with commit, which blocks until saved.
 */
package com.belvonix.lorlavex.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class NoloDataPrefs {
    public static String getString2(Context context, String key, String defaultValue) {
        SharedPreferences sp = context.getSharedPreferences("NOLO_DATA", Context.MODE_PRIVATE);
        return sp.getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences("NOLO_DATA", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }
}
