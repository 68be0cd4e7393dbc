/*
 * Event carrying an int code and a JSON string; the constants name the codes for login, logout,
 * helmet change and cart change.
 */
package com.belvonix.lorlavex.data.eventbus;

public class VREvent {

    public static final int EVENT_TYPE_LOGIN_SUCESS = 100;
    public static final int EVENT_TYPE_LOGOUT_SUCESS = 101;
    public static final int EVENT_TYPE_HELMET_CHANGE = 102;
    public static final int EVENT_TYPE_CART_CHANGE = 103;


    private int message;
    private String dataJson;

    /**
     * message is not checked against the constants above, so any int passes through, and dataJson
     * may be null.
     */
    public VREvent(int message, String dataJson) {
        this.message = message;
        this.dataJson = dataJson;
    }

    public int getMessage() {
        return message;
    }

    public void setMessage(int message) {
        this.message = message;
    }

    public String getDataJson() {
        return dataJson;
    }

    public void setDataJson(String dataJson) {
        this.dataJson = dataJson;
    }
}
