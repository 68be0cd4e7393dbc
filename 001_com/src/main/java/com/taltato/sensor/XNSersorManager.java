/*
 * Java front end for a native sensor library: each public method forwards directly to its matching
 * native method. The static block loads the BelvoNix library when the class is initialized, which
 * binds the natives before any call.
 */
package com.taltato.sensor;

import android.content.Context;

public class XNSersorManager {

    private native void initXNSensorNative();

    private native void onResumeXNSensorNative();

    private native void onPauseXNSensorNative();

    private native void onDestroyXNSensorNative();

    private native void initializeGvrNative(ClassLoader appClassLoader, Context context, long nativeGvrContext);

    public void initXNSensor() {
        initXNSensorNative();
    }

    public void onResumeXNSensor() {
        onResumeXNSensorNative();
    }

    public void onPauseXNSensor() {
        onPauseXNSensorNative();
    }

    public void onDestroyXNSensor() {
        onDestroyXNSensorNative();
    }

    /**
     * Passes the app class loader, context and native GVR context handle straight to native code.
     */
    public void initializeGvr(ClassLoader appClassLoader, Context context, long nativeGvrContext) {
        initializeGvrNative(appClassLoader, context, nativeGvrContext);
    }

    static {
        System.loadLibrary("BelvoNix");
    }
}
