/*
 * Links a third-party sign-in to an existing email and password account. The intent's
 * BIND_FLAG_KEY and BIND_FLAG_KEY_PLATFORM extras are kept, a stored user record may prefill the
 * email, and a text watcher keeps the bind button enabled only while both fields hold text.
 * doBindAccount checks the fields locally, posts them as JSON, then decrypts and parses the reply.
 * It passes an outcome code to messageHandler, which re-enables the button and shows any message
 * on the main thread. A "0000" reply hands the user data to the inherited onLoginSuccess.
 */
package com.belvonix.lorlavex.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.model.Response;
import com.belvonix.lorlavex.bean.RequestJson;
import com.belvonix.lorlavex.bean.UserInfo;
import com.belvonix.lorlavex.common.utils.AppNotifier;
import com.belvonix.lorlavex.common.utils.CryptoUtils;
import com.belvonix.lorlavex.common.utils.NetworkUtils;
import com.belvonix.lorlavex.common.utils.RegexUtils;
import com.belvonix.lorlavex.core.R;
import com.belvonix.lorlavex.network.ApiConfig;
import com.belvonix.lorlavex.network.HttpClient;
import com.belvonix.lorlavex.network.callbacks.ActivityCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class BindActivity extends LoginActivity{
    private EditText emailInput, passwordInput;
    private Button bindButton;
    TextView titleView;
    Toolbar toolbar2;
    TextInputLayout passwordLayout;
    TextInputLayout emailLayout;
    /**
     * Sent as "appkey"; when it is null or empty the request is refused before any network call.
     */
    String bindFlagKey;
    /**
     * Sent as "account"; it is not checked locally, so it may be null.
     */
    String bindPlatform;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind);
        Intent intent = getIntent();
        bindFlagKey = intent.getStringExtra("BIND_FLAG_KEY");
        bindPlatform = intent.getStringExtra("BIND_FLAG_KEY_PLATFORM");
        toolbar2 = (Toolbar) findViewById(R.id.toolbar);
        titleView = (TextView) findViewById(R.id.title);
        setupToolbar(toolbar2,true,"");
        // Despite its name, this looks up the fields and button and prefills them; it must run
        // before initData, which attaches listeners to those same fields.
        showPermissionDialog();
        initData();
    }

    private void initData() {
        // The activity itself is the TextWatcher, so each edit ends in afterTextChanged and a
        // fresh button-state check.
        emailInput.addTextChangedListener(this);
        passwordInput.addTextChangedListener(this);
    }

    private void showPermissionDialog() {
        passwordLayout = (TextInputLayout) findViewById(R.id.til_bindPwd);
        emailLayout = (TextInputLayout) findViewById(R.id.til_bindEmail);
        bindButton = (Button) findViewById(R.id.btn_toBindAccount);
        emailInput = (EditText) findViewById(R.id.email);
        passwordInput = (EditText) findViewById(R.id.password);
        AppNotifier notifier = new AppNotifier(this);
        // With no record stored under "user.bak", the fields stay empty and the button keeps its
        // layout state until the first edit.
        UserInfo userInfo = (UserInfo) notifier.read("user.bak");
        if(userInfo != null){
            emailInput.setText(userInfo.getUsername());
            // Clearing the password means the check below always leaves the button disabled after
            // a prefill.
            passwordInput.setText("");
            openAppSettings();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued results so that a reply arriving after destroy does not touch the views or
        // show a toast.
        messageHandler.removeCallbacksAndMessages(null);
    }

    private void openAppSettings() {
        String emailText = emailInput.getText().toString().trim();
        String passwordText = passwordInput.getText().toString().trim();
        if (!TextUtils.isEmpty(emailText) && !TextUtils.isEmpty(passwordText)) {
            bindButton.setEnabled(true);
        } else {
            bindButton.setEnabled(false);
        }
    }

    /**
     * Created with the activity on the main thread, so results sent from the HTTP callback are
     * handled there. Every result re-enables the button: 300 is success, 400 a rejected bind, 500
     * an unreadable or unrecognised reply or a request error.
     */
    @SuppressLint("HandlerLeak")
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            bindButton.setEnabled(true);
            switch (msg.what) {
                // Success needs no handling here, because onLoginSuccess already ran in the
                // callback before this message was sent.
                case 300:
                    break;
                case 400:
                    Toast.makeText(context, getString(R.string.app_info_139) , Toast.LENGTH_LONG).show();
                    break;
                case 500:
                    Toast.makeText(context, getString(R.string.app_info_149) , Toast.LENGTH_LONG).show();
                    break;
                default:
            }
        }
    };

    /**
     * Checks run in the order email, password, network, key; the first failure shows its error or
     * toast and returns without sending a request.
     */
    public void doBindAccount(View view){
        String emailText = emailLayout.getEditText().getText().toString().trim();
        String passwordText = passwordLayout.getEditText().getText().toString().trim();
        if(RegexUtils.matches("^[a-zA-Z0-9#_~!$&'()*+,;=:.\"(),:;<>@\\[\\]\\\\]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+$",emailText)){
            emailLayout.setErrorEnabled(false);
        }else{
            emailLayout.setError(getResources().getString(R.string.error_invalid_username));
            return;
        }
        // The password needs 8 to 20 characters from the same set and must also pass both
        // RegexUtils character-class checks; "abc" fails on length alone.
        boolean eightChar = RegexUtils.matches("^[a-zA-Z0-9#_~!$&'()*+,;=:.\"(),:;<>@\\[\\]\\\\]{8,20}$",passwordText);
        boolean upperAndLowerChar = RegexUtils.containsUpperAndLowerCase(passwordText);
        boolean numAndSpecialChar = RegexUtils.containsNumberAndSpecialChar(passwordText);
        if(eightChar && upperAndLowerChar && numAndSpecialChar){
            passwordLayout.setErrorEnabled(false);
        }else{
            passwordLayout.setError(getResources().getString(R.string.error_invalid_password));
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, getString(R.string.Network_unavailable),  Toast.LENGTH_SHORT).show();
            return;
        }
        if(TextUtils.isEmpty(bindFlagKey)){
            Toast.makeText(context, "appKey 错误",  Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            RequestJson requestJson = new RequestJson();
            JSONObject paramsJson = new JSONObject();
            try {
                paramsJson.put("appkey", bindFlagKey);
                paramsJson.put("username", emailText);
                paramsJson.put("password", passwordText);
                paramsJson.put("account", bindPlatform);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            requestJson.setUrl(ApiConfig.BASE_URL + "/login/thirdbindingloginforapp");
            requestJson.setParams(paramsJson.toString());
            // The button stays disabled while the request is in flight; messageHandler re-enables
            // it for every outcome the callbacks send.
            bindButton.setEnabled(false);
            HttpClient.getInstance(this.context).post(requestJson, new ActivityCallback(this) {
                @Override
                public void onSuccess(Response<String> response) {
                    // The response body arrives encrypted
                    String body = response.body();
                    // If decryption throws, body keeps the raw reply and is parsed as it is.
                    try {
                        body = CryptoUtils.decrypt(body,"DECRYPT_KEY_PLACEHOLDER");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.d("BindActivity", "onSuccess: " + body);
                    try {
                        JSONObject userinfo = new JSONObject(body);
                        // A reply without responseCode throws JSONException and is reported as
                        // 500.
                        String responseCode = (String) userinfo.get("responseCode");
                        // "0000" logs the user in; "4445", "4449" and "1002" all map to the
                        // rejected-bind message 400; any other code gives 500.
                        if(responseCode.equals("0000")){
                            onLoginSuccess(userinfo);
                            messageHandler.sendEmptyMessage(300);
                        }else if(responseCode.equals("4445")){
                            messageHandler.sendEmptyMessage(400);
                        }else if(responseCode.equals("4449")){
                            messageHandler.sendEmptyMessage(400);
                        }else if(responseCode.equals("1002")){
                            messageHandler.sendEmptyMessage(400);
                        }else{
                            messageHandler.sendEmptyMessage(500);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        messageHandler.sendEmptyMessage(500);
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    Log.d("BindActivity", "onError: xx" + (String) response.body());
                    // Every transport or server failure reaches the handler as 500, so the button
                    // is re-enabled and a generic message is shown.
                    messageHandler.sendEmptyMessage(500);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Only afterTextChanged acts; this method and onTextChanged exist to satisfy the TextWatcher
     * interface.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        openAppSettings();
    }
}
