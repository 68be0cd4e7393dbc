/*
 * Stand-in for the headset vendor's VR SDK (not served; the headset runtime is absent here).
 * The VR service keeps the values the app pushes to the runtime. This device is a plain phone:
 * its platform is not a VR9 headset and it has no VR manager.
 */
package com.brisato.lib.vr;

import android.util.SparseArray;

public class BrisatoVRService {
    private final SparseArray<Object> values = new SparseArray<>();
    private boolean resumed;

    public interface Platform {
        boolean isPlatformVR9();
    }

    public interface BrisatoVRManager {
        void setParameters(String key, String value);
    }

    public synchronized void setIntKeyValue(int key, int value) {
        values.put(key, value);
    }

    public synchronized void setIntArrayKeyValue(int key, int[] value) {
        values.put(key, value);
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public Platform getPlatform() {
        return new Platform() {
            @Override
            public boolean isPlatformVR9() {
                return false;
            }
        };
    }

    /** Null: no headset manager runs on this device. */
    public BrisatoVRManager getBrisatoVRManager() {
        return null;
    }
}
