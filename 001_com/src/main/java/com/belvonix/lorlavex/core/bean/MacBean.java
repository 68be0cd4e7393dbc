/*
 * Holds three strings with no setters; each stays null until a parser fills it.
 */
package com.belvonix.lorlavex.core.bean;

/**
 * PC 下发的网络测试结果 {"mac","value","time"}
 */
public class MacBean {
    private String mac;
    private String value;
    private String time;

    public String getMac() {
        return mac;
    }

    public String getValue() {
        return value;
    }

    public String getTime() {
        return time;
    }
}
