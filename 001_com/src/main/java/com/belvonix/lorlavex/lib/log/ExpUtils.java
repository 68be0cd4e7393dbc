/*
 * Loads the native-log library when the class is first used and exposes the library's native
 * LogInit entry point.
 */
package com.belvonix.lorlavex.lib.log;

import android.os.Environment;

public class ExpUtils {
    public static final String externalStorageDir = Environment.getExternalStorageDirectory().getPath();

    static {
        System.loadLibrary("native-log");
    }

    public static native void LogInit(String tag, String path, int level, int echo);
}
