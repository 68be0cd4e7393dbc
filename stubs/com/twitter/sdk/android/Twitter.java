/* Stand-in for the Twitter kit, com.twitter.sdk.android.Twitter (not served). */
package com.twitter.sdk.android;

import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterCore;

import io.fabric.sdk.android.Kit;

public class Twitter extends Kit {
    final TwitterAuthConfig authConfig;

    public Twitter(TwitterAuthConfig authConfig) {
        this.authConfig = authConfig;
    }

    /** Fabric starts the kit: the core learns the app's consumer key. */
    @Override
    protected void onStart() {
        TwitterCore.getInstance().setConsumerKey(authConfig.getConsumerKey());
    }
}
