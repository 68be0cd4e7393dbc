package com.belvonix.lorlavex.core.dprovider.bluetooth.entity;

/**
 * EventBus message for the BLE provider; it carries one text.
 */
public class EventMsg {
    private final String msg;

    public EventMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
