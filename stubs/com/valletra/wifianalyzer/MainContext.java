/*
 * Stand-in for the Wi-Fi analyzer module's MainContext (the module is not served by any registry).
 * Holds the settings the PC connection reads: the country code of the Wi-Fi scan.
 */
package com.valletra.wifianalyzer;

import java.util.Locale;

public enum MainContext {
    INSTANCE;

    private final Settings settings = new Settings();

    public Settings getSettings() {
        return settings;
    }

    public static class Settings {
        /** The country code, from the device locale. */
        public String d() {
            return Locale.getDefault().getCountry();
        }
    }
}
