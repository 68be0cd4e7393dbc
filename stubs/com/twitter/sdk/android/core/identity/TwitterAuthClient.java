/*
 * Stand-in for the Twitter kit's login, com.twitter.sdk.android.core.identity.TwitterAuthClient (not
 * served). The Twitter sign-in service is not rebuilt: authorize answers success at once with a session
 * made up from the consumer key given to Fabric and a counter (it becomes TwitterCore's active session),
 * or failure when no Twitter kit was given to Fabric.
 */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {
    private static int logins;

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        String consumerKey = TwitterCore.getInstance().getConsumerKey();
        if (consumerKey == null) {
            callback.failure(new TwitterException("Twitter kit not started with Fabric"));
            return;
        }
        long userId = (consumerKey + ":" + ++logins).hashCode() & 0x7fffffffL;
        TwitterSession session = new TwitterSession("tw-token-" + userId, userId, "tw" + userId);
        TwitterCore.getInstance().setActiveSession(session);
        callback.success(new Result<>(session));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
