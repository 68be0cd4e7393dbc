/*
 * Collects a phone number and region prefix for sign-up, asks the server about that number, and if
 * the answer allows it requests an SMS code before opening Register02Activity. onCreate binds the
 * views, starts an async POST for the agreement URLs in the current language, and starts a
 * background thread that fetches the caller's country. Results from network work reach the views
 * through messageHandler as integer what codes, so views are changed only on the UI thread. Next
 * is enabled only while the trimmed phone field is non-empty and the agreement box is checked.
 * This state is recomputed on each edit, on each checkbox change, and after the code request
 * finishes. Server bodies are decrypted and then read as JSON carrying a responseCode string.
 */
package com.belvonix.lorlavex.loginxxx;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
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
import com.lzy.okgo.request.base.Request;
import com.necer.ndialog.a_2;
import com.belvonix.lorlavex.bean.AgreementBean;
import com.belvonix.lorlavex.bean.CountryInfo;
import com.belvonix.lorlavex.bean.RequestJson;
import com.belvonix.lorlavex.bean.ResponseComm;
import com.belvonix.lorlavex.common.language.LanguageHelper;
import com.belvonix.lorlavex.common.utils.CryptoUtils;
import com.belvonix.lorlavex.common.utils.NetworkUtils;
import com.belvonix.lorlavex.core.R;
import com.belvonix.lorlavex.login.AgreementActivity;
import com.belvonix.lorlavex.network.ApiConfig;
import com.belvonix.lorlavex.network.HttpClient;
import com.belvonix.lorlavex.network.callbacks.ActivityCallback;
import com.belvonix.lorlavex.view.OneKeyClearEditText;
import com.belvonix.lorlavex.view.StateButton;
import com.sahooz.library.LanguageBean;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import com.belvonix.lorlavex.common.utils.RegexUtils;

/**
 * Acts as its own TextWatcher for the phone field and checked-change listener for the agreement
 * box, both registered in openAppSettings, so every edit or toggle re-runs fetchAppVersionInfo.
 */
public class Register01Activity extends BaseLRActivity implements TextWatcher, CompoundButton.OnCheckedChangeListener {
    /**
     * titleView and toolbar are looked up with findViewById in onCreate rather than by
     * ButterKnife, so the binding class neither sets nor clears them.
     */
    TextView titleView;
    Toolbar toolbar;
    @BindView(R.id.et_username)
    OneKeyClearEditText phone;
    @BindView(R.id.til_username)
    TextInputLayout username;
    @BindView(R.id.ck_agreement)
    CheckBox ckAgreement;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.rl_agreement)
    RelativeLayout rlAgreement;
    @BindView(R.id.email_login_form)
    LinearLayout emailLoginForm;
    @BindView(R.id.btn_next)
    StateButton btnNext;
    @BindView(R.id.tv_tellUserInfo)
    TextView tvTellUserInfo;
    @BindView(R.id.tv_use_email)
    TextView tvUseEmail;
    @BindView(R.id.tv_goCountryPhone)
    TextView tvPhoneCountry;
    @BindView(R.id.ll_agreement_japan)
    LinearLayout llAgreementJapan;
    @BindView(R.id.tv_phone_title)
    TextView tvPhoneTitle;
    @BindView(R.id.ll_phone_title)
    LinearLayout llPhoneTitle;

    /**
     * Read from the REGISTER_TYPE extra in onCreate, -1 when the extra is missing, and passed
     * unchanged to Register02Activity; useEmail sends 3001 instead.
     */
    private int registerType;

    /**
     * Set from the policy URL of a queryAgreement response with code 0000; null until such a
     * response has arrived.
     */
    private String japanAgreementUrl;

    // Shows results posted from the network callbacks on the UI thread
    Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages come both from the country-fetch thread and from OkGo callbacks. A code
            // with no case here, such as 10011 sent by onLoadMore, is ignored.
            switch (msg.what) {
                case 1004:
                    // Sent when the username check answers 0000; the button callback is empty, so
                    // the dialog only informs and the user stays on this screen.
                    showSingleButtonDialog(true, getString(R.string.notifyTitle), getString(R.string.hint_user_exist), new a_2.c() {
                        @Override
                        public void a(int which) {

                        }
                    });
                    break;
                // Codes 1005, 1006, 1007 and 1009 map the code-request answers 1002, 2222, 9999
                // and 4454 to user messages.
                case 1005:
                    showLongToast(getString(R.string.user_is_not_exist));
                    break;
                case 1006:
                    showLongToast(getString(R.string.request_param_error));
                    break;
                case 1007:
                    showLongToast(getString(R.string.app_info_115));
                    break;

                // Also sent by onLoadMore when the decrypted country body is empty, so the same
                // auth_code_send_fail dialog covers both cases.
                case 1009:
                    showSingleButtonDialog(true, getString(R.string.notifyTitle), getString(R.string.auth_code_send_fail), new a_2.c() {
                        @Override
                        public void a(int which) {

                        }
                    });
                    break;
                case 2001:
                    showSingleButtonDialog(false, getString(R.string.notifyTitle), getString(R.string.hint_sms_limit_account), new a_2.c() {
                        @Override
                        public void a(int which) {

                        }
                    });
                    break;
                case 2002:
                    showSingleButtonDialog(false, getString(R.string.notifyTitle), getString(R.string.hint_sms_limit_ip), new a_2.c() {
                        @Override
                        public void a(int which) {

                        }
                    });
                    break;
                // Sent from the onError of both the username check and the code request.
                case 1014:
                    showSingleButtonDialog(true, getString(R.string.notifyTitle), getString(R.string.server_over), new a_2.c() {
                        @Override
                        public void a(int which) {

                        }
                    });
                    break;

                // msg.obj holds the CountryInfo parsed on the worker thread. The prefix label gets
                // a leading +, so code 81 shows as +81, and goNext strips that + again.
                case 1008:
                    CountryInfo countryInfo = (CountryInfo) msg.obj;

                    String langName = String.format(getString(R.string.app_info_78), countryInfo.getName());
                    tvTellUserInfo.setText(langName);
                    tvPhoneCountry.setText(countryInfo.getSortname());
                    tvPhoneTitle.setText("+" + countryInfo.getCode());
                    // For short name CN the email link is hidden, leaving phone as the only route;
                    // any other short name, including a null one, shows it.
                    if ("CN".equals(countryInfo.getSortname())) {
                        tvUseEmail.setVisibility(View.GONE);
                    } else {
                        tvUseEmail.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rigister_01);
        ButterKnife.bind(this);
        // -1 is the fallback when the extra is absent.
        registerType = getIntent().getIntExtra("REGISTER_TYPE",-1) ;

        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.title);
        showPermissionDialog();
        setupToolbar(toolbar, true, "");
        titleView.setText(R.string.rigister);
        // Must come after ButterKnife.bind, because it writes to the bound tvTellUserInfo and
        // llAgreementJapan and then starts the agreement request.
        applyRegionUi();

        // Listeners are attached only here, so until the first edit or check, Next keeps the
        // enabled state the layout gives it.
        openAppSettings();

        // Starts the country fetch last; its result arrives later as message 1008 and overwrites
        // the region text set by applyRegionUi.
        isDownloadManagerEnabled();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops messages already queued, so a country result or error still pending at destruction
        // is not applied to this activity's views.
        messageHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10086 is the request code used by goCountryPhone. Only result code 1 is handled, and
        // data then carries the chosen record under TAG; any other result leaves the labels as
        // they were.
        if (requestCode == 10086 && resultCode == 1) {
            LanguageBean.RECORDSBean.RECORDBean contr = (LanguageBean.RECORDSBean.RECORDBean) data.getSerializableExtra("TAG");
            // Unlike the 1008 path, this updates only the prefix and short name, not
            // tvTellUserInfo or the visibility of the email link.
            tvPhoneTitle.setText("+" + contr.getCode());
            tvPhoneCountry.setText(contr.getSortname());
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private void applyRegionUi() {
        // Shows the locale's display country at once, before the server's country is known;
        // message 1008 later replaces this text.
        String langName = String.format(getString(R.string.app_info_78), LanguageHelper.getLocale().getDisplayCountry());
        tvTellUserInfo.setText(langName);

        // commonModuleMng.language must be non-null here, since equals is called on it.
        if (commonModuleMng.language.equals("ja_JP")){
            llAgreementJapan.setVisibility(View.VISIBLE);
        } else {
            llAgreementJapan.setVisibility(View.GONE);
        }
        onRetry();
    }

    /**
     * Registers this activity as the text watcher and checkbox listener; it must run after
     * binding, because phone and ckAgreement are bound fields.
     */
    private void openAppSettings() {
        phone.addTextChangedListener(this);
        ckAgreement.setOnCheckedChangeListener(this);
    }

    /**
     * Only starts onLoadMore's background country request.
     */
    private void isDownloadManagerEnabled() {
        onLoadMore();
    }

    @OnClick(R.id.tv_use_email)
    public void useEmail(View view) {
        // Forwards defaultLanguage and countryCode, which onLoadMore overwrites only on a 0000
        // country response.
        Intent intent = new Intent(context, RegisterEmailActivity.class);
        intent.putExtra("REGISTER_TYPE",3001);
        intent.putExtra("languageNew",defaultLanguage);
        intent.putExtra("countryID",countryCode);
        startActivity(intent);
    }

    @OnClick(R.id.tv_agreement)
    public void goAgreement(View view) {
        Intent intent = new Intent(context, AgreementActivity.class);
        // agreementUrl comes from onRetry, which falls back to R.string.agreement_url when the
        // server gives an empty URL.
        intent.putExtra("TAG", agreementUrl);
        startActivity(intent);
    }

    @OnClick(R.id.agreement_japan)
    public void goAgreementJapan(View view) {
        Intent intent = new Intent(context, AgreementActivity.class);
        intent.putExtra("TAG", japanAgreementUrl);
        startActivity(intent);
    }

    @OnClick(R.id.ll_phone_title)
    public void goCountryPhone(View view) {
        // The chosen country comes back through onActivityResult under the same request code,
        // 10086.
        startActivityForResult(new Intent(context, CountryPindkerActivity.class), 10086);
    }

    @OnClick(R.id.btn_next)
    public void goNext(View view) {
        // Flow: require a prefix, strip its +, check the number format for 86 prefixes, then ask
        // the server via checkUsername. A 0000 answer stops with a dialog, 1002 requests an SMS
        // code, and any other code gives no feedback.
        final String uer_info_phone = phone.getText().toString().trim();
        String uer_info_phone_title = tvPhoneTitle.getText().toString().trim();

        // The prefix label is empty until message 1008 or the country picker has filled it.
        if (TextUtils.isEmpty(uer_info_phone_title)) {
            showSingleButtonDialog(false, getString(R.string.notifyTitle), getString(R.string.hint_seleced_region), new a_2.c() {
                @Override
                public void a(int which) {

                }
            });
            return ;
        }

        // Removes the displayed +, so "+86" becomes "86", the form sent to the server and passed
        // to the next screen.
        if (uer_info_phone_title.startsWith("+")){
            uer_info_phone_title = uer_info_phone_title.substring(1);
            if (uer_info_phone_title.startsWith("86")) {

            } else {

            }
        }

        // Only prefixes starting with 86 are checked with RegexUtils.isMobileNumber; numbers for
        // every other prefix go to the server unchecked.
        if (uer_info_phone_title.startsWith("86")){
            if(!RegexUtils.isMobileNumber(uer_info_phone)) {
                showLongToast(getString(R.string.input_the_right_phone_number));
                return;
            }
        }
        // A final copy of the stripped prefix, so the anonymous callbacks below can use it.
        final String uer_info_phone_areanumber = uer_info_phone_title;
        checkUsername(uer_info_phone, uer_info_phone_title, new StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                String result_comm = response.body();
                try {
                    // If decrypt throws, the undecrypted body is passed on to the JSON parse.
                    result_comm = CryptoUtils.decrypt(result_comm, "YOUR_KEY");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("Register01Activity", "onSuccess: " + result_comm);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result_comm);
                    // A missing responseCode makes get throw JSONException, which the catch below
                    // only prints.
                    String respCode = (String) jsonObject.get("responseCode");
                    if (respCode.equals("0000")) {
                        messageHandler.sendEmptyMessage(1004);
                    } else if (respCode.equals("1002")){
                        String tag_Country = defaultLanguage;
                        // The "2" and "1" passed here are the same values later sent to
                        // Register02Activity as accounttype and codetype.
                        sendVerificationCode("2","1",uer_info_phone_areanumber,uer_info_phone,tag_Country, new ActivityCallback(Register01Activity.this) {

                            @Override
                            public void onStart(Request<String, ? extends Request> request) {
                                super.onStart(request);
                                // Disabled while the request is in flight so Next cannot start a
                                // second request; onFinish restores the state.
                                btnNext.setEnabled(false);
                            }

                            @Override
                            public void onSuccess(com.lzy.okgo.model.Response<String> response) {

                                String result_comm = response.body();
                                try {
                                    result_comm = CryptoUtils.decrypt(result_comm, "YOUR_KEY");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                                Gson localGson = new Gson();
                                ResponseComm localResponseComm = localGson.fromJson(result_comm, ResponseComm.class);
                                // Only 0000 opens Register02Activity. It receives the prefix
                                // without +, the trimmed number and the request's type pair.
                                if (localResponseComm.getResponseCode().equals("0000")) {
                                    Intent intent = new Intent(context, Register02Activity.class);
                                    intent.putExtra("REGISTER_TYPE",registerType);
                                    intent.putExtra("uer_info_phone_areanumber", uer_info_phone_areanumber);
                                    intent.putExtra("uer_info", uer_info_phone);
                                    intent.putExtra("accounttype", "2");
                                    intent.putExtra("codetype", "1");
                                    intent.putExtra("languageNew",defaultLanguage);
                                    intent.putExtra("countryID",countryCode);
                                    startActivity(intent);
                                } else if (localResponseComm.getResponseCode().equals("1002")) {
                                    messageHandler.sendEmptyMessage(1005);
                                } else if (localResponseComm.getResponseCode().equals("2222")) {
                                    messageHandler.sendEmptyMessage(1006);
                                } else if (localResponseComm.getResponseCode().equals("9999")){
                                    messageHandler.sendEmptyMessage(1007);
                                } else if (localResponseComm.getResponseCode().equals("4454")){
                                    messageHandler.sendEmptyMessage(1009);
                                } else if (localResponseComm.getResponseCode().equals("4455")){//验证码发送达到当日当前帐号限额
                                    messageHandler.sendEmptyMessage(2001);
                                } else if (localResponseComm.getResponseCode().equals("4456")){//验证码发送达到当日当前IP限额
                                    messageHandler.sendEmptyMessage(2002);
                                }
                            }

                            @Override
                            public void onError(com.lzy.okgo.model.Response<String> response) {
                                super.onError(response);
                                Log.d("Register01Activity", "onError: xx" + response.body());
                                messageHandler.sendEmptyMessage(1014);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                // Runs after both success and failure, so Next returns to the
                                // state the current inputs allow.
                                fetchAppVersionInfo();
                            }
                        }
                        );

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                Log.d("Register01Activity", "onError: xx" + response.body());
                messageHandler.sendEmptyMessage(1014);
            }
        });


    }

    private void showPermissionDialog() {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Re-evaluates Next after every edit of the phone field.
        fetchAppVersionInfo();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        fetchAppVersionInfo();
    }

    /**
     * Enables Next only for a non-empty trimmed number with the box checked; for example, "  "
     * with the box checked keeps it disabled.
     */
    private void fetchAppVersionInfo() {
        String phoneStr = phone.getText().toString().trim();
        boolean isChecked = ckAgreement.isChecked();
        if (TextUtils.isEmpty(phoneStr) || !isChecked){
            btnNext.setEnabled(false);
        } else {
            btnNext.setEnabled(true);
        }
    }

    private void onRetry() {
        // When offline this returns at once. Since it runs only from onCreate, both agreement URLs
        // stay unset for this activity instance.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.Network_unavailable), Toast.LENGTH_SHORT).show();
            return;
        }
        RequestJson localRequestJson = new RequestJson();
        JSONObject localJSONObject = new JSONObject();
        try {
            // Uses the same language value that applyRegionUi compares with "ja_JP".
            localJSONObject.put("language", commonModuleMng.language);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        localRequestJson.setUrl(ApiConfig.BASE_URL + "/lorlavex/queryAgreement");
        localRequestJson.setParams(localJSONObject.toString());

        HttpClient.getInstance(this).post(localRequestJson, new StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                String responseStr = response.body().toString();
                Log.d("Register01Activity", "onSuccess: " + responseStr);
                try {
                    responseStr = CryptoUtils.decrypt(responseStr, "YOUR_KEY");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Gson localGson = new Gson();
                AgreementBean localagreementBean = localGson.fromJson(responseStr, AgreementBean.class);
                // Both URLs change only on 0000; on any other code they keep their earlier values.
                if (localagreementBean.getResponseCode().equals("0000")) {
                    AgreementBean.AppagreementBean localAgreementBean = localagreementBean.getAppagreement();
                    japanAgreementUrl = localAgreementBean.getPolicyurl();
                    // An empty server URL falls back to the bundled agreement_url string.
                    agreementUrl = TextUtils.isEmpty(localAgreementBean.getUrl()) ? getString(R.string.agreement_url) : localAgreementBean.getUrl();
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                Log.d("Register01Activity", "onError: xx"+response.body());
            }
        });
    }

    /**
     * Runs the blocking getSync on a new thread and hands the parsed country to the UI thread as
     * message 1008, instead of touching views here.
     */
    private void onLoadMore() {

        new Thread(new Runnable(){

            @Override
            public void run() {
                CountryInfo countryInfo = null;
                try {
                    String url = ApiConfig.BASE_URL + "/country/queryCountryInfo";
                    Response response = HttpClient.getInstance(context).getSync(url);
                    // string() reads the whole response body on this worker thread.
                    String result_comm = response.body().string();

                    try {
                        result_comm = CryptoUtils.decrypt(result_comm, "YOUR_KEY");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // An empty result, whether the body itself or the result of decrypt, reports
                    // 1009 and skips JSON parsing.
                    if (TextUtils.isEmpty(result_comm)){
                        messageHandler.sendEmptyMessage(1009);
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(result_comm);
                        String respCode = (String) jsonObject.get("responseCode");
                        if (respCode.equals("0000")) {
                            JSONObject childObject = (JSONObject) jsonObject.get("country");
                            Gson localGson = new Gson();
                            countryInfo = localGson.fromJson(childObject.toString(), CountryInfo.class);

                            // Written on this worker thread and read later on the UI thread by
                            // useEmail, goNext and the code request.
                            defaultLanguage = countryInfo.getLanguage();
                            countryCode = countryInfo.getCountryid();
                            String queryCountryCode = countryInfo.getCurrency();
                            queryCountryCode = countryInfo.getSortname();
                            // Message.obtain takes a pooled Message; obj carries the CountryInfo
                            // to case 1008.
                            Message message = Message.obtain();
                            message.obj = countryInfo;
                            message.what = 1008;
                            messageHandler.sendMessage(message);
                        } else{
                            // Any non-0000 code, a JSON error or an IOException all send 10011.
                            messageHandler.sendEmptyMessage(10011);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        messageHandler.sendEmptyMessage(10011);
                    }


                } catch (IOException e) {
                    e.printStackTrace();
                    messageHandler.sendEmptyMessage(10011);
                }
            }
        }).start();



    }
}
