/*
 * Runs the sign-in screen: a username (email or phone) and password form sent to the app server,
 * plus buttons that start WeChat, QQ, Weibo, Facebook or Twitter authorization. Each provider flow
 * opens the provider's UI and gets its result through onActivityResult or an SDK listener. It then
 * fetches the user's id, name and picture and ends in thirdPartyLogin. Password logins end in
 * loginWithServer, and both paths call onLoginSuccess on a "0000" response code. Network callbacks
 * and the country lookup thread turn results into integer codes for handler, which shows toasts or
 * dialogs and may finish the activity.
 */
package com.belvonix.lorlavex.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.belvonix.lorlavex.bean.CountryInfo;
import com.belvonix.lorlavex.bean.QQUnionidRequest;
import com.belvonix.lorlavex.bean.QQUser;
import com.belvonix.lorlavex.bean.RequestJson;
import com.belvonix.lorlavex.bean.WBUser;
import com.belvonix.lorlavex.common.utils.AppNotifier;
import com.belvonix.lorlavex.common.utils.AppUtil;
import com.belvonix.lorlavex.common.utils.CryptoUtils;
import com.belvonix.lorlavex.common.utils.NetworkUtils;
import com.belvonix.lorlavex.common.utils.RegexUtils;
import com.belvonix.lorlavex.common.utils.SnackUtils;
import com.belvonix.lorlavex.helper.LoginHelper;
import com.belvonix.lorlavex.network.ApiConfig;
import com.belvonix.lorlavex.network.HttpClient;
import com.belvonix.lorlavex.network.callbacks.ActivityCallback;
import com.belvonix.lorlavex.core.R;
import com.belvonix.lorlavex.loginxxx.BaseLRActivity;
import com.belvonix.lorlavex.loginxxx.Register01Activity;
import com.belvonix.lorlavex.loginxxx.Register04Activity;
import com.belvonix.lorlavex.view.OneKeyClearEditText;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.models.User;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements TextWatcher for both input fields, so any edit to either one re-checks whether the
 * sign-in button should be enabled.
 */
public class LoginActivity extends BaseLRActivity implements TextWatcher {

    /**
     * Username field; attemptLogin accepts either an email or a phone number here and reads the
     * same text through tilUsername rather than this reference.
     */
    @BindView(R.id.et_email)
    OneKeyClearEditText email;
    @BindView(R.id.et_password)
    EditText password;
    @BindView(R.id.til_username)
    TextInputLayout tilUsername;
    @BindView(R.id.til_password)
    TextInputLayout tilPassword;
    @BindView(R.id.email_sign_in_button)
    Button emailSignInButton;
    @BindView(R.id.email_login_form)
    LinearLayout emailLoginForm;
    @BindView(R.id.tv_toRegister)
    TextView tvToRegister;
    @BindView(R.id.tv_reSetPwd)
    TextView tvReSetPwd;
    @BindView(R.id.login_other)
    RelativeLayout loginOther;
    @BindView(R.id.iv_login_wx)
    ImageView ivLoginWX;
    @BindView(R.id.iv_loginWX_cn)
    ImageView ivLoginWXCN;
    @BindView(R.id.iv_loginQQ_cn)
    ImageView ivLoginQQCN;
    @BindView(R.id.iv_loginWeibo_cn)
    ImageView ivLoginWeiboCN;
    /**
     * loginOtherOversea and loginOtherChina are alternative rows of provider buttons; onCreate
     * shows exactly one of them, chosen by the stored country short name.
     */
    @BindView(R.id.LoginRelativeWX_oversea)
    RelativeLayout loginOtherOversea;
    @BindView(R.id.LoginRelative_CN)
    RelativeLayout loginOtherChina;
    @BindView(R.id.iv_loginFB)
    ImageView ivLoginFB;


    /**
     * These SDK handles stay null until their login button is tapped, and each tap creates them
     * again; onActivityResult checks each one for null before forwarding.
     */
    private SsoHandler ssoHandler;
    private TwitterAuthClient twitterAuthClient;
    private Tencent tencent;
    private UserInfo qqUserInfo;
    private IWXAPI wxApi;  // IWXAPI 是第三方app和微信通信的openapi接口
    private CallbackManager callbackManager;
    /**
     * Passed to tencent.login; onActivityResult hands QQ results to a new QqLoginListener instead,
     * which acts the same because that class holds no state.
     */
    private QqLoginListener qqListener = new QqLoginListener();

    /**
     * Closes this screen when another component broadcasts the finish action; registered in
     * onCreate and unregistered in onDestroy.
     */
    private LoginReceiver receiver;
    Toolbar toolbar;
    TextView titleText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the background country lookup before the layout is inflated; the thread only
        // writes fields and sends handler messages, so it needs no views.
        initData();
        // The Facebook SDK is initialized here, before any LoginManager call that LoginFB may make
        // later.
        openAppSettings();//初始化FB

        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // The receiver must exist before registerLoginReceiver, which registers this field.
        receiver = new LoginReceiver();
        registerLoginReceiver();
        toolbar = findViewById(R.id.toolbar);
        titleText = findViewById(R.id.title);
        setupToolbar(toolbar, true, "");

        // Only the exact short name "CN" shows the China row (WeChat, QQ, Weibo); any other value,
        // including null, shows the overseas row.
        if ("CN".equals(commonModuleMng.getCountrySortname())) {
            loginOtherChina.setVisibility(View.VISIBLE);
            loginOtherOversea.setVisibility(View.GONE);
        } else {
            loginOtherChina.setVisibility(View.GONE);
            loginOtherOversea.setVisibility(View.VISIBLE);
        }

        // Restores the last saved user from "user.bak" so the username can be prefilled; with no
        // saved user, the fields stay as inflated.
        AppNotifier notifier = new AppNotifier(this);
        com.belvonix.lorlavex.bean.UserInfo userInfo = (com.belvonix.lorlavex.bean.UserInfo) notifier.read("user.bak");
        boolean isAutoLogin = commonModuleMng.isAutoLogin();
        if (userInfo != null) {
            // Both branches clear the password; only when auto-login is off is focus moved to the
            // password field so the user can type it at once.
            if (isAutoLogin) {
                password.setText("");
            } else {
                password.setText("");
                password.setFocusable(true);
                password.setFocusableInTouchMode(true);
                password.requestFocus();
            }
            String username = userInfo.getUsername();
            if (!TextUtils.isEmpty(username)) {
                if (username.contains("@") || RegexUtils.isPhoneNumber(username)) {
                    email.setText(username);
                } else {
                    email.setFocusable(true);
                    email.setFocusableInTouchMode(true);
                    email.requestFocus();
                }
            } else {
                email.setFocusable(true);
                email.setFocusableInTouchMode(true);
                email.requestFocus();
            }
            // Called directly because the text watchers are attached only at the end of onCreate,
            // so the setText calls above do not trigger afterTextChanged.
            updateSignInButtonState();
        }

        // Every time the password field gains focus, its text is wiped, so leaving and returning
        // to it means typing the password again.
        password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    password.setText("");
                }
            }
        });
        password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // IME_ACTION_DONE comes from the soft keyboard's action key and IME_NULL from a
                // hardware Enter; returning true consumes the event so the keyboard does not also
                // handle it.
                if (id == EditorInfo.IME_ACTION_DONE || id == EditorInfo.IME_NULL) {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });
        emailSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin();
            }
        });
        // Both fields share this activity as watcher, so afterTextChanged fires for edits in
        // either one.
        email.addTextChangedListener(this);
        password.addTextChangedListener(this);
    }

    private void initData() {
        // Runs only the country lookup below.
        this.showPermissionDialog();
    }

    /**
     * Fetches the user's country from the server on a new thread and stores its language and id in
     * defaultLanguage and countryCode. Any failure sends 10011 to handler; its switch has no case
     * for that code, so it reaches the default branch.
     */
    private void showPermissionDialog() {//联网获取默认语言和ID

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String apiName = "/country/queryCountryInfo";
                    String url = ApiConfig.BASE_URL + apiName;
                    // getSync blocks until the response arrives, which is why this runs on its own
                    // thread and not the main thread.
                    okhttp3.Response response = HttpClient.getInstance(context).getSync(url);

                    String responseBody = response.body().string();
                    try {
                        // If decryption throws, responseBody keeps the raw body, so the JSON parse
                        // below is the step that then fails and sends 10011.
                        responseBody = CryptoUtils.decrypt(responseBody, "YOUR_DES_KEY");//数据解密
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (TextUtils.isEmpty(responseBody)) {
                        handler.sendEmptyMessage(10011);
                        return;
                    }

                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        String responseCode = (String) jsonObject.get("responseCode");
                        // "0000" is the server's success code here, as in loginWithServer and
                        // thirdPartyLogin; any other code is treated as a failed lookup.
                        if (responseCode.equals("0000")) {
                            JSONObject jsonObjectCountry = (JSONObject) jsonObject.get("country");

                            Gson gson = new Gson();
                            CountryInfo info = gson.fromJson(jsonObjectCountry.toString(), CountryInfo.class);
                            // Written from this worker thread; thirdPartyLogin later sends
                            // countryCode as "countryid", so it carries this value only once this
                            // thread has set it.
                            defaultLanguage = info.getLanguage();
                            countryCode = info.getCountryid();
                            info.getCurrency();
                            info.getSortname();
                        } else {
                            handler.sendEmptyMessage(10011);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(10011);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(10011);
                }
            }
        }).start();
    }

    //初始化Facebook SDK
    private void openAppSettings() {
        // Must run before LoginManager and AccessToken are used in LoginFB and
        // handleFacebookProfile.
        FacebookSdk.sdkInitialize(getApplicationContext());
    }

    //设置Twitter
    private void isDownloadManagerEnabled() {
        // Sets up Fabric with the Twitter config and creates a new TwitterAuthClient; LoginTwitter
        // calls this on every tap, right before authorize.
        TwitterAuthConfig authConfig = new TwitterAuthConfig("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
        Fabric.with(this, new Twitter(authConfig));
        twitterAuthClient = new TwitterAuthClient();
    }

    //设置QQ
    private void fetchAppVersionInfo() {
        // Creates the Tencent instance that tencent.login, saveQqToken and fetchQqUserInfo all
        // use, so a second QQ tap replaces the token-holding instance.
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());
    }

    //设置新浪微博
    private void onRetry() {
        // Installs the Weibo SDK with the requested permission scopes and then creates ssoHandler,
        // which both LoginWeibo and onActivityResult need to be non-null.
        WbSdk.install(this, new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://www.baidu.com/?tn=93380420_hao_pg",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"));
        ssoHandler = new SsoHandler(this);
    }

    //设置微信
    private void onLoadMore() {
        // Registers the app id with WeChat before sendReq; both WeChat click handlers call this
        // right before building their SendAuth request.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        // 将该app注册到微信
        wxApi.registerApp("YOUR_WX_APP_ID");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the progress dialog that a login button showed before handing off to a provider's
        // app, once this screen is back in the foreground.
        dismissProgressDialog();
    }

    @Override
    protected void onStop() {
        super.onStop();
        dismissProgressDialog();
    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where onCreate did not get as far as creating the
        // receiver.
        if (receiver != null)
            unregisterReceiver(receiver);
        // Drops pending handler messages so a late 1001 or error code cannot show a toast for, or
        // finish, an activity that is already destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    //ActivityResult
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is offered to each SDK that has been set up, with no filtering by
        // requestCode; providers the user never tapped are skipped because their handles are still
        // null.
        if (ssoHandler != null)
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        if (tencent != null)
            Tencent.onActivityResultData(requestCode, resultCode, data, new QqLoginListener());
        if (twitterAuthClient != null)
            twitterAuthClient.onActivityResult(requestCode, resultCode, data);
        if (callbackManager != null)
            callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    //用当前的Facebook资料进行第三方登录

    private void handleFacebookProfile() {

        // Both a current Facebook token and a current Profile are required; if either is missing,
        // nothing is sent to the server and no handler message is produced.
        boolean isLoggedIn = AccessToken.getCurrentAccessToken() != null;
        Profile profile = null;
        profile = Profile.getCurrentProfile();

        if (isLoggedIn && profile != null) {
            String account = profile.getId();
            String accessToken = AccessToken.getCurrentAccessToken().getToken();
            // The Facebook user id goes in the first argument (sent as "appkey") and the tag
            // "facebook" in the fourth (sent as "account"), with a 100x100 picture URI as
            // headpicurl.
            thirdPartyLogin(account, profile.getName(), profile.getProfilePictureUri(100, 100).toString(), "facebook", accessToken);

            // Debug output of the profile fields; it has no effect on the login.
            System.out.println("getUserId------------------" + AccessToken.getCurrentAccessToken().getUserId());
            System.out.println("getFirstName------------------" + profile.getFirstName());
            System.out.println("getId------------------" + profile.getId());
            System.out.println("getLastName------------------" + profile.getLastName());
            System.out.println("getMiddleName------------------" + profile.getMiddleName());
            System.out.println("getName------------------" + profile.getName());
            System.out.println("getProfilePictureUri(50, 50)------------------" + profile.getProfilePictureUri(50, 50));
            System.out.println("getCurrentProfile------------------" + Profile.getCurrentProfile().toString());
        }

    }

    @OnClick(R.id.iv_login_wx) // 国外微信登陆按钮
    public void LoginWX_oversea(View view) {

        // Without the WeChat app, a dialog is shown and no request is sent.
        if (!AppUtil.isAppInstalled(this, "com.tencent.mm")) {
            showConfirmDialog(true,
                    getString(R.string.notifyTitle),
                    getString(R.string.app_info_108),
                    null);
            return;
        }
        showProgressDialog(getString(R.string.app_info_95));
        onLoadMore();
        SendAuth.Req req = new SendAuth.Req();
        // Asks WeChat for the "snsapi_userinfo" scope; the fixed state string goes out with the
        // request.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        wxApi.sendReq(req);    // 调用微信客户端来发出一个授权申请

    }

    @OnClick(R.id.iv_loginFB)//Facebook
    public void LoginFB(View view) {

        // manager is the same singleton as LoginManager.getInstance() on the next line.
        final LoginManager manager = LoginManager.getInstance();

        LoginManager.getInstance().logInWithReadPermissions(
                LoginActivity.this,
                Arrays.asList("public_profile", "email"));

        // The callback manager is created after the login is started, yet still in time: the login
        // result comes back later through onActivityResult on the main thread, after this method
        // has returned.
        callbackManager = CallbackManager.Factory.create();
        //登录的最终结果通过 FacebookCallback 提供。
        manager.registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        handleFacebookProfile();
                        // The success snackbar is shown even when handleFacebookProfile finds no
                        // profile and sends nothing.
                        SnackUtils.make(ivLoginFB, "Login Success with Facebook !", 5).show();
                    }

                    @Override
                    public void onCancel() {
                        SnackUtils.make(ivLoginFB, "Login Cancel with Facebook!", 3).show();
                    }

                    @Override
                    public void onError(FacebookException e) {
                        // For an authorization error with a cached token, the cache is cleared by
                        // logging out and the same login is started again; any other error only
                        // shows a snackbar.
                        if (e instanceof FacebookAuthorizationException) {
                            if (AccessToken.getCurrentAccessToken() != null) {//清除登录缓存
                                LoginManager.getInstance().logOut();//再次登录
                                LoginManager.getInstance().logInWithReadPermissions(
                                        LoginActivity.this,
                                        Arrays.asList("public_profile", "email"));
                            }
                        } else {
                            SnackUtils.make(ivLoginFB, "Login Error with Facebook!", 4).show();
                        }
                    }
                });
    }

    @OnClick(R.id.iv_login_twitter)//Twitter
    public void LoginTwitter(View view) {
        // Without the Twitter app, a dialog is shown and authorization is not started.
        if (!AppUtil.isAppInstalled(this, "com.twitter.android")) {
            showConfirmDialog(true,
                    getString(R.string.notifyTitle),
                    getString(R.string.app_info_146),
                    null);
            return;
        }

        showProgressDialog(getString(R.string.app_info_95));
        // Must run before authorize, since it is what creates twitterAuthClient.
        isDownloadManagerEnabled();

        twitterAuthClient.authorize(this, new com.twitter.sdk.android.core.Callback<TwitterSession>() {

            @Override
            public void success(Result<TwitterSession> result) {
                Toast.makeText(context, "login.........", Toast.LENGTH_SHORT).show();
                // The token object's String.valueOf form is sent as the access token, and the
                // numeric user id is turned into a string for the account.
                String accessToken = String.valueOf(result.data.getAuthToken());
                String account = result.data.getUserId() + "";
                String screenName = result.data.getUserName();
                if (accessToken != null && account != null) {
                    // The user's name and image still have to be fetched, so loadTwitterUser makes
                    // the server call, not this callback.
                    loadTwitterUser(account, "twitter", accessToken);
                }
            }

            @Override
            public void failure(TwitterException exception) {
                // Only a toast; the progress dialog is left to onResume or onStop to dismiss.
                Toast.makeText(context, "login fail", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @OnClick(R.id.iv_loginQQ_cn) // QQ
    public void LoginQQ(View view) {
        // Creates the Tencent instance that this login call needs. Unlike the other providers,
        // there is no app-installed check and no progress dialog.
        fetchAppVersionInfo();

        // Requests scope "all"; the result reaches QqLoginListener either directly or through
        // onActivityResult.
        tencent.login(LoginActivity.this, "all", qqListener);
    }

    @OnClick(R.id.iv_loginWeibo_cn) // sina
    public void LoginWeibo(View view) {
        showProgressDialog(getString(R.string.app_info_95));
        // Creates ssoHandler, which the next line and onActivityResult both use.
        onRetry();
        // On success, WeiboAuthListener passes the token to loadWeiboUserInfo.
        ssoHandler.authorize(new WeiboAuthListener());// 设置微博认证监听器
    }

    @OnClick(R.id.iv_loginWX_cn) // 国内微信登陆按钮
    public void LoginWX_CN(View view) {

        if (!AppUtil.isAppInstalled(this, "com.tencent.mm")) {
            showConfirmDialog(true,
                    getString(R.string.notifyTitle),
                    getString(R.string.app_info_108),
                    null);
            return;
        }
        showProgressDialog(getString(R.string.app_info_95));
        onLoadMore();
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        wxApi.sendReq(req);// 调用微信客户端来发出一个授权申请
    }

    @OnClick(R.id.tv_toRegister)
    public void toRegister(View view) {
        Intent intent = new Intent(LoginActivity.this, Register01Activity.class);
        // Type 3001 is what this screen sends to Register01Activity for a new account, as the 1009
        // dialog also does; reset password uses 3002 with Register04Activity.
        intent.putExtra("REGISTER_TYPE", 3001);
        startActivity(intent);
    }

    @OnClick(R.id.tv_reSetPwd)
    public void reSetPwd(View view) {
        Intent intent = new Intent(LoginActivity.this, Register04Activity.class);
        intent.putExtra("REGISTER_TYPE", 3002);
        startActivity(intent);
    }

    private void registerLoginReceiver() {
        IntentFilter filter = new IntentFilter();
        // Any broadcast with this action closes the login screen, which lets other screens dismiss
        // it.
        filter.addAction("RECEIVER_ACTION_FINISH_LOGINACTIVITY");
        registerReceiver(receiver, filter);
    }

    private class LoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Checks the action again, because onReceive is the single entry point for any intent
            // delivered to this receiver.
            if ("RECEIVER_ACTION_FINISH_LOGINACTIVITY".equals(intent.getAction()))
                finish();
        }
    }

    /**
     * Checks the form locally before calling loginWithServer. On the first failing rule it sets an
     * error on that field and stops, so the server is asked only when both fields pass.
     */
    private void attemptLogin() {
        String username = tilUsername.getEditText().getText().toString().trim();
        String passwords = tilPassword.getEditText().getText().toString().trim();

        // Any '@' selects email rules; without one, the text must pass as a phone number or the
        // same invalid-username error is shown.
        if (username.contains("@")) {//邮箱
            boolean emailRight = RegexUtils.matches("^[a-zA-Z0-9#_~!$&'()*+,;=:.\"(),:;<>@\\[\\]\\\\]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+$", username);//验证邮箱正则表达式
            if (!emailRight) {
                tilUsername.setError(getResources().getString(R.string.error_invalid_username_login));
                return;
            }
            tilUsername.setErrorEnabled(false);
        } else {//有可能是电话号码
            boolean phone = RegexUtils.isPhoneNumber(username);//验证电话号码正则表达式
            if (!phone) {
                tilUsername.setError(getResources().getString(R.string.error_invalid_username_login));
                return;
            }
            tilUsername.setErrorEnabled(false);
        }

        // A length of 8 to 20 from the allowed set, plus at least one letter and one digit:
        // "abc12345" passes, "abcdefgh" fails the digit check and "abc123" fails the length.
        boolean isPasswordOk = RegexUtils.matches("^[a-zA-Z0-9#_~!$&'()*+,;=:.\"(),:;<>@\\[\\]\\\\]{8,20}$", passwords);//验证密码正则表达式
        boolean shouldLetter = RegexUtils.containsLetter(passwords);//验证必须有字母
        boolean shouldNum = RegexUtils.containsDigit(passwords);//验证必须有数字
        if (!isPasswordOk || (!shouldLetter) || (!shouldNum)) {
            tilPassword.setError(getResources().getString(R.string.error_invalid_password));
            return;
        }
        // Clears an earlier error only once every check has passed.
        tilPassword.setErrorEnabled(false);
        loginWithServer();
    }


    private void loginWithServer() {
        // With no network, a toast is shown and no request is made.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, getString(R.string.Network_unavailable),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        RequestJson json = new RequestJson();
        JSONObject jsonObject = new JSONObject();
        try {
            // Reads the fields again, trimmed, so the values sent match what attemptLogin
            // validated.
            jsonObject.put("username", tilUsername.getEditText().getText().toString().trim());
            jsonObject.put("password", tilPassword.getEditText().getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        json.setUrl(ApiConfig.BASE_URL + "/login/loginforapp");
        json.setParams(jsonObject.toString());

        HttpClient.getInstance(context).post(json, new ActivityCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                String data = response.body();
                try {
                    // If decryption throws, the raw body is parsed instead.
                    data = CryptoUtils.decrypt(data, "YOUR_DES_KEY");//数据解密
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("LoginActivity", "onSuccess: " + data);


                try {
                    JSONObject jsonObj = new JSONObject(data);
                    String respCode = (String) jsonObj.get("responseCode");

                    // Server codes map to handler messages: "4445" gives 1002 (wrong password),
                    // "1002" gives 1009 (account not found) and "9999" gives 1007. Any other code
                    // sends nothing and leaves the screen unchanged.
                    if (respCode.equals("0000")) {//{"responseCode":"0000"}

                        // The password is stored before onLoginSuccess, so it is already saved
                        // when the user data and login callback are handled.
                        commonModuleMng.savePassword(tilPassword.getEditText().getText().toString().trim());
                        onLoginSuccess(jsonObj);

                    } else if (respCode.equals("4445")) {
                        handler.sendEmptyMessage(1002);
                    } else if (respCode.equals("1002")) {
                        handler.sendEmptyMessage(1009);
                    } else if (respCode.equals("9999")) {
                        handler.sendEmptyMessage(1007);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not JSON, for example one that failed to decrypt, is shown as
                    // the general failure 1007.
                    handler.sendEmptyMessage(1007);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.d("LoginActivity", "onError: xx" + response.body());
                handler.sendEmptyMessage(1007);
            }
        });
    }

    /**
     * Created while the activity is being built on the main thread, so messages sent from the
     * lookup thread or network callbacks are handled on the UI thread, where toasts, dialogs and
     * finish() are allowed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Not sent from anywhere in this class; it shows a toast, closes the progress
                // dialog and finishes.
                case 1005:
                    Toast.makeText(context, getString(R.string.app_info_129), Toast.LENGTH_SHORT).show();
                    dismissProgressDialog();
                    finish();
                    break;
                // Sent by onLoginSuccess; it finishes the screen after the login data has been
                // saved.
                case 1001:
                    Toast.makeText(context, getString(R.string.app_info_63), Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case 1002:
                    Toast.makeText(context, R.string.password_failed, Toast.LENGTH_SHORT).show();
                    break;
                // Sent on any failure in the QQ unionid step.
                case 1006:
                    Toast.makeText(context, getString(R.string.app_info_130), Toast.LENGTH_SHORT).show();
                    dismissProgressDialog();
                    break;
                // Used for failed password logins, both from server error codes and from request
                // errors.
                case 1007:
                    Toast.makeText(context, getString(R.string.app_info_148), Toast.LENGTH_LONG).show();
                    dismissProgressDialog();
                    break;
                // Used for failed third-party logins; it shows the same text as 1007.
                case 1008:
                    Toast.makeText(context, getString(R.string.app_info_148), Toast.LENGTH_LONG).show();
                    dismissProgressDialog();
                    break;
                // The account was not found. For an email, a one-button notice is shown; for a
                // phone number, a confirm dialog offers to register it.
                case 1009:
                    String username = tilUsername.getEditText().getText().toString().trim();
                    boolean contains = username.contains("@");//false表示电话
                    if (contains == true) {
                        showSingleButtonDialog(true,
                                getString(R.string.notifyTitle),
                                getString(R.string.user_is_not_exist),
                                null);
                    } else {
                        showConfirmDialog(true, getString(R.string.notifyTitle), getString(R.string.account_not_exist),
                                new com.necer.ndialog.a_2.c() {
                                    @Override
                                    public void a(int which) {
                                        switch (which) {
                                            // Button 1 starts registration with the typed
                                            // username; any other button only closes the dialog.
                                            case 1:
                                                String usename = tilUsername.getEditText().getText().toString().trim();
                                                boolean isChindland = usename.contains("@");
                                                // Both branches start Register01Activity with type
                                                // 3001 and the typed username as REGISTER_USER_INFO.
                                                if (isChindland && !"zh_CN".equals(commonModuleMng.language)) {//不是国内又是邮箱
                                                    Intent intent = new Intent(LoginActivity.this, Register01Activity.class);
                                                    intent.putExtra("REGISTER_TYPE", 3001);
                                                    intent.putExtra("REGISTER_USER_INFO", usename);
                                                    startActivity(intent);
                                                } else {//国内都去
                                                    Intent intent = new Intent(LoginActivity.this, Register01Activity.class);
                                                    intent.putExtra("REGISTER_TYPE", 3001);
                                                    intent.putExtra("REGISTER_USER_INFO", usename);
                                                    startActivity(intent);
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                });
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sends a provider login to the server. Callers pass the provider's user id first (sent as
     * "appkey") and a provider tag fourth (sent as "account"), for example ("123", "Ann", picUrl,
     * "qq", token). A "0000" reply goes through onLoginSuccess; anything else sends 1008.
     */
    protected void thirdPartyLogin(String appkey, String nickName, String headpicurl, String account, String accessToken) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.Network_unavailable),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            RequestJson json = new RequestJson();

            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("appkey", appkey);
                jsonObject.put("nickname", nickName);
                jsonObject.put("headpicurl", headpicurl);
                // Along with the provider data, it sends the app version code, the channel from
                // commonModuleMng and the country id fetched at startup.
                jsonObject.put("versioncode", AppUtil.getVersionCode(context));
                jsonObject.put("channel", commonModuleMng.getChannel());
                jsonObject.put("accesstoken", accessToken);
                jsonObject.put("account", account);
                jsonObject.put("countryid", countryCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            json.setUrl(ApiConfig.BASE_URL + "/login/thirdbindingloginforapp_1_1");
            json.setParams(jsonObject.toString());

            // Uses a plain StringCallback, unlike the ActivityCallback in loginWithServer.
            HttpClient.getInstance(context).post(json, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    String data = response.body();

                    try {
                        data = CryptoUtils.decrypt(data, "YOUR_DES_KEY");//数据解密
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.d("LoginActivity", "onSuccess: " + data);

                    try {
                        JSONObject jsonObj = new JSONObject(data);
                        String respCode = (String) jsonObj.get("responseCode");

                        // Unlike a password login, no password is saved before onLoginSuccess.
                        if (respCode.equals("0000")) {
                            onLoginSuccess(jsonObj);
                        } else {
                            handler.sendEmptyMessage(1008);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(1008);
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    Log.d("LoginActivity", "onError: xx" + response.body());
                    handler.sendEmptyMessage(1008);
                }
            });
        } catch (Exception e) {
            // Catches anything thrown while building or sending the request, so a failure here
            // only prints a stack trace and sends no handler message.
            e.printStackTrace();
        }
    }

    // A login keeps (AppInfoHolder): "IS_LOGIN" and, for a password login, "LOGIN_KEY" in the preferences, the
    // user as "user.bak" in the cache folder, and the user's country; the splash logs in again from these.
    public void onLoginSuccess(JSONObject jsonObj) throws JSONException {
        // Order: the user is saved first, then LoginHelper.onLogin runs, then any registered login
        // callback receives 100, and finally 1001 makes handler toast and finish the screen.
        saveUserInfo(jsonObj, true);
        LoginHelper.onLogin(context);
        if (commonModuleMng.getLoginCallback() != null) {
            commonModuleMng.getLoginCallback().onResult(100);
        }
        handler.sendEmptyMessage(1001);
    }

    /**
     * Fetches the Weibo profile for the token's uid, then logs in with uid as appkey, the profile
     * name, cover_image_phone as the picture, key ("wb") as account and token.
     */
    private void loadWeiboUserInfo(final String token, final String key, Oauth2AccessToken mAccessToken) {
        Log.d("LoginActivity", "run: mAccessToken.isSessionValid() = true");

        GetRequest request = OkGo.get("https://api.weibo.com/2/users/show.json")//
                .params("access_token", mAccessToken.getToken())
                .params("uid", mAccessToken.getUid());

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String data = response.body();
                Log.d("LoginActivity", "onSuccess: " + data);

                try {
                    // The same parse is tried again in each nested catch. If all attempts throw,
                    // no login request is sent and the only result is stack traces.
                    WBUser wbUser2 = new Gson().fromJson(data, WBUser.class);
                    thirdPartyLogin(mAccessToken.getUid(), wbUser2.getName(), wbUser2.getCover_image_phone(), key, token);
                } catch (JsonSyntaxException e1) {
                    e1.printStackTrace();
                    try {
                        WBUser xwbUser = new Gson().fromJson(data, WBUser.class);
                        thirdPartyLogin(mAccessToken.getUid(), xwbUser.getName(), xwbUser.getCover_image_phone(), key, token);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        try {
                            WBUser wbUser = new Gson().fromJson(data, WBUser.class);
                            thirdPartyLogin(mAccessToken.getUid(), wbUser.getName(), wbUser.getCover_image_phone(), key, token);
                        } catch (JsonSyntaxException error) {
                            error.printStackTrace();
                        }

                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Only logs; no handler message is sent, so any error feedback comes from the
                // lifecycle dismissing the progress dialog.
                Log.d("LoginActivity", "onError: access_token");
            }
        });
    }

    private void loadQqUnionId(String access_token, QQUser qqUser) {

        // With no network, a toast is shown and no request is made.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.Network_unavailable),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        QQUnionidRequest request = new QQUnionidRequest("https://graph.qq.com/oauth2.0/me", access_token, "1");
        HttpClient.getInstance(context).get(request, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    String respStr = response.body().toString();
                    // The JSON is expected inside parentheses: for "callback( {\"openid\":\"o\"}
                    // );", the text between the first '(' and the first ')' is the object. A body
                    // without ')' makes substring throw, which the catch turns into 1006.
                    int start = respStr.indexOf("(");
                    int end = respStr.indexOf(")");
                    String substring = respStr.substring(start + 1, end);

                    if (TextUtils.isEmpty(substring)) {
                        handler.sendEmptyMessage(1006);
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(substring);
                    Log.d("LoginActivity", "onSuccess: " + substring);
                    // getString throws when a key is missing, so all three keys must be present or
                    // 1006 is sent.
                    String unionid = jsonObject.getString("unionid");
                    String openid = jsonObject.getString("openid");
                    String clientid = jsonObject.getString("client_id");

                    // The QQ unionid, not the openid, is sent as the user id, with the nickname
                    // and the figureurl_qq_1 picture.
                    thirdPartyLogin(unionid, qqUser.getNickname(), qqUser.getFigureurl_qq_1(), "qq", access_token);

                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(1006);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.d("LoginActivity", "onError: xx" + response.body());
                handler.sendEmptyMessage(1006);
            }
        });
    }

    /**
     * Puts the login token and openid into the Tencent instance only when all three values are
     * non-empty. A missing key is only logged, and the instance is then left without a token.
     */
    public void saveQqToken(JSONObject values) {
        try {
            String accessToken = values.getString("access_token");
            String expires = values.getString("expires_in");
            String openId = values.getString("openid");
            if (!TextUtils.isEmpty(accessToken)
                    && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                tencent.setAccessToken(accessToken, expires);
                tencent.setOpenId(openId);
            }
        } catch (Exception e) {
            Log.e("LoginActivity", "initOpenidAndToken: " + e.getMessage());
        }
    }

    /**
     * access_token is only passed on to loadQqUnionId; the profile request itself uses the token
     * that saveQqToken stored in tencent.
     */
    private void fetchQqUserInfo(String access_token) {

        // Does nothing if no Tencent instance exists, so the login stops here without any message.
        if (tencent != null) {
            IUiListener listener = new IUiListener() {
                @Override
                public void onError(UiError e) {
                    Log.d("LoginActivity", "onError: updateUserInfo" + e.errorMessage);
                }

                @Override
                public void onComplete(final Object response) {
                    Log.d("LoginActivity", "onComplete: updateUserInfo");
                    String resp = response.toString();
                    // The SDK's response object is turned into text and mapped onto QQUser before
                    // the unionid lookup.
                    QQUser qqUser = new Gson().fromJson(resp, QQUser.class);
                    loadQqUnionId(access_token, qqUser);
                }

                @Override
                public void onCancel() {
                    Log.d("LoginActivity", "onCancel: updateUserInfo");
                    Log.d("LoginActivity", "登录取消..");
                }
            };
            // A new UserInfo is built from tencent's current token, which is why saveQqToken must
            // run before this method.
            qqUserInfo = new UserInfo(this, tencent.getQQToken());
            qqUserInfo.getUserInfo(listener);
        }
    }

    /**
     * Asks Twitter for the signed-in user's profile, then logs in with the given account id, the
     * user's name and profile image URL, the tag s and the token.
     */
    private void loadTwitterUser(final String account, final String s, final String mAccessToken) {

        TwitterCore.getInstance().getApiClient().getAccountService()
                .verifyCredentials(true, false)
                .enqueue(new com.twitter.sdk.android.core.Callback<User>() {
                    @Override
                    public void success(Result<User> result) {

                        User user = result.data;
                        Log.d("LoginActivity", "success: result" + result);
                        thirdPartyLogin(account, user.name, user.profileImageUrl, s, mAccessToken);

                    }

                    @Override
                    public void failure(TwitterException exception) {

                        // Only logged; no handler message is sent and no server login happens.
                        Log.d("LoginActivity", "failure: exception" + exception);
                    }
                });
    }

    /**
     * Handles the result of tencent.login, whether it is delivered directly or through
     * onActivityResult.
     */
    class QqLoginListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            Log.d("LoginActivity", "onComplete");
            // The success payload is a JSONObject carrying at least "openid" and "access_token";
            // if either is missing, the exception is printed and the flow stops.
            JSONObject jsonObject = (JSONObject) o;

            try {
                String openId = jsonObject.getString("openid");
                String accessToken = jsonObject.getString("access_token");

                // The token is stored before the profile is fetched, because fetchQqUserInfo
                // builds its request from tencent's stored token.
                saveQqToken(jsonObject);
                fetchQqUserInfo(accessToken);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError uiError) {
            // Errors are only logged; the user sees no message.
            Log.d("LoginActivity", "onError:"
                    + "code:" + uiError.errorCode
                    + ", msg:" + uiError.errorMessage
                    + ", detail:" + uiError.errorDetail);

        }

        @Override
        public void onCancel() {
            Log.d("LoginActivity", "onCancel");
        }

    }

    /**
     * Receives the Weibo authorization result and passes the token on with the provider tag "wb".
     */
    private class WeiboAuthListener implements WbAuthListener {
        @Override
        public void onSuccess(final Oauth2AccessToken token) {
            final String accessToken = token.getToken();
            final String auth = "wb";
            loadWeiboUserInfo(accessToken, auth, token);
        }

        @Override//取消授权
        public void cancel() {
            Log.d("LoginActivity", "cancel: 取消授权---sinal---");
        }

        @Override//授权失败
        public void onFailure(WbConnectErrorMessage errorMessage) {
            // Shows the SDK's error text to the user; cancellation only logs.
            Toast.makeText(LoginActivity.this, errorMessage.getErrorMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Empty, like onTextChanged; only afterTextChanged is used.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        updateSignInButtonState();

    }

    /**
     * The button is enabled only when both trimmed fields are non-empty: "a" with "   " stays
     * disabled because the password trims to empty. Full validation waits for attemptLogin.
     */
    private void updateSignInButtonState() {
        String email = this.email.getText().toString().trim();
        String password = this.password.getText().toString().trim();

        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password)) {
            emailSignInButton.setEnabled(true);
        } else {
            emailSignInButton.setEnabled(false);
        }
    }

}
