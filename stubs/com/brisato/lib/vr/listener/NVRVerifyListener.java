/*
 * Stand-in for the headset vendor's VR SDK (not served; the headset runtime is absent here).
 */
package com.brisato.lib.vr.listener;

public interface NVRVerifyListener {
    void onVerifySuccess();

    void onVerifyFailed(int code);

    void onServerVerifyFailed();

    void onKeyStoreException();
}
