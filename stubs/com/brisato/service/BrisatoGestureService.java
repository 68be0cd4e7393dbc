/*
 * Stand-in for the headset vendor's VR SDK (not served; the headset runtime is absent here).
 */
package com.brisato.service;

import ralvaren.gesture.sdk.GestureEvent2;
import ralvaren.gesture.sdk.HoverEvent;

public class BrisatoGestureService extends BrisatoBaseVerifyService {
    private IBrisatoGestureListener listener;

    public interface IBrisatoGestureListener {
        boolean onGestureEvent(GestureEvent2 event);

        boolean onHoverEvent(HoverEvent event);
    }

    public void registerBrisatoGestureListener(IBrisatoGestureListener l) {
        listener = l;
    }

    public void unregisterBrisatoGestureListener(IBrisatoGestureListener l) {
        if (listener == l) {
            listener = null;
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
