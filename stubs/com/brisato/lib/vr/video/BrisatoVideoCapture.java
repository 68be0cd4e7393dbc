/*
 * Stand-in for the headset vendor's VR SDK (not served; the headset runtime is absent here).
 * Keeps the capture size that follows the Unity surface.
 */
package com.brisato.lib.vr.video;

import javax.microedition.khronos.opengles.GL10;

public class BrisatoVideoCapture {
    private static final BrisatoVideoCapture INSTANCE = new BrisatoVideoCapture();
    private int width;
    private int height;

    public static BrisatoVideoCapture getInstance() {
        return INSTANCE;
    }

    public synchronized void onSurfaceChanged(GL10 gl, int width, int height) {
        this.width = width;
        this.height = height;
    }

    public synchronized void destroy() {
        width = 0;
        height = 0;
    }
}
