/*
 * Activity lifecycle callbacks that only log each created activity's class name at debug level. It
 * receives calls only once registered with the Application.
 */
package com.belvonix.lorlavex.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

/**
 * Activity lifecycle callbacks of the store process; logs each activity created.
 */
public class DownloadHelper implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "DownloadHelper";

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Log.d(TAG, "onActivityCreated: " + activity.getClass().getName());
    }

    /**
     * Left empty: starts, resumes, pauses, stops, saved state and destruction are not tracked.
     */
    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
