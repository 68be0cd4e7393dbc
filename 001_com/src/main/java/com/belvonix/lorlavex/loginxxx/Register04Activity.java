/*
 * Takes an email address or phone number for a password reset, checks its format locally, asks the
 * server whether the account exists, and if it does requests a verification code and opens
 * Register02Activity. Each edit of etresetPwd reaches afterTextChanged, which enables btnNext only
 * for non-blank input. A click runs goNext, whose nested callbacks decrypt each reply, branch on
 * its responseCode, and either start the next screen or post a numeric what code to
 * messageHandler. messageHandler turns those codes into dialogs and toasts, so a new server
 * outcome needs both a sendEmptyMessage call and a matching case.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lzy.okgo.callback.StringCallback;
import com.necer.ndialog.a_2;
import com.belvonix.lorlavex.network.callbacks.ActivityCallback;
import com.belvonix.lorlavex.bean.ResponseComm;
import com.belvonix.lorlavex.common.utils.CryptoUtils;
import com.belvonix.lorlavex.common.utils.RegexUtils;
import com.belvonix.lorlavex.core.R;
import com.belvonix.lorlavex.view.OneKeyClearEditText;
import com.belvonix.lorlavex.view.StateButton;

import org.json.JSONException;
import org.json.JSONObject;

public class Register04Activity extends BaseLRActivity implements TextWatcher {

    @BindView(R.id.et_reset_pwd)
    OneKeyClearEditText etresetPwd;
    @BindView(R.id.til_reset_pwd)
    TextInputLayout tilresetPwd;
    @BindView(R.id.btn_next)
    StateButton btnNext;
    Toolbar toolbar;
    TextView titleView;

    /**
     * Built with the no-argument constructor, so it uses the Looper of the thread that creates the
     * activity and handles each message there. The network callbacks post a what code here rather
     * than building UI themselves, and a code with no case shows nothing.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1004:
                    // Posted when the existence check answers 1002. In the listener, button index
                    // 0 does nothing and index 1 opens Register01Activity with REGISTER_TYPE 3001.
                    showConfirmDialog(true, getString(R.string.notifyTitle), getString(R.string.user_is_not_exist_register_new), new a_2.c() {
                        @Override
                        public void a(int index) {
                            switch (index) {
                                case 0:
                                    break;
                                case 1:
                                    Intent intent = new Intent(Register04Activity.this, Register01Activity.class);
                                    intent.putExtra("REGISTER_TYPE", 3001);
                                    startActivity(intent);
                                    break;
                            }
                        }
                    });
                    break;
                case 1005:
                    showLongToast(getString(R.string.user_is_not_exist));
                    break;
                case 1006:
                    showLongToast(getString(R.string.request_param_error));
                    break;
                case 1007:
                    showLongToast(getString(R.string.app_info_115));
                    break;
                case 1008:
                    break;
                case 1009:
                    showLongToast(getString(R.string.auth_code_send_fail));
                    break;
                // 2001 and 2002 come from send-code replies 4455 and 4456. Their listeners ignore
                // index 0, so these dialogs only inform the user.
                case 2001:
                    showSingleButtonDialog(false, getString(R.string.notifyTitle), getString(R.string.hint_sms_limit_account), new a_2.c() {
                        @Override
                        public void a(int index) {
                            switch (index) {
                                case 0:
                                    break;
                            }
                        }
                    });
                    break;
                case 2002:
                    showSingleButtonDialog(false, getString(R.string.notifyTitle), getString(R.string.hint_sms_limit_ip), new a_2.c() {
                        @Override
                        public void a(int index) {
                            switch (index) {
                                case 0:
                                    break;
                            }
                        }
                    });
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register04);
        // Binding has to follow setContentView and come before openAppSettings, which uses
        // etresetPwd. The toolbar and title have no @BindView, so they are looked up by hand.
        ButterKnife.bind(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (TextView) findViewById(R.id.title);
        initViews();
        setupToolbar(toolbar, true, "");
        titleView.setText(R.string.reset_password);
        showPermissionDialog();
        openAppSettings();
    }

    private void initViews() {

    }

    private void showPermissionDialog() {

    }

    /**
     * Until the watcher is registered here, btnNext keeps the enabled state set by the layout.
     */
    private void openAppSettings() {
        etresetPwd.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Of the three TextWatcher methods, only this one acts: it re-checks the button after every
     * edit.
     */
    @Override
    public void afterTextChanged(Editable s) {
        isDownloadManagerEnabled();
    }

    /**
     * Trims before testing, so text made only of spaces keeps btnNext disabled. The format itself
     * is checked only on click, in goNext.
     */
    private void isDownloadManagerEnabled() {
        if (!TextUtils.isEmpty(etresetPwd.getText().toString().trim())) {
            btnNext.setEnabled(true);
        } else {
            btnNext.setEnabled(false);
        }
    }

    /**
     * The presence of '@' picks the check: with it the input must match the email pattern, and
     * without it RegexUtils.isPhoneNumber must accept it. On failure tilresetPwd shows the error
     * and no request is sent.
     */
    @OnClick(R.id.btn_next)
    public void goNext(View view) {
        final String account = etresetPwd.getText().toString().trim();
        if (account.contains("@")) {
            String emailPattern = "^[a-zA-Z0-9#_~!$&'()*+,;=:.\"(),:;<>@\\[\\]\\\\]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+$";
            if (!RegexUtils.matches(emailPattern, account)) {
                tilresetPwd.setError(getResources().getString(R.string.error_invalid_username_login));
                return;
            } else {
                tilresetPwd.setErrorEnabled(false);
            }
        } else {
            if (!RegexUtils.isPhoneNumber(account)) {
                tilresetPwd.setError(getResources().getString(R.string.error_invalid_username_login));
                return;
            } else {
                tilresetPwd.setErrorEnabled(false);
            }
        }

        // The existence reply decides the path: responseCode 0000 goes on to request a code, 1002
        // posts 1004, and any other code does nothing.
        checkUsername(account, null, new StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                String result = response.body();
                try {
                    // If decryption throws, result keeps the raw body and is parsed as it stands.
                    // A failed parse then reaches the JSONException branch and posts 1007.
                    result = CryptoUtils.decrypt(result, "<des-key>");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("Register04Activity", "onSuccess: " + result);
                String responseCode = null;
                try {
                    responseCode = (String) new JSONObject(result).get("responseCode");
                    if (responseCode.equals("0000")) {//账号已注册
                        final String accountType = account.contains("@") ? "1" : "2";
                        //账号已注册,调用发送验证码
                        sendVerificationCode(accountType, "2", null, account, commonModuleMng.language, new ActivityCallback(Register04Activity.this) {
                            @Override
                            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                                String result = response.body();
                                try {
                                    result = CryptoUtils.decrypt(result, "<des-key>");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                Log.d("Register04Activity", "onSuccess: " + result);
                                // On 0000 the reply starts Register02Activity with REGISTER_TYPE
                                // 3002. Otherwise 2222 posts 1006, 9999 posts 1007, 4455 posts
                                // 2001, 4456 posts 2002, and 1002 or any unlisted code posts 1009.
                                ResponseComm responseComm = new Gson().fromJson(result, ResponseComm.class);
                                if (responseComm.getResponseCode().equals("0000")) {//发送成功
                                    account.contains("@");
                                    // Extras are looked up by key, so the receiving screen can
                                    // find them only under these exact names, uer_info included.
                                    Intent intent1 = new Intent(Register04Activity.this.context, Register02Activity.class);
                                    intent1.putExtra("REGISTER_TYPE", 3002);
                                    intent1.putExtra("uer_info", account);
                                    intent1.putExtra("codetype", "2");
                                    intent1.putExtra("accounttype", accountType);
                                    intent1.putExtra("languageNew", commonModuleMng.language);
                                    intent1.putExtra("countryID", commonModuleMng.countryId);
                                    Register04Activity.this.startActivity(intent1);
                                } else if (responseComm.getResponseCode().equals("1002")) {
                                    messageHandler.sendEmptyMessage(1009);//"验证码发送失败，请重新尝试
                                } else if (responseComm.getResponseCode().equals("2222")) {
                                    messageHandler.sendEmptyMessage(1006);
                                } else if (responseComm.getResponseCode().equals("9999")) {
                                    messageHandler.sendEmptyMessage(1007);
                                } else if (responseComm.getResponseCode().equals("4455")) {
                                    messageHandler.sendEmptyMessage(2001);
                                } else if (responseComm.getResponseCode().equals("4456")) {
                                    messageHandler.sendEmptyMessage(2002);
                                } else {
                                    messageHandler.sendEmptyMessage(1009);//"验证码发送失败，请重新尝试
                                }
                            }

                            // A transport failure of the send-code request posts 1009, the same as
                            // an explicit 1002 reply.
                            @Override
                            public void onError(com.lzy.okgo.model.Response<String> response) {
                                super.onError(response);
                                Log.d("Register04Activity", "onError: xx" + response.body());
                                messageHandler.sendEmptyMessage(1009);
                            }
                        });
                    } else if (responseCode.equals("1002")) {//账号未注册
                        messageHandler.sendEmptyMessage(1004);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    messageHandler.sendEmptyMessage(1007);
                }
            }

            // A failed existence request posts 1007, the same code used when the reply cannot be
            // parsed.
            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                Log.d("Register04Activity", "onError: xx" + response.body());
                messageHandler.sendEmptyMessage(1007);
            }
        });
    }

}
