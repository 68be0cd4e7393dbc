/*
 * Stand-in for the headset vendor's VR SDK (not served; the headset runtime is absent here).
 * Keeps the verify listeners; the absent runtime never reports a verification.
 */
package com.brisato.lib.vr.verify;

import com.brisato.lib.vr.listener.NVRVerifyListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BrisatoPluginManager {
    private static final BrisatoPluginManager INSTANCE = new BrisatoPluginManager();
    private final List<NVRVerifyListener> listeners = new CopyOnWriteArrayList<>();

    public static BrisatoPluginManager getInstance() {
        return INSTANCE;
    }

    public void registerVerifyListener(NVRVerifyListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterVerifyListener(NVRVerifyListener listener) {
        listeners.remove(listener);
    }
}
