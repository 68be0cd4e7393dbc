/*
 * Handles the result of a WeChat login. The SDK passes each incoming intent to handleIntent, which
 * calls back onResp on this activity. On success the authorization code is exchanged for an access
 * token over HTTP, that token is used to fetch the user's profile, and the profile goes to
 * thirdPartyLogin inherited from LoginActivity. Both requests run asynchronously and are tagged
 * with this activity. Denied, cancelled and unknown responses show a toast and close the activity
 * at once.
 */
package com.belvonix.lorlavex.core.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.belvonix.lorlavex.core.R;
import com.belvonix.lorlavex.entity.WXAccessTokenEntity;
import com.belvonix.lorlavex.entity.WXUserInfo;
import com.belvonix.lorlavex.login.LoginActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends LoginActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("WXEntryActivity", "onCreate: ");
        // The API object must be created and registered before handleIntent below, since every
        // later dispatch goes through it; the same id string is also sent with the token request.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");

        try {
            boolean result = api.handleIntent(getIntent(), this);
            // A false result means the SDK did not handle the intent, so there is nothing to wait
            // for and the activity closes.
            if (!result) {
                finish();
            }
        } catch (Exception e) {
            // An exception here is only logged, and the activity stays open.
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("WXEntryActivity", "onActivityResult: ");
        // Results returned to this activity are also routed through the SDK, so onResp can fire
        // from here as well as from onCreate and onNewIntent; api is already set because onCreate
        // runs first.
        api.handleIntent(data, this);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("WXEntryActivity", "onNewIntent: ");
        // setIntent keeps getIntent() on the newest intent, which fetchUserInfo later sends back
        // as the result intent.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    /**
     * Requests coming from WeChat are ignored; only responses are acted on.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }


    @Override
    public void onResp(BaseResp baseResp) {

        String result = "";
        int errCode = baseResp.errCode;
        SendAuth.Resp resp = (SendAuth.Resp) baseResp;
        // code is only used on the ERR_OK branch, but it is logged for every response.
        String code = resp.code;
        Log.d("WXEntryActivity", "onResp: xx--" + code);
        // Each branch picks a message resource for the toast at the end; ERR_BAN leaves the
        // activity open, while denied, cancelled and unmatched codes finish it right away.
        switch (errCode) {
            case BaseResp.ErrCode.ERR_BAN:
                result = getString(R.string.app_info_134);

                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = getString(R.string.app_info_133);
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = getString(R.string.app_info_132);
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                // The activity is not finished on this branch; fetchUserInfo finishes it once the
                // profile arrives.
                result = getString(R.string.app_info_131);

                // Exchanges the one-time code for an access token with the app id and secret; the
                // call returns at once, so the switch and the toast complete before any response.
                OkGo.<String>get("https://api.weixin.qq.com/sns/oauth2/access_token")
                        .tag(this)
                        .params("appid", "YOUR_WECHAT_APP_ID")
                        .params("secret", "YOUR_WECHAT_APP_SECRET")
                        .params("code", code)
                        .params("grant_type", "authorization_code")
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                String obj = response.body();
                                Log.d("WXEntryActivity", "onResponse: xx" + response);
                                Gson gson = new Gson();
                                WXAccessTokenEntity accessTokenEntity = gson.fromJson(obj, WXAccessTokenEntity.class);
                                Log.d("WXEntryActivity", "onResponse: accessTokenEntity.toString()" + accessTokenEntity);

                                // Gson can yield null, for example on an empty body, and then the
                                // chain stops without a profile request.
                                if (accessTokenEntity != null) {
                                    String unionid = accessTokenEntity.getUnionid();
                                    // The unionid and the literal type "wx" are carried unchanged
                                    // into thirdPartyLogin.
                                    fetchUserInfo(unionid, "wx", accessTokenEntity);
                                }

                            }

                            @Override
                            public void onError(Response<String> response) {
                                // A failed token request is only logged, so the activity stays
                                // open on this path.
                                super.onError(response);
                                Log.d("WXEntryActivity", "onError: access_token");
                            }
                        });
                break;
            default:
                result = getString(R.string.app_info_135);
                finish();
                break;
        }

        // Shown for every code, including ERR_OK, where it appears before the token request has
        // finished.
        Toast.makeText(this, result, Toast.LENGTH_LONG).show();
    }

    /**
     * 获取微信的个人信息
     */
    private void fetchUserInfo(final String unionid, final String type, final WXAccessTokenEntity accessTokenEntity) {
        // Second step of the chain, called only from the token callback with a non-null entity; it
        // uses that entity's access_token and openid to request the profile.
        OkGo.<String>get("https://api.weixin.qq.com/sns/userinfo")
                .tag(this)
                .params("access_token", accessTokenEntity.getAccess_token())
                .params("openid", accessTokenEntity.getOpenid())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String obj = response.body();
                        Log.d("WXEntryActivity", "onResponse: " + response);
                        Gson gson = new Gson();
                        WXUserInfo wxResponse = gson.fromJson(obj, WXUserInfo.class);
                        Log.d("WXEntryActivity", "onSuccess: wxResponse" + wxResponse);

                        if (wxResponse != null) {
                            Log.d("WXEntryActivity", "onResponse: wxResponse!=null");
                            // Nickname and head image URL come from the profile, and the token's
                            // access_token is passed alongside them.
                            thirdPartyLogin(unionid, wxResponse.getNickname(), wxResponse.getHeadimgurl(), type, accessTokenEntity.getAccess_token());
                        } else {
                            Log.d("WXEntryActivity", "onResponse: wxResponse==null");
                        }
                        // Whether or not the profile parsed, the current intent is returned with
                        // an empty headUrl extra and result code 0, and the activity finishes.
                        Intent intent = getIntent();
                        intent.putExtra("headUrl", "");
                        setResult(0, intent);
                        WXEntryActivity.this.finish();

                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A failed profile request is only logged, so the activity is not finished
                        // on this path.
                        super.onError(response);
                        Log.d("WXEntryActivity", "onError: userinfo");
                    }
                });
    }
}
