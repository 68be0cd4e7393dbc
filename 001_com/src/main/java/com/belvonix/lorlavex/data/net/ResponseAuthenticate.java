/*
 * Holds a response code and an ispower value, both kept as strings and read and written through
 * plain getters and setters.
 */
package com.belvonix.lorlavex.data.net;

public class ResponseAuthenticate {

    private String responseCode;
    private String ispower;

    public String getIspower() {
        return ispower;
    }

    public void setIspower(String ispower) {
        this.ispower = ispower;
    }

    public String getResponsecode() {
        return responseCode;
    }

    public void setResponsecode(String responseCode) {
        this.responseCode = responseCode;
    }
}
