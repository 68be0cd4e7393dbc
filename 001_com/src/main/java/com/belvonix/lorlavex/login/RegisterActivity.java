/*
 * Runs one screen that either registers a new account or changes a password, picked by the
 * REGISTER_TYPE extra read in onCreate: 3001 registers and 3002 changes the password, and the same
 * value chooses the layout. Text watchers and the agreement checkbox keep the get-code and submit
 * buttons enabled only while the needed fields are filled. Tapping get-code validates the email
 * and asks the server for a six-digit code; for registration it first checks the username.
 * Submitting validates every field and posts either a password update or a registration, and a
 * successful registration logs in and opens the main screen. Each server reply is decrypted before
 * parsing, and callbacks report results to the handler field by message number, which re-enables
 * buttons and shows toasts.
 */
package com.belvonix.lorlavex.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lzy.okgo.callback.StringCallback;
import com.belvonix.lorlavex.base.CommonBaseActivity;
import com.belvonix.lorlavex.bean.AgreementBean;
import com.belvonix.lorlavex.bean.RequestJson;
import com.belvonix.lorlavex.bean.ResponseComm;
import com.belvonix.lorlavex.bean.UserInfo;
import com.belvonix.lorlavex.common.language.LanguageHelper;
import com.belvonix.lorlavex.common.utils.CryptoUtils;
import com.belvonix.lorlavex.common.utils.NetworkUtils;
import com.belvonix.lorlavex.common.utils.RegexUtils;
import com.belvonix.lorlavex.core.R;
import com.belvonix.lorlavex.main.MainActivity;
import com.belvonix.lorlavex.network.ApiConfig;
import com.belvonix.lorlavex.network.HttpClient;
import com.belvonix.lorlavex.network.callbacks.ActivityCallback;
import com.belvonix.lorlavex.view.OneKeyClearEditText;

import org.json.JSONException;
import org.json.JSONObject;
import com.belvonix.lorlavex.core.utils.ClickThrottle;
import com.belvonix.lorlavex.common.utils.DeviceUtils;

/**
 * The activity is itself the TextWatcher for four fields and the checkbox listener, so every edit
 * or tick lands in updateButtonStates.
 */
public class RegisterActivity extends CommonBaseActivity implements TextWatcher, CompoundButton.OnCheckedChangeListener {

    Toolbar toolbar;
    TextView titleView;

    /**
     * updateButtonStates reads this field and email, password and passwordAgine directly, while
     * submitForm, getCheckCode and login read the text through the TextInputLayout wrappers below.
     */
    @BindView(R.id.input_check_code)
    OneKeyClearEditText emailCheckCode;
    @BindView(R.id.email)
    OneKeyClearEditText email;
    @BindView(R.id.username)
    TextInputLayout username;
    @BindView(R.id.input_password)
    TextInputLayout inputPwd;

    @BindView(R.id.email_login_form)
    LinearLayout emailLoginForm;
    @BindView(R.id.register_button)
    Button btnRegister;
    @BindView(R.id.tv_get_checkcode)
    TextView tvGetCheckCode;

    /**
     * Built at the end of onCreate and started only by a 0000 reply in sendCodeRequest; onDestroy
     * cancels it.
     */
    private CountDownTimer codeTimer;
    /**
     * True from the first tick until onFinish or onDestroy; while it is true, updateButtonStates
     * keeps tvGetCheckCode disabled, so typing during the countdown cannot re-enable the button.
     */
    private boolean codeCounting = false;
    private FinishLoginReceiver finishReceiver;

    /**
     * Read only by sendVerifyEmail in registration mode, which falls back to
     * commonModuleMng.language while this is empty.
     */
    private String languageCode;

    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.confirm_password)
    EditText passwordAgine;
    @BindView(R.id.check_code)
    TextInputLayout checkCode;
    @BindView(R.id.custom_password)
    TextInputLayout repeatPassword;
    @BindView(R.id.rl_agreement)
    RelativeLayout rlAgreement;
    @BindView(R.id.tv_tell_user)
    TextView tvTellUser;
    @BindView(R.id.ck_agreement)
    CheckBox ckAgreement;

    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    /**
     * Starts as R.string.agreement_url in onCreate and is replaced only when queryAgreement
     * answers 0000 with a non-empty url; toAgreement passes whatever value it holds at tap time.
     */
    private String agreementUrl;
    /**
     * registerAccount takes the country the app keeps (commonModuleMng.countryId) and stops with
     * the app_info_116 toast while that is empty.
     */
    private String countryId;
    /**
     * Holds -1 when the extra is missing; values other than 3001 and 3002 match no case in any
     * switch here.
     */
    private int registerType;

    /**
     * This Handler is created in a field initializer, so it binds to the looper of the thread
     * building the activity, which is the main thread. Cases 1002, 1003, 1005 and 1006 re-enable
     * btnRegister and cases 1004, 1007 and 1014 re-enable tvGetCheckCode, because the request
     * paths disable them before posting.
     */
    Handler handler = new Handler() {
        // Each case maps one message number to a toast and, for request replies, re-enables the
        // button that the request path disabled.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    Toast.makeText(context, getString(R.string.app_info_109), Toast.LENGTH_SHORT).show();
                    break;
                case 1002:
                    btnRegister.setEnabled(true);
                    Toast.makeText(context, getString(R.string.app_info_110), Toast.LENGTH_SHORT).show();
                    break;
                case 1003:
                    btnRegister.setEnabled(true);
                    Toast.makeText(context, getString(R.string.app_info_111), Toast.LENGTH_SHORT).show();
                    break;
                case 1004:
                    tvGetCheckCode.setEnabled(true);
                    Toast.makeText(context, getString(R.string.app_info_112), Toast.LENGTH_LONG).show();
                    break;
                case 1005:
                    // Registration succeeded, so login reads the same fields again and signs in.
                    btnRegister.setEnabled(true);
                    login();
                    break;

                case 1006:
                    btnRegister.setEnabled(true);
                    Toast.makeText(context, getString(R.string.app_info_113), Toast.LENGTH_SHORT).show();
                    break;
                case 1007:
                    tvGetCheckCode.setEnabled(true);
                    Toast.makeText(context, getString(R.string.app_info_115), Toast.LENGTH_SHORT).show();
                    break;
                case 1008:
                    // Expects msg.obj to be a String and formats it into app_info_78, the same
                    // template fetchAppVersionInfo fills with the locale's country.
                    String pro = (String) msg.obj;
                    String shifouxuanzhong = getString(R.string.app_info_78);
                    String format = String.format(shifouxuanzhong, pro);
                    tvTellUser.setText(format);
                    break;
                case 1009:
                    Toast.makeText(context, getString(R.string.app_info_116), Toast.LENGTH_SHORT).show();
                    break;

                case 1012:
                    Toast.makeText(context, getString(R.string.app_info_64), Toast.LENGTH_SHORT).show();
                    break;
                case 1013:
                    Toast.makeText(context, getString(R.string.app_info_150), Toast.LENGTH_SHORT).show();
                    break;
                case 1014:
                    tvGetCheckCode.setEnabled(true);
                    Toast.makeText(context, getString(R.string.app_info_149), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Listens for RECEIVER_ACTION_FINISH_LOGINACTIVITY, so another screen can close this one by
     * broadcast. finishReceiver must already exist, which onCreate ensures by creating it on the
     * line before; onDestroy unregisters it.
     */
    private void showPermissionDialog() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("RECEIVER_ACTION_FINISH_LOGINACTIVITY");
        registerReceiver(finishReceiver, filter);
    }

    /**
     * Wires the four text fields and the checkbox to this activity's listeners, and lets the
     * keyboard action on the repeat-password field submit the form.
     */
    private void isDownloadManagerEnabled() {
        email.addTextChangedListener(this);
        password.addTextChangedListener(this);
        passwordAgine.addTextChangedListener(this);
        emailCheckCode.addTextChangedListener(this);
        ckAgreement.setOnCheckedChangeListener(this);
        repeatPassword.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // IME_NULL is the id reported for a hardware Enter key. Returning true consumes
                // the action so no other handling follows the submit.
                if (id == R.id.register || id == EditorInfo.IME_NULL) {
                    Log.d("RegisterActivity", "onEditorAction: ");
                    submitForm();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Fills tvTellUser from app_info_78 with the display country of LanguageHelper's locale.
     * Registration shows the agreement row and requests its URL; the password change uses
     * INVISIBLE, which hides the row but keeps its space in the layout.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void fetchAppVersionInfo() {
        String resultCountry = getString(R.string.app_info_78);
        String format = String.format(resultCountry, LanguageHelper.getLocale().getDisplayCountry());
        tvTellUser.setText(format);
        switch (registerType) {
            case 3001:
                rlAgreement.setVisibility(View.VISIBLE);
                onLoadMore();
                onRetry();
                break;
            case 3002:

                rlAgreement.setVisibility(View.INVISIBLE);
                break;
        }
    }

    private void onRetry() {
        new Thread(new Runnable() {
            @Override
            public void run() {

            }
        }).start();
    }

    /**
     * Posts the current language to queryAgreement and, on a 0000 reply, stores the agreement URL.
     * A network error only logs, so agreementUrl keeps the default set in onCreate.
     */
    private void onLoadMore() {

        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.Network_unavailable), Toast.LENGTH_SHORT).show();
            return;
        }
        RequestJson requestJson = new RequestJson();
        JSONObject requestTokenJson = new JSONObject();
        try {
            requestTokenJson.put("language", commonModuleMng.language);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestJson.setUrl(ApiConfig.BASE_URL + "/lorlavex/queryAgreement");
        requestJson.setParams(requestTokenJson.toString());
        HttpClient.getInstance(this).post(requestJson, new com.lzy.okgo.callback.StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> result) {
                String resultStr = result.body().toString();
                Log.d("RegisterActivity", "onSuccess: " + resultStr);
                try {
                    // If decryption throws, resultStr keeps the raw body, and Gson parses that
                    // instead.
                    resultStr = CryptoUtils.decrypt(resultStr, "RESPONSE_KEY_PLACEHOLDER");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AgreementBean agreementBean = new Gson().fromJson(resultStr, AgreementBean.class);
                if (agreementBean.getResponseCode().equals("0000")) {
                    AgreementBean.AppagreementBean appagreementBean = agreementBean.getAppagreement();
                    // An empty url in the reply falls back to the default agreement_url string
                    // rather than storing an empty link.
                    agreementUrl = TextUtils.isEmpty(appagreementBean.getUrl()) ? getString(R.string.agreement_url) : appagreementBean.getUrl();
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> result) {
                super.onError(result);
                Log.d("RegisterActivity", "onError: xx" + result.body());
            }
        });
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, setting the error only on
     * that field. Each field that passes has its error cleared with setErrorEnabled(false), so a
     * stale message from an earlier attempt disappears. Only when all checks pass, including the
     * agreement tick, does it branch on registerType to send a request.
     */
    private void submitForm() {
        String user = username.getEditText().getText().toString().trim();
        String pwd = inputPwd.getEditText().getText().toString().trim();
        String repeatPwd = repeatPassword.getEditText().getText().toString().trim();
        String checkCode1 = checkCode.getEditText().getText().toString().trim();


        boolean isUsernameValid = RegexUtils.matches("^[a-zA-Z0-9#_~!$&'()*+,;=:.\"(),:;<>@\\[\\]\\\\]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+$", user);
        if (!isUsernameValid) {
            username.setError(getResources().getString(R.string.error_invalid_username));
            return;
        }
        username.setErrorEnabled(false);

        // The password must be 8 to 20 allowed characters and contain a letter and a digit:
        // "abc12345" passes, "abcdefgh" fails the digit test and "abc123" fails the length.
        boolean isPwdDigit1Valid = RegexUtils.matches("^[a-zA-Z0-9#_~!$&'()*+,;=:.\"(),:;<>@\\[\\]\\\\]{8,20}$", pwd);
        boolean isCheckPWD = RegexUtils.containsLetter(pwd);
        boolean isPwdDigit3Valid = RegexUtils.containsDigit(pwd);
        if (!isPwdDigit1Valid || !isCheckPWD || !isPwdDigit3Valid) {
            inputPwd.setError(getResources().getString(R.string.error_invalid_password));
            return;
        }
        inputPwd.setErrorEnabled(false);

        // The repeat is compared after both values are trimmed, so surrounding spaces do not cause
        // a mismatch.
        boolean isRepeatPwdValid = repeatPwd.equals(pwd);
        if (!isRepeatPwdValid) {
            repeatPassword.setError(getResources().getString(R.string.error_invalid_repeat_password));
            return;
        }
        repeatPassword.setErrorEnabled(false);

        // Exactly six digits: "012345" passes, while "12345" and "1234567" fail.
        boolean isEmailCheckCodeValid = RegexUtils.matches("^[0-9]{6}$", checkCode1);
        if (!isEmailCheckCodeValid) {
            checkCode.setError(getResources().getString(R.string.error_invalid_emailcode));
            return;
        }
        checkCode.setErrorEnabled(false);
        // In password-change mode updateButtonStates forces this box checked, so the check passes
        // there once the fields have been edited.
        if (!ckAgreement.isChecked()) {
            Toast.makeText(context, getString(R.string.app_info_103), Toast.LENGTH_SHORT).show();
            return;
        }

        //注册
        if (registerType == 3002) {
            // A registerType other than 3001 or 3002 passes every check here but sends no request.
            updatePassword(user,pwd, checkCode1);
        } else if (registerType == 3001) {
            registerAccount(user, pwd, checkCode1);
        }
    }

    /**
     * Posts username, password and code to updatePasswordforapp with btnRegister disabled until a
     * handler message answers. 0000 sends 1006 and closes the screen, 4446 sends 1003, 4444 sends
     * 1004, and any other code, unparsable JSON or a network error sends 1002.
     */
    private void updatePassword(String username,String password, String code) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, getString(R.string.Network_unavailable), Toast.LENGTH_SHORT).show();
            return;
        }
        RequestJson requestJson = new RequestJson();
        JSONObject requestTokenJson = new JSONObject();
        try {
            requestTokenJson.put("username", username);
            requestTokenJson.put("password", password);
            requestTokenJson.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestJson.setUrl(ApiConfig.BASE_URL + "/login/updatePasswordforapp");
        requestJson.setParams(requestTokenJson.toString());
        btnRegister.setEnabled(false);
        HttpClient.getInstance(context).post(requestJson, new ActivityCallback(this) {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> result) {
                String resultStr = result.body();
                try {
                    resultStr = CryptoUtils.decrypt(resultStr, "RESPONSE_KEY_PLACEHOLDER");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("RegisterActivity", "onSuccess: " + resultStr);
                try {
                    JSONObject resultJsonObj = new JSONObject(resultStr);
                    String responseCode = (String) resultJsonObj.get("responseCode");
                    if (responseCode.equals("0000")) {
                        handler.sendEmptyMessage(1006);
                        // The 1006 message is only queued here, so its toast runs after finish has
                        // been requested.
                        finish();
                    } else if (responseCode.equals("4446")) {
                        handler.sendEmptyMessage(1003);
                    }else if (responseCode.equals("4444")) {
                        handler.sendEmptyMessage(1004);
                    } else {
                        handler.sendEmptyMessage(1002);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(1002);
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> result) {
                super.onError(result);
                Log.d("RegisterActivity", "onError: xx" + result.body());
                handler.sendEmptyMessage(1002);
            }
        });
    }

    @OnClick(R.id.tv_agreement)
    public void toAgreement(View view) {
        Intent intent = new Intent(this, AgreementActivity.class);
        intent.putExtra("TAG", agreementUrl);
        startActivity(intent);
    }

    @OnClick(R.id.tv_get_checkcode)
    public void getCheckCode(View view) {
        // The button is disabled before any check runs. Messages 1004, 1007 and 1014, the countdown's
        // onFinish, or the next text change with no countdown running enable it again.
        tvGetCheckCode.setEnabled(false);
        // When ClickThrottle reports a fast click, nothing is sent and the button stays disabled
        // until a re-enable path from the comment above runs.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        String user = username.getEditText().getText().toString().trim();
        boolean isUsernameValid = RegexUtils.matches("^[a-zA-Z0-9#_~!$&'()*+,;=:.\"(),:;<>@\\[\\]\\\\]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+$", user);
        if (!isUsernameValid) {
            username.setError(getResources().getString(R.string.error_invalid_username));
            return;
        }
        username.setErrorEnabled(false);
        // Password change sends the code at once, while registration first asks checkUsername,
        // which only calls sendVerifyEmail on a 1002 reply.
        if (registerType == 3002) {
            sendVerifyEmail(user);
        } else if (registerType == 3001) {
            checkUsername(user);
        }


    }

    /**
     * emailtype 1 goes with languageCode, or commonModuleMng.language while that is empty, for
     * registration, and emailtype 2 goes with
     * commonModuleMng.language for the password change.
     */
    private void sendVerifyEmail(String user) {
        RequestJson requestJson = new RequestJson();
        JSONObject requestTokenJson = new JSONObject();
        try {
            requestTokenJson.put("username", user);
            switch (registerType) {
                case 3001:
                    requestTokenJson.put("language", TextUtils.isEmpty(languageCode) ? commonModuleMng.language : languageCode);
                    requestTokenJson.put("emailtype", "1");
                    break;
                case 3002:
                    requestTokenJson.put("language", commonModuleMng.language);
                    requestTokenJson.put("emailtype", "2");
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestJson.setUrl(ApiConfig.BASE_URL + "/login/sendEmailforapp");
        requestJson.setParams(requestTokenJson.toString());
        sendCodeRequest(requestJson);
    }

    /**
     * Posts the username to checkUsernameforapp with a plain StringCallback. 0000 sends 1004 and
     * 1002 goes on to sendVerifyEmail. Other codes and unparsable JSON post no message, and a
     * network error sends 1014. The network check at the top returns with tvGetCheckCode still
     * disabled.
     */
    private void checkUsername(String username) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, getString(R.string.Network_unavailable), Toast.LENGTH_SHORT).show();
            return;
        }
        RequestJson requestJson = new RequestJson();
        JSONObject requestTokenJson = new JSONObject();
        try {
            requestTokenJson.put("username", username);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestJson.setUrl(ApiConfig.BASE_URL + "/login/checkUsernameforapp");
        requestJson.setParams(requestTokenJson.toString());
        HttpClient.getInstance(context).post(requestJson, new StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> result) {
                String resultStr = result.body();
                try {
                    resultStr = CryptoUtils.decrypt(resultStr, "RESPONSE_KEY_PLACEHOLDER");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("RegisterActivity", "onSuccess: " + resultStr);
                try {
                    JSONObject resultJsonObj = new JSONObject(resultStr);
                    String responseCode = (String) resultJsonObj.get("responseCode");

                    if (responseCode.equals("0000")) {
                        handler.sendEmptyMessage(1004);
                    } else if (responseCode.equals("1002")) {
                        sendVerifyEmail(username);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> result) {
                super.onError(result);
                Log.d("RegisterActivity", "onError: xx" + result.body());
                handler.sendEmptyMessage(1014);
            }
        });
    }

    @OnClick(R.id.register_button)
    public void register(View view) {
        submitForm();
    }

    /**
     * Reads the email and password back from the fields instead of taking them as arguments, so it
     * signs in with exactly what the user typed. 0000 saves the password and user info, then opens
     * MainActivity and finishes this screen 2000 ms later. 4445 and 1002 both send 1012, other
     * codes post nothing, and a network error sends 1002.
     */
    private void login() {
        String user = username.getEditText().getText().toString().trim();
        String pwd = inputPwd.getEditText().getText().toString().trim();
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, getString(R.string.Network_unavailable), Toast.LENGTH_SHORT).show();
            return;
        }
        RequestJson requestJson = new RequestJson();
        JSONObject requestTokenJson = new JSONObject();
        try {
            requestTokenJson.put("username", user);
            requestTokenJson.put("password", pwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestJson.setUrl(ApiConfig.BASE_URL + "/login/loginforapp");
        requestJson.setParams(requestTokenJson.toString());
        HttpClient.getInstance(context).post(requestJson, new ActivityCallback(this) {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> result) {
                String resultStr = result.body();
                try {
                    resultStr = CryptoUtils.decrypt(resultStr, "RESPONSE_KEY_PLACEHOLDER");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("RegisterActivity", "onSuccess: " + resultStr);
                try {
                    JSONObject resultJsonObj = new JSONObject(resultStr);
                    String responseCode = (String) resultJsonObj.get("responseCode");
                    //用户登录成功
                    if (responseCode.equals("0000")) {
                        commonModuleMng.savePassword(pwd);
                        saveUserInfo(resultJsonObj, true);
                        // Posting with a delay lets the 2000 ms pass before the new screen
                        // replaces this one; the Handler binds to the looper of the thread running
                        // this callback.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }, 2000);
                    } else if (responseCode.equals("4445")) {
                        //登录失败
                        handler.sendEmptyMessage(1012);
                    } else if (responseCode.equals("1002")) {
                        handler.sendEmptyMessage(1012);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> result) {
                super.onError(result);
                Log.d("RegisterActivity", "onError: xx" + result.body());
                handler.sendEmptyMessage(1002);
            }
        });
    }

    /**
     * Synchronized on the activity, so two calls cannot enter this method at once. Posts the
     * prepared request and parses the decrypted reply with Gson into ResponseComm.
     */
    private synchronized void sendCodeRequest(RequestJson requestJson) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, getString(R.string.Network_unavailable), Toast.LENGTH_SHORT).show();
            return;
        }
        HttpClient.getInstance(context).post(requestJson, new ActivityCallback(this) {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> result) {
                String resultStr = result.body();
                try {
                    resultStr = CryptoUtils.decrypt(resultStr, "RESPONSE_KEY_PLACEHOLDER");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("RegisterActivity", "onSuccess: " + resultStr);
                ResponseComm responseComm = new Gson().fromJson(resultStr, ResponseComm.class);
                // 0000 starts the countdown and sends 1001. 1002 sends 1013, which leaves
                // tvGetCheckCode disabled. Every other code sends 1014, which re-enables the
                // button so the user can try again.
                if (responseComm.getResponseCode().equals("0000")) {
                    codeTimer.start();
                    handler.sendEmptyMessage(1001);
                } else if (responseComm.getResponseCode().equals("1002")) {
                    handler.sendEmptyMessage(1013);
                } else if (responseComm.getResponseCode().equals("2222")) {
                    handler.sendEmptyMessage(1014);
                } else if (responseComm.getResponseCode().equals("9999")) {
                    handler.sendEmptyMessage(1014);
                } else {
                    handler.sendEmptyMessage(1014);
                }

            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> result) {
                super.onError(result);
                Log.d("RegisterActivity", "onError: xx" + result.body());
                handler.sendEmptyMessage(1014);
            }
        });
    }

    /**
     * Reads the country from commonModuleMng on each call and stops before building the request
     * while it is empty. Sends email, password, MAC address, country and code, with btnRegister
     * disabled until a message re-enables it. 0000 sends 1005, which starts login; 4446, 4444 and
     * 9999 send 1003, 1004 and 1007; any other code, a JSON error or a network error sends 1002.
     */
    private void registerAccount(String email, final String password, String code) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, getString(R.string.Network_unavailable), Toast.LENGTH_SHORT).show();
            return;
        }
        countryId = commonModuleMng.countryId;
        if (TextUtils.isEmpty(countryId)) {
            Toast.makeText(context, getString(R.string.app_info_116), Toast.LENGTH_SHORT).show();
            return;
        }

        RequestJson requestJson = new RequestJson();
        JSONObject requestTokenJson = new JSONObject();
        try {
            requestTokenJson.put("username", email);
            requestTokenJson.put("password", password);
            requestTokenJson.put("macip", DeviceUtils.getMacAddress(context));
            requestTokenJson.put("countryid", countryId);
            requestTokenJson.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        requestJson.setUrl(ApiConfig.BASE_URL + "/login/registerforapp");
        requestJson.setParams(requestTokenJson.toString());
        btnRegister.setEnabled(false);
        HttpClient.getInstance(context).post(requestJson, new ActivityCallback(this) {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> result) {
                String resultStr = result.body();
                try {
                    resultStr = CryptoUtils.decrypt(resultStr, "RESPONSE_KEY_PLACEHOLDER");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("RegisterActivity", "onSuccess: " + resultStr);
                try {
                    JSONObject resultJsonObj = new JSONObject(resultStr);
                    String responseCode = (String) resultJsonObj.get("responseCode");
                    if (responseCode.equals("0000")) {
                        // JSONObject.get throws JSONException when userInfo is absent, which takes
                        // the catch path and sends 1002 even though the code was 0000. The parsed
                        // UserInfo is only logged.
                        JSONObject userejson = (JSONObject) resultJsonObj.get("userInfo");
                        UserInfo userinfo = new Gson().fromJson(userejson.toString(), UserInfo.class);
                        Log.d("RegisterActivity", "解析结果: " + userinfo.toString());
                        handler.sendEmptyMessage(1005);
                    } else if (responseCode.equals("4446")) {
                        handler.sendEmptyMessage(1003);
                    } else if (responseCode.equals("4444")) {
                        handler.sendEmptyMessage(1004);
                    } else if (responseCode.equals("9999")) {
                        handler.sendEmptyMessage(1007);
                    } else {
                        handler.sendEmptyMessage(1002);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(1002);
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> result) {
                super.onError(result);
                Log.d("RegisterActivity", "onError: xx" + result.body());
                handler.sendEmptyMessage(1002);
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
    public void afterTextChanged(Editable editable) {
        Log.d("RegisterActivity", "afterTextChanged: ");
        updateButtonStates();
    }

    /**
     * The get-code button depends only on a non-empty email and no running countdown. The submit
     * button needs all four fields non-empty plus the agreement tick. For example, while the
     * countdown runs, typing an email still leaves get-code disabled, and submit turns on once the
     * last empty field gets a character.
     */
    private void updateButtonStates() {
        String code = emailCheckCode.getText().toString().trim();
        String user = email.getText().toString().trim();
        String pwd = password.getText().toString().trim();
        String repeatPwd = passwordAgine.getText().toString().trim();
        boolean checked;
        if (registerType==3002){
            // setChecked notifies onCheckedChanged only when the state actually changes, so the
            // nested updateButtonStates call finds the box already checked and the recursion stops
            // after one level.
            ckAgreement.setChecked(true);
            checked=true;
        }else {
            checked=ckAgreement.isChecked();
        }
        if (!TextUtils.isEmpty(user) && !codeCounting) {
            tvGetCheckCode.setEnabled(true);
        } else {
            tvGetCheckCode.setEnabled(false);
        }

        if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(user) && !TextUtils.isEmpty(pwd) &&
                !TextUtils.isEmpty(repeatPwd) && checked) {
            btnRegister.setEnabled(true);
        } else {
            btnRegister.setEnabled(false);
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        updateButtonStates();
    }

    /**
     * The order matters: the layout must be set before ButterKnife.bind and findViewById, the
     * receiver must exist before it is registered, and fetchAppVersionInfo and the listener wiring
     * need bound views. The countdown is built last, after the views it updates.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        registerType = intent.getIntExtra("REGISTER_TYPE", -1);
        switch (registerType) {
            case 3001:
                setContentView(R.layout.activity_register_bak);
                break;
            case 3002:

                setContentView(R.layout.activity_modify_pwd);
                break;
        }

        ButterKnife.bind(this);
        agreementUrl = getString(R.string.agreement_url);
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.title);
        finishReceiver = new FinishLoginReceiver();
        showPermissionDialog();
        initViews();

        setupToolbar(toolbar, true, "");
        fetchAppVersionInfo();
        isDownloadManagerEnabled();
        openAppSettings();
        //最大120s
        codeTimer = new CountDownTimer(120000, 1000) {
            // millisUntilFinished is divided by 1000 with integer division, so the first tick, a
            // few milliseconds under 120000, shows 119 followed by the app_info_80 text. Setting
            // codeCounting here, rather than when the timer starts, covers the whole countdown
            // from its first tick.
            @Override
            public void onTick(long millisUntilFinished) {
                tvGetCheckCode.setText((millisUntilFinished / 1000) + getString(R.string.app_info_80));
                tvGetCheckCode.setEnabled(false);
                codeCounting = true;
            }

            @Override
            public void onFinish() {
                tvGetCheckCode.setText(getString(R.string.app_info_79));
                tvGetCheckCode.setEnabled(true);
                codeCounting = false;
            }
        };
    }

    /**
     * Sets tvTellUser's visibility on every resume: visible when registering, INVISIBLE but still
     * taking space when changing the password.
     */
    @Override
    protected void onResume() {
        super.onResume();
        switch (registerType) {
            case 3001:
                tvTellUser.setVisibility(View.VISIBLE);
                break;
            case 3002:
                tvTellUser.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Cancelling the timer stops further ticks from touching the views after the activity is
     * destroyed, and clearing codeCounting matches that stopped state.
     */
    @Override
    protected void onDestroy() {
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }
        if (codeTimer != null) {
            codeTimer.cancel();
            codeCounting = false;
        }
        super.onDestroy();
    }

    /**
     * Finishes the activity when the finish action arrives; the action string is checked again
     * even though the filter from showPermissionDialog holds only that action.
     */
    private class FinishLoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("RECEIVER_ACTION_FINISH_LOGINACTIVITY".equals(intent.getAction())) {
                finish();
            }
        }
    }

    private void initViews() {
    }

    private void openAppSettings() {
    }
}
