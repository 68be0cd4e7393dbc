/*
 * Stand-in for the Wi-Fi analyzer module's connection info (the module is not served by any
 * registry).
 */
package com.valletra.wifianalyzer.wifi.model;

public class d_2 {
    private final String ssid;

    public d_2(String ssid) {
        this.ssid = ssid;
    }

    /** The SSID of the connected network. */
    public String d() {
        return ssid;
    }
}
