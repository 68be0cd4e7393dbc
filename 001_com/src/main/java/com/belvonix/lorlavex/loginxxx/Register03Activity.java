/*
 * Final screen of a sign-up or password-reset flow: it takes a password (and a nickname when
 * registerType is 3001), checks it locally, then posts a registration or a password-reset request
 * and, on success, logs in with the same credentials and opens MainActivity. Extras read in
 * onCreate fix the flow (registerType) and the account kind (accountType "1" or "2") and fill the
 * fields later copied into request bodies. Each network callback decrypts the body, reads
 * responseCode and posts a numeric message to the handler, which re-enables the button, shows a
 * message or starts the login call. A text watcher keeps the next button enabled only while the
 * required inputs are non-empty.
 */
package com.belvonix.lorlavex.loginxxx;

import android.content.Intent;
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.belvonix.lorlavex.network.callbacks.ActivityCallback;
import com.belvonix.lorlavex.network.ApiConfig;
import com.belvonix.lorlavex.network.HttpClient;
import com.belvonix.lorlavex.bean.RequestJson;
import com.belvonix.lorlavex.bean.UserInfo;
import com.belvonix.lorlavex.common.utils.CryptoUtils;
import com.belvonix.lorlavex.common.utils.DeviceUtils;
import com.belvonix.lorlavex.common.utils.NetworkUtils;
import com.belvonix.lorlavex.common.utils.RegexUtils;
import com.belvonix.lorlavex.core.R;
import com.belvonix.lorlavex.main.MainActivity;
import com.belvonix.lorlavex.view.OneKeyClearEditText;
import com.belvonix.lorlavex.view.StateButton;

import org.json.JSONException;
import org.json.JSONObject;
import com.belvonix.lorlavex.common.utils.AppUtil;

/**
 * Registered as the TextWatcher of both input fields, so every edit recomputes whether btnNext is
 * enabled.
 */
public class Register03Activity extends BaseLRActivity implements TextWatcher {
    @BindView(R.id.et_nickName)
    OneKeyClearEditText etNickName;
    @BindView(R.id.til_nickname)
    TextInputLayout tilNickname;

    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.til_Pwd)
    TextInputLayout tilPwd;
    @BindView(R.id.btn_next)
    StateButton btnNext;
    Toolbar toolbar;
    TextView title;
    /**
     * Trimmed password captured in goNext; the reset, registration and login requests all read it,
     * and a successful login saves it, so goNext must set it before any of those calls.
     */
    private String password;
    /**
     * 3001 shows the nickname field and registers, 3002 resets the password; any other value,
     * including the -1 default, takes the non-3001 and non-3002 branches.
     */
    private int registerType;
    String accountType;
    String code;
    String countryId;
    String language;
    String userAccount;
    String areaNumber;
    String codeType;
    /**
     * Sent as "username" in every request; each onCreate branch copies it from the "uer_info"
     * extra (through accountInfo for type "2", userAccount for type "1").
     */
    String username;
    String accountInfo;

    /**
     * Created during field initialisation, so it handles on the looper of the thread that built
     * the activity; callbacks post here to change views. 1002 only re-enables the button, 1005
     * (registration ok) and 1006 (reset ok, with a toast) re-enable it and start the login, and
     * the other codes only show text.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1002: {
                    btnNext.setEnabled(true);
                    break;
                }
                case 1003: {
                    showLongToast(getString(R.string.app_info_111));
                    break;
                }
                case 1004: {
                    showLongToast(getString(R.string.app_info_150));
                    break;
                }
                case 1005: {
                    btnNext.setEnabled(true);
                    onLoadMore();
                    break;
                }
                case 1006: {
                    btnNext.setEnabled(true);
                    Toast.makeText(context, getString(R.string.app_info_113), Toast.LENGTH_SHORT).show();
                    onLoadMore();
                    break;
                }
                case 1007: {
                    showLongToast(getString(R.string.app_info_112));
                    break;
                }
                case 1008: {
                    showSingleButtonDialog(false, "xxxx", "", null);
                    showLongToast(getString(R.string.app_info_111));
                    break;
                }
                case 1009: {
                    showLongToast(getString(R.string.request_param_error));
                    break;
                }
                case 1012: {
                    showLongToast(getString(R.string.app_info_115));
                    break;
                }
                case 1013: {
                    showLongToast(getString(R.string.hint_error_auth_code));
                    break;
                }
                default:
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register03);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // -1 when the extra is absent.
        registerType = intent.getIntExtra("REGISTER_TYPE", -1);
        accountType = intent.getStringExtra("accounttype");
        // Type "2" also carries an area number and a code; type "1" reads a code only in the 3002
        // flow. Any other accountType leaves every request field null.
        if (accountType.equals("2")) {
            code = intent.getStringExtra("code");
            countryId = intent.getStringExtra("countryID");
            language = intent.getStringExtra("languageNew");
            accountInfo = intent.getStringExtra("uer_info");
            areaNumber = intent.getStringExtra("uer_info_phone_areanumber");
            codeType = intent.getStringExtra("codetype");
            username = accountInfo;
        } else if (accountType.equals("1")) {
            if (registerType == 3002) {
                code = intent.getStringExtra("code");
                countryId = intent.getStringExtra("countryID");
                language = intent.getStringExtra("languageNew");
                userAccount = intent.getStringExtra("uer_info");
                codeType = intent.getStringExtra("codetype");
                username = userAccount;
            } else {
                userAccount = intent.getStringExtra("uer_info");
                countryId = intent.getStringExtra("countryID");
                language = intent.getStringExtra("languageNew");
                codeType = intent.getStringExtra("codetype");
                username = userAccount;
            }
        }
        //3001是注册,需要填写nickname,3002是找回密码,不需要填写nickname
        if (3001 == registerType) {
            tilNickname.setVisibility(View.VISIBLE);
        } else {
            tilNickname.setVisibility(View.GONE);
        }
        toolbar = findViewById(R.id.toolbar);
        title = findViewById(R.id.title);
        initViews();
        setupToolbar(toolbar, true, "");
        // 3002 gets the new-password title, every other registerType the plain set-password title.
        if (registerType == 3002) {
            title.setText(R.string.set_new_pwd);
        } else {
            title.setText(R.string.set_pwd);
        }
        // openAppSettings attaches the text watchers; it runs after ButterKnife.bind, so both
        // input fields are already set.
        showPermissionDialog();
        openAppSettings();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued handler messages so none updates views or starts a login after the activity
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    private void initViews() {
    }

    private void showPermissionDialog() {
    }

    private void openAppSettings() {
        // Both fields share this one watcher, so a change in either recomputes the button state
        // from both.
        etNickName.addTextChangedListener(this);
        etPwd.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only this callback acts, once the edit is applied, so both fields already hold their new
        // text.
        isDownloadManagerEnabled();
    }

    /**
     * In flow 3001 both the trimmed nickname and the password must be non-empty; in every other
     * flow only the password counts. A password of only spaces trims to "" and disables the
     * button.
     */
    private void isDownloadManagerEnabled() {
        String nickName = etNickName.getText().toString().trim();
        String s = etPwd.getText().toString().trim();
        if (3001 == registerType) {
            if (TextUtils.isEmpty(nickName) || TextUtils.isEmpty(s)) {
                btnNext.setEnabled(false);
            } else {
                btnNext.setEnabled(true);
            }
        } else {
            if (TextUtils.isEmpty(s)) {
                btnNext.setEnabled(false);
            } else {
                btnNext.setEnabled(true);
            }
        }
    }

    @OnClick(R.id.btn_next)
    public void goNext(View view) {
        password = etPwd.getText().toString().trim();
        // Whole-string match of 8 to 20 characters drawn from letters, digits and the listed
        // punctuation; space is not in the class. "abc123" has 6 characters and fails the length
        // bound.
        boolean patternRes = RegexUtils.matches("^[a-zA-Z0-9#_~!$&'()*+,;=:.\"(),:;<>@\\[\\]\\\\]{8,20}$", password);
        boolean aa = RegexUtils.containsLetter(password);
        boolean bb = RegexUtils.containsDigit(password);
        // Any failed check shows the error on tilPwd, and no request is sent.
        if (!patternRes || !aa || !bb) {
            tilPwd.setError(getResources().getString(R.string.error_invalid_password));
        } else {
            tilPwd.setErrorEnabled(false);
            // Flow 3002 verifies the code with checkVerificationCode and then resets; registration
            // with accountType "2" verifies and then registers; any other registration posts
            // directly with no verification call.
            if (registerType == 3002) {
                checkVerificationCode(username, accountType, code, new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        try {
                            // When decryption throws, body keeps the raw response text and is
                            // parsed as JSON unchanged.
                            body = CryptoUtils.decrypt(body, "CHANGEME");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            JSONObject json = new JSONObject(body);
                            String responseCode = (String) json.get("responseCode");
                            if (responseCode.equals("0000")) {
                                if (registerType == 3002) {
                                    fetchAppVersionInfo();
                                } else {
                                    onRetry();
                                }
                            } else if (responseCode.equals("4446")) {// 验证码错误
                                // Codes other than 0000 and 4446 post no message here.
                                handler.sendEmptyMessage(1013);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
            } else {
                if (accountType.equals("2")) {
                    checkVerificationCode(username, accountType, code, new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String body = response.body();
                            try {
                                body = CryptoUtils.decrypt(body, "CHANGEME");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                JSONObject json = new JSONObject(body);
                                String responseCode = (String) json.get("responseCode");
                                // This path posts no message for any code other than 0000.
                                if (responseCode.equals("0000")) {
                                    if (registerType == 3002) {
                                        fetchAppVersionInfo();
                                    } else {
                                        onRetry();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }
                    });
                } else {
                    if (registerType == 3002) {
                        fetchAppVersionInfo();
                    } else {
                        onRetry();
                    }
                }
            }
        }
    }

    //找回密码
    private void fetchAppVersionInfo() {
        // Returns before the button is disabled, so an offline attempt leaves it enabled and shows
        // only the toast.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, getString(R.string.Network_unavailable), Toast.LENGTH_SHORT).show();
            return;
        }
        RequestJson info = new RequestJson();
        JSONObject json = new JSONObject();
        try {
            json.put("username", username);
            json.put("password", password);
            json.put("code", code);
            json.put("channel", commonModuleMng.getChannel());
            json.put("versioncode", AppUtil.getVersionCode(context));
            json.put("accounttype", accountType);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        info.setUrl(ApiConfig.BASE_URL + "/login/updatePasswordforapp_1_1");
        info.setParams(json.toString());
        // Only messages 1002 and 1006 enable it again; the messages sent for 4446, 1002, 2222 and
        // 9999 only show text.
        btnNext.setEnabled(false);
        HttpClient.getInstance(context).post(info, new ActivityCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                try {
                    body = CryptoUtils.decrypt(body, "CHANGEME");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("Register03Activity", "onSuccess: " + body);
                try {
                    JSONObject json = new JSONObject(body);
                    String responseCode = (String) json.get("responseCode");
                    // Server codes map to handler messages: 0000→1006, 4446→1003, 1002→1004,
                    // 2222→1009, 9999→1012.
                    if (responseCode.equals("0000")) {
                        handler.sendEmptyMessage(1006);
                    } else if (responseCode.equals("4446")) {
                        handler.sendEmptyMessage(1003);
                    } else if (responseCode.equals("1002")) {
                        handler.sendEmptyMessage(1004);
                    } else if (responseCode.equals("2222")) {
                        handler.sendEmptyMessage(1009);
                    } else if (responseCode.equals("9999")) {
                        handler.sendEmptyMessage(1012);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not JSON, or that has no responseCode key, throws here and
                    // re-enables the button through 1002.
                    handler.sendEmptyMessage(1002);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.d("Register03Activity", "onError: xx" + response.body());
                handler.sendEmptyMessage(1002);
            }
        });
    }

    //注册
    private void onRetry() {
        // Read when the request is built and sent on every path, so a hidden nickname field still
        // sends its current trimmed text.
        String nickName = etNickName.getText().toString().trim();
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, getString(R.string.Network_unavailable), Toast.LENGTH_SHORT).show();
            return;
        }
        RequestJson info = new RequestJson();
        JSONObject json = new JSONObject();
        try {
            json.put("username", username);
            json.put("password", password);
            json.put("macip", DeviceUtils.getMacAddress(context));
            json.put("countryid", countryId);
            // Only accountType "2" sends the verification code and area number with the
            // registration.
            if (accountType.equals("2")) {
                json.put("code", code);
                json.put("areanumber", areaNumber);
            }
            json.put("accounttype", accountType);
            json.put("language", language);
            json.put("versioncode", AppUtil.getVersionCode(context));
            json.put("channel", commonModuleMng.getChannel());
            json.put("nickname", nickName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        info.setUrl(ApiConfig.BASE_URL + "/login/registerforapp_1_1");
        info.setParams(json.toString());
        HttpClient.getInstance(context).post(info, new ActivityCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                try {
                    body = CryptoUtils.decrypt(body, "CHANGEME");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("Register03Activity", "onSuccess: " + body);
                try {
                    JSONObject json = new JSONObject(body);
                    String responseCode = (String) json.get("responseCode");
                    if (responseCode.equals("0000")) {
                        // The parsed UserInfo is only logged; message 1005 then calls onLoadMore,
                        // which logs in and saves the user data.
                        JSONObject userInfoJsonObject = (JSONObject) json.get("userInfo");
                        UserInfo userInfo = new Gson().fromJson(userInfoJsonObject.toString(), UserInfo.class);
                        Log.d("Register03Activity", "解析结果: " + userInfo.toString());
                        handler.sendEmptyMessage(1005);
                    } else if (responseCode.equals("4444")) {
                        handler.sendEmptyMessage(1007);
                    } else if (responseCode.equals("4446")) {
                        handler.sendEmptyMessage(1008);
                    } else if (responseCode.equals("2222")) {
                        handler.sendEmptyMessage(1009);
                    } else if (responseCode.equals("9999")) {
                        handler.sendEmptyMessage(1012);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that cannot be parsed re-enables the button through 1002.
                    handler.sendEmptyMessage(1002);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.d("Register03Activity", "onError: xx" + response.body());
                handler.sendEmptyMessage(1002);
            }
        });
    }

    //注册或找回密码成功后调用登陆接口
    private void onLoadMore() {

        // Offline, the login is skipped; the button keeps the state the handler left, which is
        // enabled after 1005 or 1006.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, getString(R.string.Network_unavailable), Toast.LENGTH_SHORT).show();
            return;
        }
        RequestJson info = new RequestJson();
        JSONObject json = new JSONObject();
        try {
            json.put("username", username);
            json.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        info.setUrl(ApiConfig.BASE_URL + "/login/loginforapp");
        info.setParams(json.toString());
        HttpClient.getInstance(context).post(info, new ActivityCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                try {
                    body = CryptoUtils.decrypt(body, "CHANGEME");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("Register03Activity", "onSuccess: " + body);
                try {
                    JSONObject json = new JSONObject(body);
                    String responseCode = (String) json.get("responseCode");
                    if (responseCode.equals("0000")) {
                        // Password and user info are saved before navigation, so MainActivity
                        // opens with the session already stored.
                        commonModuleMng.savePassword(password);
                        saveUserInfo(json, true);
                        // After 2000 ms, opens MainActivity and finishes this screen so Back does
                        // not return to it.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(Register03Activity.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }, 2000);
                    } else if (responseCode.equals("4445")) {
                        handler.sendEmptyMessage(1012);
                    } else if (responseCode.equals("1002")) {
                        handler.sendEmptyMessage(1012);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.d("Register03Activity", "onError: xx" + response.body());
                // A failed login request re-enables the button through 1002 so the user can try
                // again.
                handler.sendEmptyMessage(1002);
            }
        });
    }
}
