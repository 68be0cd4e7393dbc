/*
 * Callback contract that reports connect and disconnect of a stream endpoint by ip and port.
 */
package com.belvonix.lorlavex.core.callback;

public interface StreamConnListener {
    void onConnected(String ip, int port);
    void onDisConnected(String ip, int port);
}
