package com.belvonix.lorlavex.core.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts this process's started and resumed activities; the application registers one instance.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    private static int started;
    private static int resumed;

    /** True while at least one activity is started. */
    public static boolean isInForeground() {
        return started > 0;
    }

    /** True while at least one activity is resumed. */
    public static boolean isVisible() {
        return resumed > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumed++;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        resumed--;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
