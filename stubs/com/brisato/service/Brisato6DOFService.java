/*
 * Stand-in for the headset vendor's VR SDK (not served; the headset runtime is absent here).
 */
package com.brisato.service;

public class Brisato6DOFService extends BrisatoBaseVerifyService {
    private IBrisato6DOFListener listener;

    public interface IBrisato6DOFListener {
        void onHeadPosition(float[] position);
    }

    public void registerBrisato6DOFListener(IBrisato6DOFListener l) {
        listener = l;
    }

    public void unregisterBrisato6DOFListener(IBrisato6DOFListener l) {
        if (listener == l) {
            listener = null;
        }
    }
}
