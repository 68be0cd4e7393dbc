/* Stand-in for the Twitter kit's session, com.twitter.sdk.android.core.TwitterSession (not served). */
package com.twitter.sdk.android.core;

/**
 * The auth token is a plain Object here, where the kit's session takes a TwitterAuthToken.
 */
public class TwitterSession {
    private final Object authToken;
    private final long userId;
    private final String userName;

    public TwitterSession(Object authToken, long userId, String userName) {
        this.authToken = authToken;
        this.userId = userId;
        this.userName = userName;
    }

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
