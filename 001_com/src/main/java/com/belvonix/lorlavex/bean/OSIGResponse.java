/*
 * Response holder of two strings, a sign URL and a response code, both null until set.
 */
package com.belvonix.lorlavex.bean;

public class OSIGResponse{

    private String signurl;
    private String responseCode;

    public String getSignurl() {
        return signurl;
    }

    public void setSignurl(String signurl) {
        this.signurl = signurl;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }
}
