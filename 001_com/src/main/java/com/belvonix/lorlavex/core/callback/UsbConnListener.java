/*
 * Carries only the fact of connecting or disconnecting, with no arguments at all.
 */
package com.belvonix.lorlavex.core.callback;

/**
 * 其他模块的连接信息通知
 */
public interface UsbConnListener {
    void onConnected();
    void onDisConnected();
}
