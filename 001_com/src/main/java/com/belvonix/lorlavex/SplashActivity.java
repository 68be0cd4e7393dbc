/*
 * Runs the startup screen. It shows the version, starts fetching a splash picture and a signature
 * file when they are missing, and about a second after resume, with a network, resolves country
 * and language. It then tries auto-login, fetches version info and the splash picture, and finally
 * opens GlassActivity or MainActivity or closes. Each server reply is decrypted with CryptoUtils
 * and parsed as JSON, where "0000" means success. Work on other threads and HTTP callbacks report
 * back through the handler's message codes, which show toasts, dialogs or images on the main
 * thread.
 */
package com.belvonix.lorlavex;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.necer.ndialog.a_2;
import com.belvonix.gear.utils.GearPaths;
import com.belvonix.lorlavex.base.AppInfoHolder;
import com.belvonix.lorlavex.base.CommonBaseActivity;
import com.belvonix.lorlavex.bean.CountryInfo;
import com.belvonix.lorlavex.bean.OSIGResponse;
import com.belvonix.lorlavex.bean.RequestJson;
import com.belvonix.lorlavex.bean.ResponseSplash;
import com.belvonix.lorlavex.bean.ResponseVersionInfo;
import com.belvonix.lorlavex.bean.UserGoodsInfo;
import com.belvonix.lorlavex.download.FileDownloader;
import com.belvonix.lorlavex.common.utils.CryptoUtils;
import com.belvonix.lorlavex.common.utils.NetworkUtils;
import com.belvonix.lorlavex.core.utils.PreferenceUtils;
import com.belvonix.lorlavex.core.R;
import com.belvonix.lorlavex.core.utils.DateUtil;
import com.belvonix.lorlavex.main.MainActivity;
import com.belvonix.lorlavex.network.ApiConfig;
import com.belvonix.lorlavex.network.HttpClient;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import com.belvonix.lorlavex.common.utils.AppUtil;
import com.belvonix.lorlavex.common.utils.DeviceUtils;

public class SplashActivity extends CommonBaseActivity {

    /**
     * Folder under the external storage root that FileDownloader fills in onCreate.
     * SPLASH_IMAGE_PATH is the file whose presence onCreate checks and showCachedSplash displays.
     */
    public static final String DOWNLOAD_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/noloDownload/";
    public static final String SPLASH_IMAGE_PATH = DOWNLOAD_DIR + "spash_.png";
    @BindView(R.id.iv_advertising)
    ImageView ivAdvertising;
    @BindView(R.id.rl_advertisin)
    RelativeLayout rlAdvertising;
    public ArrayList<UserGoodsInfo> goodsList = new ArrayList<>();
    /**
     * Set in onCreate to SPLASH_IMAGE_PATH before any handler message can need it. It is only
     * read, through exists(), so a missing file is a normal case.
     */
    private File splashFile;
    /**
     * Becomes true only once the delayed check in onResume finds a network and starts initAppData.
     * It stays false after the no-network dialog, so the next resume tries again.
     */
    private boolean startupBegun;
    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * it is bound to the main looper. Every message below therefore runs on the UI thread,
     * including those sent from openAppSettings on its own thread. Codes: 1001–1003 are login
     * results, 1009 an empty country reply, 10011 a failed country lookup, 1012 the cached splash,
     * and 1013 the remote splash with its address in obj.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    Toast.makeText(context, getString(R.string.app_info_57), Toast.LENGTH_SHORT).show();
                    break;
                // Country lookup failed. The dialog shown there closes the activity whichever
                // choice is made.
                case 10011:
                    isDownloadManagerEnabled();
                    break;
                case 1002:
                    Toast.makeText(context, getString(R.string.app_info_55), Toast.LENGTH_SHORT).show();
                    break;
                case 1003:
                    Toast.makeText(context, getString(R.string.app_info_56), Toast.LENGTH_SHORT).show();
                    break;
                // Dialog that closes the activity when choice 0 is picked. Any other choice does
                // nothing here.
                case 1008:
                    showConfirmDialog(false, getString(R.string.notifyTitle), getString(R.string.app_info_58),
                            new a_2.c() {
                                @Override
                                public void a(int which) {
                                    switch (which) {
                                        case 0:
                                            finish();
                                            break;
                                    }
                                }
                            });
                    break;
                // Sent by openAppSettings when the decrypted country reply is empty. It shows the
                // same dialog as 1008.
                case 1009:
                    showConfirmDialog(false, getString(R.string.notifyTitle), getString(R.string.app_info_58),
                            new a_2.c() {
                                @Override
                                public void a(int which) {
                                    switch (which) {
                                        case 0:
                                            finish();
                                            break;
                                    }
                                }
                            });
                    break;
                // Shows the splash file already on disk, if there is one.
                case 1012:
                    showCachedSplash(ivAdvertising);

                    break;
                case 1013:
                    // obj holds the picture address that onRetry put into the message.
                    String path = (String) msg.obj;
                    loadSplashImage(path, ivAdvertising);

                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        //获取版本号
        String packageName = AppUtil.getVersionName(this);
        // packageName holds the version name from AppUtil. The label reads as the app name, a
        // space, then that version, e.g. "<app_name> 1.2.0".
        TextView tvVersionName = ((TextView) findViewById(R.id.version));
        tvVersionName.setText(getString(R.string.app_name) + " " + packageName);

        // commonModuleMng is the shared holder that later steps fill and read: deviceInfo here,
        // then language, country, login state, token and appInfo.
        AppInfoHolder deviceInfo = commonModuleMng;
        deviceInfo.deviceInfo = DeviceUtils.getDeviceInfo(app);

        splashFile = new File(SPLASH_IMAGE_PATH);
        // The splash picture is fetched only when no copy is on disk. If starting the download
        // throws, the error is logged and startup carries on without the picture.
        if (!splashFile.exists()) {
            try {
                FileDownloader.download(SplashActivity.this, "splash", DOWNLOAD_DIR);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs alongside the rest of startup. The signature download starts only when the answer
        // is "0000", the address is not empty and no file exists at GearPaths.getPath(), so an
        // existing file is not fetched again.
        queryDeviceUrl(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String resp = response.body();
                try {
                    // If decryption throws, resp keeps the raw body. parse then returns null when
                    // that text is not JSON of this shape, and nothing is downloaded.
                    resp = CryptoUtils.decrypt(resp, "12345678");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("SplashActivity", "onSuccess: " + resp);
                Gson gson = new Gson();
                OSIGResponse responseInfo = parse(gson, resp, OSIGResponse.class);
                if (responseInfo != null && "0000".equals(responseInfo.getResponseCode())) {
                    String osignurl = responseInfo.getSignurl();
                    Log.d("SplashActivity", "onSuccess: osignurl" + osignurl);
                    File osigfile = new File(GearPaths.getPath());
                    if (!TextUtils.isEmpty(osignurl) && !osigfile.exists()) {
                        startGameDownload(osignurl);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                String resp = response.body();
                // Errors here are only logged. No later startup step waits for this request.
                Log.d("SplashActivity", "onError: xx" + resp);


            }
        });
    }

    /**
     * 初始化app多语言信息
     */
    private void initAppData() {
        // An empty language means no country has been saved yet. The lookup runs on a new thread
        // because openAppSettings makes a blocking HTTP call. On success it goes on to
        // showPermissionDialog itself, on the main thread.
        if (TextUtils.isEmpty(commonModuleMng.language)) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    openAppSettings();
                }
            }).start();

        } else {
            // Country info is already held, so startup goes straight on, on the UI thread that
            // posted the onResume check.
            showPermissionDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //延时初始化
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The runnable is posted on every resume, but after the first start it returns
                // here. Startup therefore runs once per activity instance.
                if (startupBegun) {
                    return;
                }
                if (NetworkUtils.isNetworkAvailable(context)) {
                    startupBegun = true;
                    initAppData();
                } else {
                    //无网络,弹出引导框,可跳转到网络设置页面
                    showConfirmDialog(false, getString(R.string.net_setting_hint), getString(R.string.net_setting_content),
                            new a_2.c() {
                                @Override
                                public void a(int which) {
                                    // Choice 0 closes the activity. Choice 1 opens the wireless
                                    // settings; coming back from there resumes this activity,
                                    // which posts the network check again.
                                    switch (which) {
                                        case 0:
                                            finish();
                                            break;
                                        case 1:
                                            Intent intentn = new Intent();
                                            // API level 11 and later use the public settings
                                            // action. Older releases get an explicit component
                                            // inside the settings app.
                                            if (Build.VERSION.SDK_INT > 10) {
                                                intentn = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                                            } else {
                                                ComponentName comp = new ComponentName("com.android.settings",
                                                        "com.android.settings.WirelessSettings");
                                                intentn.setComponent(comp);
                                                intentn.setAction("android.intent.action.VIEW");
                                            }
                                            startActivity(intentn);
                                            break;
                                    }
                                }
                            });
                    return;
                }

            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the delayed onResume check, the 3000 ms routing runnables from onRetry and any
        // queued toasts or dialogs. None of them can then start activities or touch views after
        // the screen is gone.
        handler.removeCallbacksAndMessages(null);
    }


    private void showPermissionDialog() {
        // The device type comes from preferences, or "2" when none was chosen.
        commonModuleMng.deviceType = (String) PreferenceUtils.getPreference(context, "ELECTED_TYPE_ID", "2");
        //首先检测app是否登录状态,如果是登录状态自动登录
        if (commonModuleMng.isLoggedIn()) {
            // Auto-login copies the saved password into userInfo and sends it through onLoadMore.
            // With no userInfo, or an empty saved password, no login request is made.
            commonModuleMng.clearLoginState();
            String login_key = commonModuleMng.getSavedPassword();
            if (commonModuleMng.userInfo != null && !TextUtils.isEmpty(login_key)) {
                commonModuleMng.userInfo.setPassword(login_key);
                onLoadMore();
            }
        }

        // On "0000" the server's app info is stored in commonModuleMng.appInfo. Other answers and
        // errors are only logged and leave the earlier value in place.
        queryVersionInfo(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String resp = response.body();
                try {
                    resp = CryptoUtils.decrypt(resp, "12345678");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("SplashActivity", "onSuccess: " + resp);
                Gson gson = new Gson();
                ResponseVersionInfo responseInfo = parse(gson, resp, ResponseVersionInfo.class);
                if (responseInfo != null && "0000".equals(responseInfo.getResponseCode())) {
                    ResponseVersionInfo.LorlavexAppInfoBean appInfo = responseInfo.getLorlavexAppInfo();
                    commonModuleMng.appInfo = appInfo;

                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                String resp = response.body();
                Log.d("SplashActivity", "onError: xx" + resp);

            }
        });
        // Called right after the two requests above are sent, without waiting for them. Routing
        // can therefore happen before the login or version reply arrives.
        onRetry();
    }

    private void openAppSettings() {
        try {
            // Blocking GET, so it must run off the main thread, which initAppData ensures.
            String params = ApiConfig.baseUrl + "/country/queryCountryInfo";

            String countryInfo = HttpClient.getInstance(context).getSync(params).body().string();

            try {
                countryInfo = CryptoUtils.decrypt(countryInfo, "12345678");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An empty reply after decryption gives message 1009. A code other than "0000", a
            // JSONException or an IOException gives 10011 instead.
            if (TextUtils.isEmpty(countryInfo)) {
                handler.sendEmptyMessage(1009);
                return;
            }

            try {
                JSONObject jsonObject = new JSONObject(countryInfo);
                String code = (String) jsonObject.get("responseCode");
                if (code.equals("0000")) {
                    // The "country" member must be a JSON object, which Gson then maps onto
                    // CountryInfo.
                    JSONObject result = (JSONObject) jsonObject.get("country");

                    Gson gson = new Gson();
                    CountryInfo country = gson.fromJson(result.toString(), CountryInfo.class);

                    String language = country.getLanguage();
                    String countryCode = country.getSortname();

                    //更新语言,国家
                    commonModuleMng.countryId = country.getCountryid();
                    commonModuleMng.language = country.getLanguage();
                    commonModuleMng.currency = country.getCurrency();

                    // Persists language, sortname as the country code, id and currency. Since
                    // language is now set in memory, a later initAppData call skips this lookup.
                    commonModuleMng.saveCountryInfo(language, countryCode, country.getCountryid(), country.getCurrency());
                    // showPermissionDialog starts HTTP calls and shows toasts, so it is handed
                    // back to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showPermissionDialog();
                        }
                    });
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


    private void isDownloadManagerEnabled() {
        // Notice for a failed country lookup. Both choices close the activity, so startup cannot
        // go on from here.
        showConfirmDialog(false, getString(R.string.notifyTitle), getString(R.string.app_info_151),
                new a_2.c() {
                    @Override
                    public void a(int which) {
                        switch (which) {
                            case 1:
                                finish();
                                break;
                            case 0:
                                finish();
                                break;
                        }
                    }
                });
    }


    /**
     * Final routing step, reached from onRetry either at once or after 3000 ms. With a token, an
     * empty ELECTED_DEVICES_ID opens GlassActivity and any saved id opens MainActivity. With no
     * token a toast is shown. Every path finishes this activity.
     */
    private void fetchAppVersionInfo() {
        if (!TextUtils.isEmpty(commonModuleMng.getToken())) {
            String elected_deviceid = (String) PreferenceUtils.getPreference(context, "ELECTED_DEVICES_ID", "");
            if (TextUtils.isEmpty(elected_deviceid)) {

                startActivity(new Intent(SplashActivity.this, GlassActivity.class));
                finish();
            } else {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();

            }
        } else {
            Toast.makeText(SplashActivity.this, getString(R.string.app_info_119), Toast.LENGTH_SHORT).show();
            finish();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Asks for the current splash picture. Code "0000" shows an image and routes after 3000 ms. A
     * network error or any other code routes at once.
     */
    private void onRetry() {

        // With no network only a toast is shown. No routing step is reached from this call, so the
        // splash screen stays up.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, getString(R.string.Network_unavailable), Toast.LENGTH_SHORT).show();
            return;
        }

        // Request body is {"userid": …, "language": …}. userid is left out when no user is loaded.
        RequestJson requestJson = new RequestJson();
        JSONObject jsonObject = new JSONObject();

        try {
            if (commonModuleMng.userInfo != null) {
                jsonObject.put("userid", commonModuleMng.userInfo.getUserid());
            }
            jsonObject.put("language", commonModuleMng.language);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestJson.setUrl(ApiConfig.baseUrl + "/home/queryFlashrate");
        requestJson.setParams(jsonObject.toString());

        HttpClient.getInstance(context).post(requestJson, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String resp = response.body();

                try {
                    resp = CryptoUtils.decrypt(resp, "12345678");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("SplashActivity", "onSuccess: " + resp);
                Gson gson = new Gson();
                ResponseSplash appInfo = parse(gson, resp, ResponseSplash.class);
                if (appInfo != null && "0000".equals(appInfo.getResponseCode())) {

                    ResponseSplash.FlashrateInfoBean flashrateInfo = appInfo.getFlashrateInfo();
                    if (flashrateInfo != null) {
                        // splashUrl is stored whenever flashrate info is present, whichever image
                        // branch follows.
                        commonModuleMng.splashUrl = flashrateInfo.getPicurl();
                        // When DateUtil.isDownloadTime accepts the parsed downtime, the remote
                        // picture is shown (1013). Otherwise, or with no flashrate info, the
                        // cached file is shown (1012). Either way routing waits 3000 ms, while a
                        // failed or non-"0000" reply routes at once.
                        if (DateUtil.isDownloadTime(DateUtil.parse(flashrateInfo.getDowntime()))) {
                            Message message = Message.obtain();
                            message.obj = flashrateInfo.getPicurl();
                            message.what = 1013;
                            handler.sendMessage(message);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    fetchAppVersionInfo();
                                }
                            }, 3 * 1000);

                        } else {
                            Message message = Message.obtain();
                            message.what = 1012;
                            handler.sendMessage(message);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    fetchAppVersionInfo();
                                }
                            }, 3 * 1000);
                        }
                    } else {
                        Message message = Message.obtain();
                        message.what = 1012;
                        handler.sendMessage(message);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                fetchAppVersionInfo();
                            }
                        }, 3 * 1000);
                    }

                } else {
                    fetchAppVersionInfo();
                }


            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                String resp = response.body();
                Log.d("SplashActivity", "onError: xx" + resp);
                fetchAppVersionInfo();
            }
        });
    }

    /**
     * When the file is absent, the layout's own image stays. The isDestroyed check covers a reply
     * that arrives after onDestroy has cleared the queue.
     */
    private void showCachedSplash(ImageView imgView) {
        if (imgView == null) {
            return;
        }
        if (isDestroyed()) {
            return;
        }
        if (splashFile.exists()) {
            Glide.with(this)
                    .load(splashFile)
                    .into(imgView);
        }
    }

    private void loadSplashImage(String path, ImageView imgView) {
        if (path == null || imgView == null) {
            return;
        }
        // The bundled spash_ drawable shows while loading and on failure, so a bad address falls
        // back to it. AUTOMATIC disk caching lets Glide keep the remote picture between launches.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.spash_)
                .error(R.drawable.spash_)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        RequestOptions options2 = new RequestOptions();
        // Stops the load when the activity is already gone, since the message that leads here can
        // arrive late.
        if (isDestroyed()) {
            return;
        }
        Glide.with(context)
                .load(path)
                .apply(options)
                .into(imgView);

    }

    /**
     * Login request with the username and the password that showPermissionDialog copied in. It is
     * only called from there once userInfo and the saved password are known.
     */
    private void onLoadMore() {

        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, getString(R.string.Network_unavailable), Toast.LENGTH_SHORT).show();
            return;
        }

        RequestJson requestJson = new RequestJson();

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("username", commonModuleMng.userInfo.getUsername());
            jsonObject.put("password", commonModuleMng.userInfo.getPassword());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestJson.setUrl(ApiConfig.baseUrl + "/login/loginforapp");

        requestJson.setParams(jsonObject.toString());

        HttpClient.getInstance(context).post(requestJson, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String resp = response.body();

                try {
                    resp = CryptoUtils.decrypt(resp, "12345678");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("SplashActivity", "onSuccess: " + resp);

                try {
                    JSONObject json = new JSONObject(resp);

                    String responseCode = (String) json.get("responseCode");

                    // "0000" saves the user data from the reply and toasts success. "4445" logs
                    // out and clears the saved password, so a later auto-login finds none. Any
                    // other code logs out but keeps the password. A malformed reply or a network
                    // error only toasts and leaves the login state as it was.
                    if (responseCode.equals("0000")) {
                        saveUserInfo(json, false);
                        handler.sendEmptyMessage(1001);

                    } else if (responseCode.equals("4445")) {
                        commonModuleMng.setLoggedIn(false);
                        commonModuleMng.savePassword("");
                        handler.sendEmptyMessage(1002);
                    } else {
                        commonModuleMng.setLoggedIn(false);
                        handler.sendEmptyMessage(1003);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(1003);
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                String resp = response.body();
                Log.d("SplashActivity", "onError: xx" + resp);
                handler.sendEmptyMessage(1003);
            }
        });
    }

    /** The answer as the given type, or null when it is not JSON of that shape. */
    private static <T> T parse(Gson gson, String resp, Class<T> type) {
        try {
            // Malformed text raises JsonSyntaxException, a JsonParseException, so it lands in the
            // catch. A null resp yields null.
            return gson.fromJson(resp, type);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
