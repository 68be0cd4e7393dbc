/*
 * Stand-in for the headset vendor's VR SDK (not served; the headset runtime is absent here).
 */
package com.brisato.service;

public class BrisatoMarkerService extends BrisatoBaseVerifyService {
    private IBrisatoMarkerListener listener;

    public interface IBrisatoMarkerListener {
        void onStartSuccess();

        void onFailedLibError();

        void onFailedCameraBusy();
    }

    public void setBrisatoMarkerListener(IBrisatoMarkerListener l) {
        listener = l;
    }
}
