package com.belvonix.lorlavex.bean;

/**
 * One backend call: the address and the JSON text sent as the body.
 */
public class RequestJson {
    protected String url;
    private String params;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
