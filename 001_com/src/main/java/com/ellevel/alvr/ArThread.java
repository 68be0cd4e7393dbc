package com.ellevel.alvr;

import android.app.Activity;
import android.opengl.EGLContext;

class ArThread {
    ArThread(EGLContext mEGLContext){}
    public void onConnect(){}

    public void onDisconnect(){}

    public void join(){}

    /**
     * Position and orientation are always null, so callers must check for null before reading
     * them.
     */
    public float[] getPosition() {return null;}

    public float[] getOrientation() {return null;}

    public String getErrorMessage() {return null;}

    public static void requestPermissions(Activity parent) {}

    /**
     * Always reports success without checking any permission.
     */
    public static boolean onRequestPermissionsResult(Activity parent) {return true;}

    public void initialize(Activity activity) {}

    public void interrupt() {}

    public void start() {}

    public void stopAndWait() {}

    public void setCameraTexture(int cameraTexture) {}
}
