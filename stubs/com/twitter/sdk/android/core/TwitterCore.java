/*
 * Stand-in for the Twitter kit's API access, com.twitter.sdk.android.core.TwitterCore (not served).
 * No session exists, so the account query answers failure.
 */
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.models.User;

public class TwitterCore {
    private static final TwitterCore INSTANCE = new TwitterCore();

    public static TwitterCore getInstance() {
        return INSTANCE;
    }

    public ApiClient getApiClient() {
        return new ApiClient();
    }

    public static class ApiClient {
        public AccountService getAccountService() {
            return new AccountService();
        }
    }

    public static class AccountService {
        public Call<User> verifyCredentials(Boolean includeEntities, Boolean skipStatus) {
            return new Call<>();
        }
    }

    public static class Call<T> {
        public void enqueue(Callback<T> callback) {
            callback.failure(new TwitterException("no Twitter session"));
        }
    }
}
