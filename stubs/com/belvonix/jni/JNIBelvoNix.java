/*
 * Stand-in for the native client library libBelvoNixClient.so and its JNI bridge (not in the tree).
 * It keeps what the client hands to the native side: whether it was initialised and the last
 * connection status (0 disconnected, 1 connected).
 */
package com.belvonix.jni;

public class JNIBelvoNix {
    private static boolean initialized;
    private static int connectedStatus;

    public static synchronized void initSo() {
        initialized = true;
    }

    public static synchronized void setConnectedStatus(int status) {
        connectedStatus = status;
    }
}
