package com.belvonix.androidsdkclient.callback;

/**
 * Runtime messages about the device service (ClientManager.EnvConfig.RUNTIME_MSG_*).
 */
public interface ServerEnvCheckCallback {
    void onServerNotInstall();

    /**
     * @param code error code, e.g. 4000 plus the BLE scan failure code
     */
    void onRuntimeException(int code, String msg);

    void onClientAuthFail();

    void onServerNotAlive();
}
