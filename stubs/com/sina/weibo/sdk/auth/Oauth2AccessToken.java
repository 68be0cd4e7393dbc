/* Stand-in for the Weibo SDK token, com.sina.weibo.sdk.auth.Oauth2AccessToken (not served). */
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
    private String token;
    private String uid;

    public Oauth2AccessToken(String token, String uid) {
        this.token = token;
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }
}
