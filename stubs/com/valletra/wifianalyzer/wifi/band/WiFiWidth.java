/*
 * Stand-in for the Wi-Fi analyzer module's channel width (the module is not served by any registry).
 */
package com.valletra.wifianalyzer.wifi.band;

public enum WiFiWidth {
    MHZ_20(20), MHZ_40(40), MHZ_80(80), MHZ_160(160);

    private final int frequencyWidth;

    WiFiWidth(int frequencyWidth) {
        this.frequencyWidth = frequencyWidth;
    }

    public int getFrequencyWidth() {
        return frequencyWidth;
    }
}
