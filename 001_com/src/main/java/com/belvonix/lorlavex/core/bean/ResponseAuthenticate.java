/*
 * Holds the ispower and responsecode strings, returned unchanged by the getters; both stay null
 * until their setters run.
 */
package com.belvonix.lorlavex.core.bean;

public class ResponseAuthenticate {

    private String ispower;
    private String responsecode;

    public String getIspower() {
        return ispower;
    }

    public String getResponsecode() {
        return responsecode;
    }

    public void setIspower(String ispower) {
        this.ispower = ispower;
    }

    public void setResponsecode(String responsecode) {
        this.responsecode = responsecode;
    }
}
