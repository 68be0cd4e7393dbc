/*
 * Stand-in for the QQ (Tencent Open SDK) profile query, com.tencent.connect.UserInfo (not served). The
 * service is not rebuilt: getUserInfo answers a profile made up from the token's openid, or onError
 * when the token holds no session.
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        if (token.openId == null || token.accessToken == null) {
            listener.onError(new UiError(100030, "no QQ session", null));
            return;
        }
        try {
            listener.onComplete(new JSONObject().put("ret", 0).put("nickname", "QQ " + token.openId)
                    .put("gender", "").put("province", "").put("city", "")
                    .put("figureurl_qq_1", "").put("figureurl_qq_2", ""));
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage(), null));
        }
    }
}
