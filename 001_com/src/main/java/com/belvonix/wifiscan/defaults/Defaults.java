/*
 * Holds a default SSID and password as static fields that any code can rewrite.
 */
package com.belvonix.wifiscan.defaults;

public class Defaults {
    public static String defaultSsid = "";
    public static String defaultPassword = "";

    public Defaults() {
    }
}
