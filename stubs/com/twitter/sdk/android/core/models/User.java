/* Stand-in for the Twitter kit's user, com.twitter.sdk.android.core.models.User (not served). */
package com.twitter.sdk.android.core.models;

public class User {
    public String name;
    public String profileImageUrl;
}
