/*
 * Holds an OAuth access-token answer whose field names match the answer's keys; only the token,
 * openid and unionid are read, and toString leaves out both tokens.
 */
package com.belvonix.lorlavex.entity;

/**
 * The WeChat sns/oauth2/access_token answer.
 */
public class WXAccessTokenEntity {
    private String access_token;
    private int expires_in;
    private String refresh_token;
    private String openid;
    private String scope;
    private String unionid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    @Override
    public String toString() {
        return "WXAccessTokenEntity{openid=" + openid + ", unionid=" + unionid + ", scope=" + scope + ", expires_in=" + expires_in + "}";
    }
}
