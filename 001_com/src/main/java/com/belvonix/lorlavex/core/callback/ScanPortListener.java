/*
 * Callback that reports whether a port scan found a target, with its ip and port.
 */
package com.belvonix.lorlavex.core.callback;

public interface ScanPortListener {
    void onScannerPortResult(boolean isFind, String ip, int port);
}
