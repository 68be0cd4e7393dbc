/*
 * Carries only the response code; the answer to a headset update has no other data.
 */
package com.belvonix.lorlavex.bean;

/**
 * Answer of /device/updateUserDevice.
 */
public class ResponseUpdateGlass {
    private String responseCode;

    public String getResponseCode() {
        return responseCode;
    }
}
