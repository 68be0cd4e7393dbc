package com.belvonix.lorlavex.net.bean;

/**
 * One request of the store engine: the address and the JSON text sent as the body.
 */
public class BaseJson {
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
