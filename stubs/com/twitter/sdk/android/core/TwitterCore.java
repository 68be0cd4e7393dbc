/*
 * Stand-in for the Twitter kit's API access, com.twitter.sdk.android.core.TwitterCore (not served).
 * The account query answers the active session's user (made up by the login stand-in), or failure
 * when there is no session.
 */
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.models.User;

public class TwitterCore {
    private static final TwitterCore INSTANCE = new TwitterCore();
    private String consumerKey;
    private TwitterSession activeSession;

    public static TwitterCore getInstance() {
        return INSTANCE;
    }

    /** Set by the Twitter kit when Fabric starts it. */
    public void setConsumerKey(String consumerKey) {
        this.consumerKey = consumerKey;
    }

    public String getConsumerKey() {
        return consumerKey;
    }

    public void setActiveSession(TwitterSession session) {
        activeSession = session;
    }

    public ApiClient getApiClient() {
        return new ApiClient();
    }

    public class ApiClient {
        public AccountService getAccountService() {
            return new AccountService();
        }
    }

    public class AccountService {
        public Call<User> verifyCredentials(Boolean includeEntities, Boolean skipStatus) {
            return new Call<>(activeSession);
        }
    }

    public static class Call<T> {
        private final TwitterSession session;

        Call(TwitterSession session) {
            this.session = session;
        }

        @SuppressWarnings("unchecked")
        public void enqueue(Callback<T> callback) {
            if (session == null) {
                callback.failure(new TwitterException("no Twitter session"));
                return;
            }
            User user = new User();
            user.name = session.getUserName();
            user.profileImageUrl = "";
            callback.success(new Result<>((T) user));
        }
    }
}
