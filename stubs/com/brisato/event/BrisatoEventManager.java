/*
 * Stand-in for the headset vendor's VR SDK (not served; the headset runtime is absent here).
 * Keeps the event listeners; the absent runtime posts no events.
 */
package com.brisato.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BrisatoEventManager {
    private static final BrisatoEventManager INSTANCE = new BrisatoEventManager();
    private final List<BrisatoEventListener> listeners = new CopyOnWriteArrayList<>();

    public static BrisatoEventManager getInstance() {
        return INSTANCE;
    }

    public void registerEventListener(BrisatoEventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterEventListener(BrisatoEventListener listener) {
        listeners.remove(listener);
    }
}
