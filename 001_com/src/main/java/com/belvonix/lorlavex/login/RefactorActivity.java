/*
 * Lets the signed-in user change their nickname. onCreate fills the field from
 * commonModuleMng.userInfo and registers the activity as its TextWatcher, so the submit button is
 * enabled only while the trimmed text is non-empty. submit checks the text and the network, then
 * posts userid and nickname as JSON. On success the reply is decrypted and its responseCode picks
 * one outcome: store the returned user and close, or post message 100 or 101 to messageHandler,
 * which shows a toast. Both onCreate and submit stop early when commonModuleMng.userInfo is null.
 */
package com.belvonix.lorlavex.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.belvonix.lorlavex.network.ApiConfig;
import com.belvonix.lorlavex.network.HttpClient;
import com.belvonix.lorlavex.base.CommonBaseActivity;
import com.belvonix.lorlavex.bean.RequestJson;
import com.belvonix.lorlavex.bean.UserInfo;
import com.belvonix.lorlavex.common.utils.CryptoUtils;
import com.belvonix.lorlavex.common.utils.NetworkUtils;
import com.belvonix.lorlavex.core.R;
import com.belvonix.lorlavex.view.OneKeyClearEditText;

import org.json.JSONException;
import org.json.JSONObject;

public class RefactorActivity extends CommonBaseActivity implements TextWatcher {
    @BindView(R.id.tv_refactorname)
    OneKeyClearEditText tvRefactorname;
    @BindView(R.id.til_refactorname)
    TextInputLayout tilRefactorname;
    @BindView(R.id.title_submit)
    TextView tvSubmit;

    Toolbar toolbar;
    TextView titleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refactor);
        ButterKnife.bind(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleName = (TextView) findViewById(R.id.title_name);
        setupToolbar(toolbar, false, "");
        titleName.setText(getString(R.string.app_info_44));

        // With no user there is nothing to prefill, so the text listener is never attached and the
        // submit button keeps whatever enabled state the layout gives it.
        if (null == commonModuleMng.userInfo) {
            return;
        }

        // The listener is added before setText so that filling in the current nickname fires
        // afterTextChanged and enables submit right away when the nickname is non-empty.
        tvRefactorname.addTextChangedListener(this);
        tvRefactorname.setText(commonModuleMng.userInfo.getNickname());
    }

    @OnClick(R.id.title_cancel)
    public void cancel(View v) {
        finish();
    }

    @OnClick(R.id.title_submit)
    public void submit(View v) {

        if (null == commonModuleMng.userInfo) {
            return;
        }

        // Trimming makes an all-space entry such as "   " count as empty, so it shows the error
        // instead of being sent.
        String nickName = tvRefactorname.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            tilRefactorname.setError(getString(R.string.app_info_91));
        } else {
            // Clears any error left on the layout by an earlier empty submit.
            tilRefactorname.setErrorEnabled(false);
            if (!NetworkUtils.isNetworkAvailable(context)) {
                Toast.makeText(context, getString(R.string.Network_unavailable), Toast.LENGTH_SHORT).show();
                return;
            }

            // The body sent is {"userid": ..., "nickname": ...}, built from the cached user and
            // the trimmed text.
            RequestJson mRequestJson = new RequestJson();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userid", commonModuleMng.userInfo.getUserid());
                jsonObject.put("nickname", nickName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mRequestJson.setUrl(ApiConfig.BASE_URL+"/user/updateNickNameforapp");
            mRequestJson.setParams(jsonObject.toString());

            HttpClient.getInstance(context).post(mRequestJson, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    String responseString = response.body();
                    // the response body comes encrypted
                    try {
                        // If decryption throws, responseString still holds the raw body, and the
                        // parse below runs on that.
                        responseString = CryptoUtils.decrypt(responseString, "CHANGEME");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.d("RefactorActivity", "onSuccess: " + responseString);
                    // A body that is not JSON, or has no responseCode, prints a stack trace and
                    // posts message 101. The screen stays open.
                    try {
                        JSONObject jo = new JSONObject(responseString);
                        String status = (String) jo.get("responseCode");
                        // "0000" takes the success path, "4445" posts message 100, and any other
                        // code posts message 101.
                        if ("0000".equals(status)) {
                            JSONObject userInfo = (JSONObject) jo.get("userInfo");
                            UserInfo userI = new Gson().fromJson(userInfo.toString(), UserInfo.class);
                            // Replaces the cached user in commonModuleMng with the server's copy,
                            // the same object that onCreate and submit read from.
                            commonModuleMng.setUserInfo(userI, null);
                            finish();
                        } else if ("4445".equals(status)) {
                            messageHandler.sendEmptyMessage(100);
                        } else {
                            messageHandler.sendEmptyMessage(101);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        messageHandler.sendEmptyMessage(101);
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    Log.d("RefactorActivity", "onError: xx" + response.body());
                }
            });
        }
    }

    /**
     * A Handler built without a Looper binds to the thread that creates the activity, so the
     * toasts below run on that thread.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100: {
                    Toast.makeText(context, getString(R.string.app_info_92), Toast.LENGTH_LONG).show();
                }
                break;
                case 101: {
                    Toast.makeText(context, getString(R.string.app_info_123), Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    };


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Runs after every edit, including the setText in onCreate. Submit is enabled only when the
     * trimmed text has at least one character.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String str = tvRefactorname.getText().toString().trim();

        if (!TextUtils.isEmpty(str)) {
            tvSubmit.setEnabled(true);
        } else {
            tvSubmit.setEnabled(false);
        }

    }
}
