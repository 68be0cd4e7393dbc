package com.belvonix.lorlavex.helper;

import android.app.Activity;

/**
 * Prepares a screen that starts plug-in code: the thread's context class loader becomes the
 * screen's own, which the plug-in checks expect.
 */
public class ActivityInitializer {
    public static void init(Activity activity) {
        Thread.currentThread().setContextClassLoader(activity.getClassLoader());
    }
}
