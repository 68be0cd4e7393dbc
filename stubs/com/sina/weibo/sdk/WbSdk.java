/* Stand-in for the Weibo SDK entry point, com.sina.weibo.sdk.WbSdk (not served); keeps the app's key. */
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {
    private static AuthInfo authInfo;

    public static void install(Context context, AuthInfo info) {
        authInfo = info;
    }

    /** The installed key holder (null before install). */
    public static AuthInfo getAuthInfo() {
        return authInfo;
    }
}
