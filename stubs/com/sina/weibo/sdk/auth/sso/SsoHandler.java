/*
 * Stand-in for the Weibo SDK login, com.sina.weibo.sdk.auth.sso.SsoHandler (not served). The Weibo
 * sign-in service is not rebuilt: authorize answers onSuccess at once with a token and uid made up from
 * the installed app key and a counter, or onFailure when WbSdk.install was not called.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class SsoHandler {
    private static int logins;

    public SsoHandler(Activity activity) {
    }

    public void authorize(WbAuthListener listener) {
        if (WbSdk.getAuthInfo() == null) {
            listener.onFailure(new WbConnectErrorMessage("WbSdk.install was not called"));
            return;
        }
        String uid = String.valueOf((WbSdk.getAuthInfo().getAppKey() + ":" + ++logins).hashCode() & 0x7fffffff);
        listener.onSuccess(new Oauth2AccessToken("wb-token-" + uid, uid));
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
