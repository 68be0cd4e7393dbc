package com.belvonix.lorlavex.bean;

/**
 * The QQ "me" query: address plus the access_token and unionid query values.
 */
public class QQUnionidRequest {
    private String url;
    private String access_token;
    private String unionid;

    public QQUnionidRequest(String url, String access_token, String unionid) {
        this.url = url;
        this.access_token = access_token;
        this.unionid = unionid;
    }

    public String getUrl() {
        return url;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getUnionid() {
        return unionid;
    }
}
