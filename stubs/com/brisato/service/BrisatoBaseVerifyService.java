/*
 * Stand-in for the headset vendor's VR SDK (not served; the headset runtime is absent here).
 */
package com.brisato.service;

public class BrisatoBaseVerifyService extends BrisatoService {
    protected IServiceErrorListener serviceErrorListener;

    public interface IServiceErrorListener {
        void onServiceReady(BrisatoService.TYPE type, boolean success);
    }

    public void setServiceErrorListener(IServiceErrorListener listener) {
        serviceErrorListener = listener;
    }
}
