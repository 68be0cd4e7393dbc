/*
 * Stand-in for the Wi-Fi analyzer module's scan result (an EventBus payload; the module is not served
 * by any registry): the networks seen and the connected one.
 */
package com.valletra.wifianalyzer.wifi.model;

import java.util.List;

public class e_2 {
    private final List<f_2> details;
    private final d_2 connection;

    public e_2(List<f_2> details, d_2 connection) {
        this.details = details;
        this.connection = connection;
    }

    /** The number of networks seen. */
    public int a() {
        return details.size();
    }

    public d_2 b() {
        return connection;
    }

    public List<f_2> c() {
        return details;
    }
}
