/*
 * Callback contract that reports whether a ZeroMQ connection attempt failed or succeeded.
 */
package com.belvonix.lorlavex.core.callback;

public interface ZMQConnectListener {

    void onZmqConnectFail();
    void onZmqConnectSuccess();
}
