/*
 * Email registration screen: the user enters an address and ticks the agreement box, and btnNext
 * is enabled only when both are present. On click, goNext checks the address format and asks the
 * server whether the account exists. If the address is free, it requests a code with code type and
 * account type 1, then starts Register03Activity with the entered values. At startup
 * fetchAppVersionInfo loads the agreement URLs that the two agreement links open. Failures are
 * posted as what codes to messageHandler, and onDestroy drops any that are still pending.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lzy.okgo.callback.StringCallback;
import com.necer.ndialog.a_2;
import com.belvonix.lorlavex.network.callbacks.ActivityCallback;
import com.belvonix.lorlavex.network.HttpClient;
import com.belvonix.lorlavex.network.ApiConfig;
import com.belvonix.lorlavex.bean.AgreementBean;
import com.belvonix.lorlavex.bean.RequestJson;
import com.belvonix.lorlavex.bean.ResponseComm;
import com.belvonix.lorlavex.common.utils.CryptoUtils;
import com.belvonix.lorlavex.common.utils.NetworkUtils;
import com.belvonix.lorlavex.common.utils.RegexUtils;
import com.belvonix.lorlavex.core.R;
import com.belvonix.lorlavex.login.AgreementActivity;
import com.belvonix.lorlavex.view.OneKeyClearEditText;
import com.belvonix.lorlavex.view.StateButton;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterEmailActivity extends BaseLRActivity implements TextWatcher, CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.email_login_form)
    LinearLayout emailLoginForm;
    @BindView(R.id.et_username)
    OneKeyClearEditText etEmail;
    @BindView(R.id.til_username)
    TextInputLayout tilUsername;
    @BindView(R.id.ck_agreement)
    CheckBox ckAgreement;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.tv_tell_email_user)
    TextView tvTellEmailUser;
    @BindView(R.id.rl_agreement)
    RelativeLayout rlAgreement;
    @BindView(R.id.tv_use_email)
    TextView tvUseEmail;
    @BindView(R.id.ll_agreement_japan)
    LinearLayout llAgreementJapan;
    @BindView(R.id.btn_next)
    StateButton btnNext;

    Toolbar toolbar;

    /**
     * Read from the REGISTER_TYPE extra, or -1 when it is absent, and passed unchanged to
     * Register03Activity.
     */
    private int registerType;
    /**
     * Stays null until the agreement query succeeds, so a tap on the Japan link before then starts
     * AgreementActivity with a null TAG.
     */
    private String policyUrl;//japan url

    /**
     * Both come from the launching intent and go to sendVerificationCode and the next screen. The
     * Japan-link check uses commonModuleMng.language instead.
     */
    String language;//语言
    String country;//国家码

    TextView titleView;

    String userInfo;
    String pendingCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_email);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        registerType = intent.getIntExtra("REGISTER_TYPE", -1);
        language = intent.getStringExtra("languageNew");
        country = intent.getStringExtra("countryID");
        // An optional address used to pre-fill the field.
        userInfo = intent.getStringExtra("REGISTER_USER_INFO");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (TextView) findViewById(R.id.title);
        // bind must run before showPermissionDialog and openAppSettings, because both use bound
        // views. initViews already starts the agreement request, whose reply can arrive at any
        // later point.
        initViews();
        setupToolbar(toolbar, true, "");
        titleView.setText(R.string.rigister);
        showPermissionDialog();
        openAppSettings();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending message, so a reply that arrives after destruction
        // cannot open a dialog on this activity.
        messageHandler.removeCallbacksAndMessages(null);
    }

    private void initViews() {
        fetchAppVersionInfo();
    }

    private void showPermissionDialog() {
        // The text watcher is added only later, in openAppSettings, so this setText does not
        // trigger afterTextChanged and does not re-check btnNext.
        if (!TextUtils.isEmpty(userInfo)){//邮箱地址
            etEmail.setText(userInfo);
        }

        //隐藏日本隐私政策
        if (commonModuleMng.language.equals("ja_JP")) {
            // Only the exact tag ja_JP shows the extra policy link. Any other value, such as plain
            // ja, hides it.
            llAgreementJapan.setVisibility(View.VISIBLE);
        } else {
            llAgreementJapan.setVisibility(View.GONE);
        }
    }

    private void openAppSettings() {
        // Both listeners lead to isDownloadManagerEnabled, so typing and ticking re-check the same
        // condition.
        etEmail.addTextChangedListener(this);
        ckAgreement.setOnCheckedChangeListener(this);
        if (TextUtils.isEmpty(language) || TextUtils.isEmpty(country)) {
            TextUtils.isEmpty(pendingCode);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        isDownloadManagerEnabled();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        isDownloadManagerEnabled();
    }

    /**
     * Both conditions are required. For example, spaces with the box ticked keep btnNext disabled,
     * and unticking after typing a valid address disables it again.
     */
    private void isDownloadManagerEnabled() {
        if (!TextUtils.isEmpty(etEmail.getText().toString().trim()) && ckAgreement.isChecked()) {
            btnNext.setEnabled(true);
        } else {
            btnNext.setEnabled(false);
        }
    }

    @OnClick(R.id.btn_next)
    public void goNext(View view) {
        final String account = etEmail.getText().toString().trim();
        String emailPattern = "^[a-zA-Z0-9#_~!$&'()*+,;=:.\"(),:;<>@\\[\\]\\\\]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+$";
        if (!RegexUtils.matches(emailPattern, account)) {
            tilUsername.setError(getResources().getString(R.string.error_invalid_username));
            return;
        } else {
            tilUsername.setErrorEnabled(false);
        }
        // In this flow 0000 stops with dialog 1004 and 1002 goes on to request a code. Any other
        // code, or a reply that cannot be parsed, produces only a stack trace.
        checkUsername(account, null, new StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                String result = response.body();
                try {
                    result = CryptoUtils.decrypt(result, "<des-key>");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("RegisterEmailActivity", "onSuccess: " + result);
                String responseCode = null;
                try {
                    responseCode = (String) new JSONObject(result).get("responseCode");
                    if (responseCode.equals("0000")) {//账号已注册
                        messageHandler.sendEmptyMessage(1004);
                    } else if (responseCode.equals("1002")) {//账号可以注册
                        //账号可以注册,调用发送验证码
                        String codeType = "1";//验证码用途 1-注册 2-重置密码
                        String accountType = "1";//账号类型 1-邮箱 2-手机号
                        // Sends the language taken from the intent, not commonModuleMng.language.
                        sendVerificationCode(accountType, codeType, null, account, language, new ActivityCallback(RegisterEmailActivity.this) {
                            @Override
                            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                                String result = response.body();
                                try {
                                    result = CryptoUtils.decrypt(result, "<des-key>");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                Log.d("RegisterEmailActivity", "onSuccess: " + result);
                                ResponseComm responseComm = new Gson().fromJson(result, ResponseComm.class);
                                // On 0000 the next screen receives the original registerType and
                                // fixed types of 1. 4455 and 4456 post 2001 and 2002. 1002, 2222,
                                // 9999 and any unlisted code leave the user on this screen with no
                                // message.
                                if (responseComm.getResponseCode().equals("0000")) {
                                    Intent intent1 = new Intent(RegisterEmailActivity.this.context, Register03Activity.class);
                                    intent1.putExtra("REGISTER_TYPE", registerType);
                                    intent1.putExtra("uer_info", account);
                                    intent1.putExtra("languageNew", language);
                                    intent1.putExtra("countryID", country);
                                    intent1.putExtra("accounttype", "1");
                                    intent1.putExtra("codetype", "1");
                                    RegisterEmailActivity.this.startActivity(intent1);
                                } else if (responseComm.getResponseCode().equals("1002")) {
                                    //不做处理
                                } else if (responseComm.getResponseCode().equals("2222")) {
                                    //不做处理
                                } else if (responseComm.getResponseCode().equals("9999")) {
                                    //不做处理
                                } else if (responseComm.getResponseCode().equals("4455")) {
                                    messageHandler.sendEmptyMessage(2001);
                                } else if (responseComm.getResponseCode().equals("4456")) {
                                    messageHandler.sendEmptyMessage(2002);
                                }

                            }

                            // A failed send-code request posts 1014, which shows the server_over
                            // dialog.
                            @Override
                            public void onError(com.lzy.okgo.model.Response<String> response) {
                                super.onError(response);
                                Log.d("RegisterEmailActivity", "onError: xx" + response.body());
                                messageHandler.sendEmptyMessage(1014);
                            }
                        });

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed existence request also posts 1014, just like the send-code failure.
            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                Log.d("RegisterEmailActivity", "onError: xx" + response.body());
                messageHandler.sendEmptyMessage(1014);
            }
        });
    }

    @OnClick(R.id.tv_agreement)
    public void goAgreement(View view) {
        // agreementUrl belongs to the base class. fetchAppVersionInfo may replace it with the
        // server's URL, or with the agreement_url string if the server's URL is empty.
        Intent intent = new Intent(context, AgreementActivity.class);
        intent.putExtra("TAG", agreementUrl);
        startActivity(intent);
    }

    @OnClick(R.id.ll_agreement_japan)
    public void goAgreementJapan(View view) {
        Intent intent = new Intent(context, AgreementActivity.class);
        intent.putExtra("TAG", policyUrl);
        startActivity(intent);
    }

    /**
     * Each case maps a what code to one dialog or action: 1004 means the address is taken, and
     * 1005 re-checks the button. 2001, 2002 and 1014 are shown with a null listener.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1004:
                    showSingleButtonDialog(true, getString(R.string.notifyTitle), getString(R.string.hint_user_exist), new a_2.c() {
                        @Override
                        public void a(int index) {
                            switch (index) {
                                case 0:
                                    break;
                            }
                        }
                    });
                    break;
                case 1005:
                    isDownloadManagerEnabled();
                    break;
                case 2001:
                    showSingleButtonDialog(false, getString(R.string.notifyTitle), getString(R.string.hint_sms_limit_account), null);
                    break;
                case 2002:
                    showSingleButtonDialog(false, getString(R.string.notifyTitle), getString(R.string.hint_sms_limit_ip), null);
                    break;
                case 1014:
                    showSingleButtonDialog(true, getString(R.string.notifyTitle), getString(R.string.server_over), null);
                    break;
            }
        }
    };

    /**
     * With no connection it shows a short toast and returns, leaving agreementUrl at its base
     * value and policyUrl null. Otherwise it posts the current language as JSON to queryAgreement
     * and, on a 0000 reply, stores both URLs. Errors are only logged, so the links keep their
     * earlier values.
     */
    private void fetchAppVersionInfo() {

        if (!NetworkUtils.isNetworkConnected(this)) {
            Toast.makeText(this, getString(R.string.Network_unavailable), Toast.LENGTH_SHORT).show();
            return;
        }
        final RequestJson requestJson = new RequestJson();
        JSONObject json1 = new JSONObject();
        try {
            json1.put("language", commonModuleMng.language);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestJson.setUrl(ApiConfig.BASE_URL + "/lorlavex/queryAgreement");
        requestJson.setParams(json1.toString());
        HttpClient.getInstance(this).post(requestJson, new StringCallback() {

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                // The log is written before decryption, so it shows the body as received. If
                // decrypt throws, Gson parses that raw body.
                String result = response.body().toString();
                Log.d("RegisterEmailActivity", "onSuccess: " + result);
                try {
                    result = CryptoUtils.decrypt(result, "<des-key>");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AgreementBean responseComm = new Gson().fromJson(result, AgreementBean.class);
                if (responseComm.getResponseCode().equals("0000")) {
                    AgreementBean.AppagreementBean appagreement = responseComm.getAppagreement();
                    policyUrl = appagreement.getPolicyurl();
                    // An empty server url falls back to the agreement_url string, but policyurl is
                    // stored exactly as sent.
                    agreementUrl = TextUtils.isEmpty(appagreement.getUrl()) ? getString(R.string.agreement_url) : appagreement.getUrl();
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                Log.d("RegisterEmailActivity", "onError: xx" + response.body());
            }
        });
    }
}
