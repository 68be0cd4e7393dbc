package com.vrhome.jni;

import android.util.Log;

/**
 * Stand-in for the VR home's native library loader (the library itself is not in the tree): there
 * is no native part to load or release, so both calls only log.
 */
public class JNIVRHome {
    private static final String TAG = "JNIVRHome";

    public static void initSo() {
        Log.d(TAG, "initSo");
    }

    public static void finishSo() {
        Log.d(TAG, "finishSo");
    }
}
