/*
 * Stand-in for the headset vendor's VR SDK (not served; the headset runtime is absent here).
 * Entry point of the VR runtime: it keeps the one VR service object of the process and reads the
 * app's meta-data as the runtime does.
 */
package com.brisato.lib.vr;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class BrisatoVR {
    private static final String TAG = "BrisatoVR";
    private static BrisatoVRService vrService;
    private static boolean vrMode;

    public static void logError(String msg) {
        Log.e(TAG, msg);
    }

    public static void logDebug(String msg) {
        Log.d(TAG, msg);
    }

    /** Drops a VR service left from an earlier activity. */
    public static synchronized void clearBeforeInit() {
        vrService = null;
    }

    /** The application meta-data value of key, null when absent. */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static synchronized void initBrisatoVRServiceForUnity(Activity activity) {
        if (vrService == null) {
            vrService = new BrisatoVRService();
        }
    }

    public static synchronized BrisatoVRService getBrisatoVRService(Context context) {
        if (vrService == null) {
            vrService = new BrisatoVRService();
        }
        return vrService;
    }

    public static void setVrMode(Activity activity, boolean enable) {
        vrMode = enable;
        logDebug("setVrMode " + enable);
    }

    public static synchronized void destroyBrisatoVRService() {
        vrService = null;
    }

    /** No head sensor is opened by this stand-in, so there is nothing to close. */
    public static void destroyNVRSensor() {
    }
}
