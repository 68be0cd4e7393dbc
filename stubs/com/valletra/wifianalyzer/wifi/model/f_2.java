/*
 * Stand-in for the Wi-Fi analyzer module's network detail (the module is not served by any
 * registry).
 */
package com.valletra.wifianalyzer.wifi.model;

public class f_2 {
    private final String ssid;
    private final String bssid;
    private final g signal;

    public f_2(String ssid, String bssid, g signal) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.signal = signal;
    }

    public g o() {
        return signal;
    }

    public String k() {
        return ssid;
    }

    public String h() {
        return bssid;
    }
}
