/*
 * Stand-in for the Wi-Fi analyzer module's signal of a network (the module is not served by any
 * registry).
 */
package com.valletra.wifianalyzer.wifi.model;

import com.valletra.wifianalyzer.wifi.band.WiFiBand;
import com.valletra.wifianalyzer.wifi.band.WiFiWidth;

public class g {
    private final int frequency;
    private final int level;
    private final WiFiWidth width;

    public g(int frequency, int level, WiFiWidth width) {
        this.frequency = frequency;
        this.level = level;
        this.width = width;
    }

    /** The channel label, from the frequency in MHz. */
    public String c() {
        return String.valueOf(frequency >= 5000 ? (frequency - 5000) / 5 : (frequency - 2407) / 5);
    }

    public int g() {
        return level;
    }

    public WiFiWidth l() {
        return width;
    }

    public WiFiBand k() {
        return frequency >= 5000 ? WiFiBand.GHZ5 : WiFiBand.GHZ2;
    }
}
