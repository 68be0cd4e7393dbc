/*
 * Base activity for the login and registration screens. It supplies three request helpers: send a
 * verification code, check a code, and check whether a username is free. Each helper builds a JSON
 * body, wraps it in a RequestJson with a path on ApiConfig.BASE_URL, and posts it through
 * HttpClient with the caller's callback. When the network is unavailable, each helper shows a
 * toast and returns without ever calling the callback. Subclasses can set defaultLanguage and
 * countryCode. agreementUrl is filled only in onCreate, so it can be read only after
 * super.onCreate.
 */
package com.belvonix.lorlavex.loginxxx;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.lzy.okgo.callback.Callback;
import com.belvonix.lorlavex.network.ApiConfig;
import com.belvonix.lorlavex.network.HttpClient;
import com.belvonix.lorlavex.base.CommonBaseActivity;
import com.belvonix.lorlavex.bean.RequestJson;
import com.belvonix.lorlavex.common.utils.NetworkUtils;
import com.belvonix.lorlavex.core.R;

import org.json.JSONException;
import org.json.JSONObject;
import com.belvonix.lorlavex.common.utils.AppUtil;

// 关于login逻辑处理
public class BaseLRActivity extends CommonBaseActivity {

    /**
     * Used only by sendVerificationCode, when codeType is "1" and the language argument is empty.
     */
    public String defaultLanguage;
    /**
     * The helpers below take their own countryCode parameter, which shadows this field inside
     * them.
     */
    public String countryCode;

    protected String agreementUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read from a string resource so each locale can supply its own agreement address.
        agreementUrl = getString(R.string.agreement_url);
    }

    // 统一发送验证码；language 只在 codeType 为 "1" 或 "2" 时发送
    protected void sendVerificationCode(String accountType,String codeType, String countryCode, String accountInfo, String language, Callback<String> stringCallback) {

        RequestJson mRequestJson = new RequestJson();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("username", accountInfo);
            // An empty or null code leaves out the areanumber key entirely instead of sending an
            // empty value.
            if(!TextUtils.isEmpty(countryCode)){
                jsonObject.put("areanumber", countryCode);
            }
            jsonObject.put("accounttype", accountType);
            jsonObject.put("versioncode", AppUtil.getVersionCode(context));
            jsonObject.put("channel", commonModuleMng.getChannel());
            jsonObject.put("codetype", codeType);
            // codeType must be non-null, because a switch on a null String throws
            // NullPointerException, which the JSONException catch does not handle. For example,
            // codeType "1" with language "" sends defaultLanguage, while codeType "3" sends no
            // language key at all.
            switch (codeType) {
                case "1":
                    if (TextUtils.isEmpty(language)) {
                        jsonObject.put("language", defaultLanguage);
                    } else {
                        jsonObject.put("language", language);
                    }
                    break;
                case "2":
                    // For codeType "2" the language argument is ignored and the app-wide
                    // commonModuleMng.language is sent instead.
                    jsonObject.put("language", commonModuleMng.language);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String urlSMS;
        // Both branches produce the same sendSMS path, so accountType changes only the body, not
        // the URL.
        if ("2".equals(accountType)) {
            urlSMS = ApiConfig.BASE_URL+"/login/sendSMS";
        } else {
            urlSMS = ApiConfig.BASE_URL+"/login/sendSMS";
        }
        mRequestJson.setUrl(urlSMS);
        mRequestJson.setParams(jsonObject.toString());

        // Here the network check comes after the body is built. Either way no request goes out,
        // and the caller's callback is not invoked.
        if(!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, getString(R.string.Network_unavailable), Toast.LENGTH_SHORT).show();
            return;
        }

        HttpClient.getInstance(context).post(mRequestJson, stringCallback);
    }

    /**
     * Posts username, accounttype and code to the checkCode_1_1 path. Unlike the other two
     * helpers, it sends no area number.
     */
    protected void checkVerificationCode(String accountInfo, String accountType, String verificationCode, Callback<String> stringCallback) {
        if(!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, getString(R.string.Network_unavailable), Toast.LENGTH_SHORT).show();
            return;
        }
        RequestJson mRequestJson = new RequestJson();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("username", accountInfo);
            jsonObject.put("accounttype", accountType);
            jsonObject.put("code", verificationCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mRequestJson.setUrl(ApiConfig.BASE_URL+"/login/checkCode_1_1");
        mRequestJson.setParams(jsonObject.toString());

        HttpClient.getInstance(context).post(mRequestJson, stringCallback);
    }

    // 检测用户名是否可用
    protected void checkUsername(String accountInfo, String countryCode, Callback<String> stringCallback) {
        // The network is checked before anything is built. When it is offline, the callback never
        // fires, so the caller must not wait on it to leave a busy state.
        if(!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, getString(R.string.Network_unavailable), Toast.LENGTH_SHORT).show();
            return;
        }
        RequestJson mRequestJson = new RequestJson();
        JSONObject jsonObject = new JSONObject();
        try {
            // As in sendVerificationCode, the areanumber key is present only when a non-empty code
            // is given.
            if(!TextUtils.isEmpty(countryCode)) {
                jsonObject.put("areanumber", countryCode);
            }
            jsonObject.put("username", accountInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mRequestJson.setUrl(ApiConfig.BASE_URL+"/login/checkUsernameforapp");
        mRequestJson.setParams(jsonObject.toString());

        HttpClient.getInstance(context).post(mRequestJson, stringCallback);
    }
}
