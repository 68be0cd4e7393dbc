/*
 * Posted on the EventBus as a signal; the constructor discards its int code.
 */
package com.belvonix.lorlavex.update.ble.ota;

public class OtaEvent {
    public OtaEvent(int event){

    }
}
