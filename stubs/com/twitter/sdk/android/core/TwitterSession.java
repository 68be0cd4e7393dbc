/* Stand-in for the Twitter kit's session, com.twitter.sdk.android.core.TwitterSession (not served). */
package com.twitter.sdk.android.core;

public class TwitterSession {
    private Object authToken;
    private long userId;
    private String userName;

    public Object getAuthToken() {
        return authToken;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
