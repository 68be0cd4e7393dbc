/*
 * Stand-in for the headset vendor's com.huawei.vrhandle.VrPoseJni (not served): no helmet is
 * attached, so the pose stays the identity rotation (x, y, z, w).
 */
package com.huawei.vrhandle;

import android.content.Context;

public class VrPoseJni {
    private final float[] helmetPose = {0f, 0f, 0f, 1f};

    public VrPoseJni(Context context) {
    }

    public static void loadlibs() {
    }

    public void helmetPoseStart() {
    }

    public void helmetPoseStop() {
    }

    public float[] getHelmetPose() {
        return helmetPose.clone();
    }
}
