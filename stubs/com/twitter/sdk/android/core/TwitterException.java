/* Stand-in for the Twitter kit's error, com.twitter.sdk.android.core.TwitterException (not served). */
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {
    public TwitterException(String message) {
        super(message);
    }
}
