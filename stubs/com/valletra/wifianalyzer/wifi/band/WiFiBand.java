/*
 * Stand-in for the Wi-Fi analyzer module's band (the module is not served by any registry).
 */
package com.valletra.wifianalyzer.wifi.band;

public enum WiFiBand {
    GHZ2, GHZ5;

    public boolean isGHZ5() {
        return this == GHZ5;
    }
}
