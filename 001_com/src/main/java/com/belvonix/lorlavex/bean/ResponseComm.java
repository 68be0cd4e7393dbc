package com.belvonix.lorlavex.bean;

public class ResponseComm {

    /**
     * Both values are kept as raw strings with no validation or parsing here.
     */
    private String responseCode;
    private String transType;

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getTransType() {
        return transType;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }
}
