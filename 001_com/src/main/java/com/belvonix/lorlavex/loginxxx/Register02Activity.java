/*
 * Drives the second registration step, where the user enters a six-digit verification code.
 * onCreate reads the account details from the launching intent, starts a 120-second countdown that
 * locks the resend link, and enables the next button only while the input is six characters long.
 * goAuthCode asks for a new code and goNext checks the entered code; both decrypt the response and
 * read a response code. Results that change the UI are posted to the handler, while a code that
 * checks out opens Register03Activity with the same extras. onDestroy clears the handler and the
 * timer.
 */
package com.belvonix.lorlavex.loginxxx;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.base.Request;
import com.necer.ndialog.a_2;
import com.belvonix.lorlavex.network.callbacks.ActivityCallback;
import com.belvonix.lorlavex.bean.ResponseComm;
import com.belvonix.lorlavex.common.utils.CryptoUtils;
import com.belvonix.lorlavex.core.R;
import com.belvonix.lorlavex.view.OneKeyClearEditText;
import com.belvonix.lorlavex.view.StateButton;

import org.json.JSONException;
import org.json.JSONObject;
import com.belvonix.lorlavex.core.utils.ClickThrottle;

/**
 * 注册：输入验证码
 */
public class Register02Activity extends BaseLRActivity  implements TextWatcher {
    /**
     * These views are filled by ButterKnife.bind in onCreate; toolbar and titleView below are not
     * bound and are looked up by hand.
     */
    @BindView(R.id.email_login_form)
    LinearLayout emailLoginForm;
    @BindView(R.id.email_check_code)
    OneKeyClearEditText emailCheckCode;
    @BindView(R.id.btn_next)
    StateButton btnNext;
    @BindView(R.id.til_checkCode)
    TextInputLayout tilCheckCode;
    @BindView(R.id.tv_goAuth_code)
    TextView tvGoAuthCode;
    @BindView(R.id.tv_hint_auth_code)
    TextView tvHintAuthCode;
    Toolbar toolbar;
    TextView titleView;

    /**
     * Copied from intent extras in onCreate and forwarded to Register03Activity when the code is
     * accepted.
     */
    private String countryId;
    private String languageNew;
    private String userInfo;
    private String accountType;
    private String codeType;
    private int registerType;
    private String phoneAreaNumber;
    /**
     * Set to true on every tick and to false when the countdown finishes.
     */
    private boolean countingDown = false;
    /**
     * Created in initCountDownTimer; it must exist before initInputWatcher or a 1001 message calls
     * start.
     */
    private CountDownTimer countDownTimer;

    // 1001: 验证码已发送; 1002: 验证码错误; 2001/2002: 短信发送次数受限
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    // Restarts the full 120-second lock on the resend link after a successful
                    // send.
                    countDownTimer.start();
                    break;
                case 1002:
                    showLongToast(getString(R.string.hint_error_auth_code));
                    break;
                case 2001:
                    // The button callback is empty, so the dialog only informs the user and the
                    // resend link stays disabled.
                    showSingleButtonDialog(false, getString(R.string.notifyTitle), getString(R.string.hint_sms_limit_account), new a_2.c() {
                        @Override
                        public void a(int retID) {
                        }
                    });
                    break;
                case 2002:
                    showSingleButtonDialog(false, getString(R.string.notifyTitle), getString(R.string.hint_sms_limit_ip), new a_2.c() {
                        @Override
                        public void a(int retID) {
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register02);
        ButterKnife.bind(this);

        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.title);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives -1, so neither branch runs and userInfo stays null;
            // setupHintText then calls contains on it, so callers must pass 3001 or 3002 with
            // uer_info.
            registerType = intent.getIntExtra("REGISTER_TYPE", -1);
            if (3001 == registerType) {
                countryId = intent.getStringExtra("countryID");
                languageNew = intent.getStringExtra("languageNew");
                userInfo = intent.getStringExtra("uer_info");
                // Only type 3001 reads the area number; for 3002 it stays null and is passed as
                // null to sendVerificationCode and Register03Activity.
                phoneAreaNumber = intent.getStringExtra("uer_info_phone_areanumber");
                accountType = intent.getStringExtra("accounttype");
                codeType = intent.getStringExtra("codetype");
            }else if (3002 == registerType) {
                countryId = intent.getStringExtra("countryID");
                languageNew = intent.getStringExtra("languageNew");
                userInfo = intent.getStringExtra("uer_info");
                accountType = intent.getStringExtra("accounttype");
                codeType = intent.getStringExtra("codetype");
            }
        }

        // Must run before initInputWatcher, which starts this timer.
        initCountDownTimer();

        setupToolbar(toolbar, true,"");
        titleView.setText(R.string.input_auth_code);
        setupHintText();
        initInputWatcher();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued 1001–2002 messages so they cannot act on the views after destroy, and
        // cancelling the timer stops further onTick calls.
        handler.removeCallbacksAndMessages(null);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void initCountDownTimer() {
        // Runs 120000 ms with a tick every 1000 ms; integer division shows whole seconds, for
        // example 45500 ms left shows 45 followed by the suffix string.
        countDownTimer = new CountDownTimer(120000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                //倒计时中
                tvGoAuthCode.setText((millisUntilFinished / 1000) + getString(R.string.app_info_80));
                tvGoAuthCode.setEnabled(false);
                countingDown = true;
            }

            @Override
            public void onFinish() {
                //倒计时完成
                tvGoAuthCode.setText(getString(R.string.app_info_79));
                tvGoAuthCode.setEnabled(true);
                countingDown = false;
            }
        };
    }

    /**
     * Both branches of the ternary yield userInfo, so the hint always shows the raw account
     * string.
     */
    private void setupHintText(){
        String tempString = !userInfo.contains("@") ? userInfo : userInfo;
        String hint = String.format(getString(R.string.hint_about_auth_code), tempString);
        tvHintAuthCode.setText(hint);
    }

    private void initInputWatcher() {
        emailCheckCode.addTextChangedListener(this);
        // The countdown starts as soon as the screen opens, so the resend link begins disabled for
        // 120 seconds.
        countDownTimer.start();
    }

    @OnClick(R.id.tv_goAuth_code)
    public void goAuthCode(View view) {
        // Rapid repeat taps return early without sending anything.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        // Disabled before the request; it is re-enabled by an unknown response code or an error,
        // 0000 hands it back to the timer, and 4455 or 4456 leave it disabled. If any of the three
        // checked fields is empty, no request is sent and it also stays disabled.
        tvGoAuthCode.setEnabled(false);
        if (!TextUtils.isEmpty(accountType) && !TextUtils.isEmpty(codeType) && !TextUtils.isEmpty(userInfo)) {
            sendVerificationCode(accountType, codeType, phoneAreaNumber, userInfo, languageNew, new ActivityCallback(this) {
                @Override
                public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                    String responseData = response.body();
                    try {
                        // If decryption throws, the raw body is parsed as it came.
                        responseData = CryptoUtils.decrypt(responseData,"12345678");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.d("Register02Activity", "onSuccess: " + responseData);
                    // The response code selects a handler message: 0000 gives 1001, 4455 gives
                    // 2001 and 4456 gives 2002.
                    ResponseComm responseComm = new Gson().fromJson(responseData, ResponseComm.class);
                    if (responseComm.getResponseCode().equals("0000")) {
                        handler.sendEmptyMessage(1001);
                    } else if (responseComm.getResponseCode().equals("4455")) {
                        handler.sendEmptyMessage(2001);
                    } else if (responseComm.getResponseCode().equals("4456")) {
                        handler.sendEmptyMessage(2002);
                    } else {
                        tvGoAuthCode.setEnabled(true);
                    }
                }

                @Override
                public void onError(com.lzy.okgo.model.Response<String> response) {
                    super.onError(response);
                    String responseData = response.body();
                    Log.d("Register02Activity", "onError: xx" + responseData);
                    tvGoAuthCode.setEnabled(true);
                }
            });
        }
    }

    @OnClick(R.id.btn_next)
    public void goNext(View view) {
        // The code is trimmed, so surrounding spaces are not sent.
        final String code = emailCheckCode.getText().toString().trim();
        // An empty code returns without a request; updateNextButtonState normally keeps the button
        // disabled until six characters are entered.
        if (TextUtils.isEmpty(code)) {
            return;
        }
        checkVerificationCode(userInfo, accountType, code, new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                // Disabled for the length of the request; onFinish re-enables it after both
                // success and error.
                btnNext.setEnabled(false);
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                String responseData = response.body();
                try {
                    responseData = CryptoUtils.decrypt(responseData,"12345678");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    JSONObject jsonObject = new JSONObject(responseData);
                    // Parsed with JSONObject here rather than Gson, reading only responseCode.
                    String responseCode = (String) jsonObject.get("responseCode");
                    if (responseCode.equals("0000")) {
                        Intent intent = new Intent(context, Register03Activity.class);
                        intent.putExtra("REGISTER_TYPE", registerType);
                        intent.putExtra("code", code);
                        intent.putExtra("uer_info", userInfo);
                        intent.putExtra("uer_info_phone_areanumber", phoneAreaNumber);
                        intent.putExtra("accounttype", accountType);
                        intent.putExtra("codetype", codeType);
                        // Type 3001 forwards the language and country it received; any other type
                        // sends the values held in commonModuleMng.
                        if(3001 == registerType){
                            intent.putExtra("languageNew", languageNew);
                            intent.putExtra("countryID", countryId);
                        }else{
                            intent.putExtra("languageNew", commonModuleMng.language);
                            intent.putExtra("countryID", commonModuleMng.countryId);
                        }

                        startActivity(intent);
                    } else if (responseCode.equals("4446")) {
                        // Shows the wrong-code toast through the handler; any other code leaves
                        // the screen unchanged.
                        handler.sendEmptyMessage(1002);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                btnNext.setEnabled(true);
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        updateNextButtonState();
    }

    /**
     * Enabled only when the trimmed text is exactly six characters: "12345" disables the button,
     * and " 123456 " enables it once trimmed.
     */
    private void updateNextButtonState() {
        String emailCode = emailCheckCode.getText().toString().trim();
        if(!TextUtils.isEmpty(emailCode) && emailCode.length() == 6){
            btnNext.setEnabled(true);
        }else{
            btnNext.setEnabled(false);
        }
    }
}
