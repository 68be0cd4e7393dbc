/*
 * Stand-in for the Wi-Fi analyzer module's scan request event (posted on EventBus; the module is not
 * served by any registry).
 */
package com.valletra.wifianalyzer.h;

public class a_2 {
    public final String event;

    public a_2(String event) {
        this.event = event;
    }
}
