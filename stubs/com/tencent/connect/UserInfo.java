/* Stand-in for the QQ (Tencent Open SDK) profile query, com.tencent.connect.UserInfo (not served); no profile is reachable. */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        listener.onError(new UiError(-1, "QQ profile is not available", null));
    }
}
