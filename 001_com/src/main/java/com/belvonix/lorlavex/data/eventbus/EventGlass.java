package com.belvonix.lorlavex.data.eventbus;

/**
 * Posted when the main screen opens; the headset screens close on it.
 */
public class EventGlass {
    public final int message;

    public EventGlass(int message) {
        this.message = message;
    }
}
