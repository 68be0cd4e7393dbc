package com.belvonix.androidsdkclient.callback;

/**
 * Told when the client binds to or loses the device service.
 */
public interface ServerBindCallback {
    void onServiceConnected();

    void onServiceDisconnected();
}
