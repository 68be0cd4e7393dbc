/*
 * Callback contract for scanner events: timeout, lost heartbeat and normal heartbeat.
 */
package com.belvonix.lorlavex.core.callback;

public interface ScanerListener {
    void onTimeOut();
    void onHeartBeatLost();
    void onNormalHeartBeat();
}
