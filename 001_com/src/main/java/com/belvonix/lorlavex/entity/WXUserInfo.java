/*
 * Holds a user-profile answer whose field names match its keys; only the nickname and avatar
 * address have getters, while toString prints all four fields.
 */
package com.belvonix.lorlavex.entity;

/**
 * The WeChat sns/userinfo answer.
 */
public class WXUserInfo {
    private String openid;
    private String nickname;
    private String headimgurl;
    private String unionid;

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    @Override
    public String toString() {
        return "WXUserInfo{openid=" + openid + ", unionid=" + unionid + ", nickname=" + nickname + ", headimgurl=" + headimgurl + "}";
    }
}
