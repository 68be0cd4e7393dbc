/*
 * Process-wide holder for a device type, two JSON strings and a language, shared through one
 * lazily created instance. The values are plain fields that stay null until set, and none of them
 * is persisted.
 */
package com.belvonix.lorlavex.data;

import android.content.Context;

public class DataEngine {
    private static final String TAG = "DataEngine";
    private Context context;
    private static DataEngine single;
    private String deviceType;
    private String dataJson;
    private String userJson;
    private String language;

    private DataEngine(Context context) {
        this.context = context;
    }

    /**
     * The first call creates the instance and keeps its Context; later calls return that same
     * instance and ignore their argument, so the first Context passed is the one held in the
     * static field.
     */
    public static DataEngine getInstance(Context context) {
        if (single == null) {
            single = new DataEngine(context);
        }

        return single;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDataJson(String dataJson) {
        this.dataJson = dataJson;
    }

    public String getDataJson() {
        return dataJson;
    }

    public String getUserJson() {
        return userJson;
    }

    public void setUserJson(String userJson) {
        this.userJson = userJson;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
