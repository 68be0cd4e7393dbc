/*
 * Base activity that locks portrait orientation, reports resume and pause to the Umeng analytics
 * agent, swallows rapid repeated taps, and offers shared toast, progress, dialog and image-loading
 * helpers. Its network helpers build a JSON body into a RequestJson and post it through
 * HttpClient, and some bodies and replies pass through CryptoUtils with one fixed key.
 * saveUserInfo is the hub: it parses the login reply and stores user, goods and country data. It
 * posts a VREvent, then on a worker thread runs the blocking device query before the version
 * query, whose result fills commonModuleMng.appInfo. showUpdateDialog reads that appInfo and, on
 * confirm, either opens the store listing or hands off to the APK download path.
 */
package com.belvonix.lorlavex.base;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.belvonix.lorlavex.bean.GoodsInfo;
import com.belvonix.lorlavex.bean.RequestJson;
import com.belvonix.lorlavex.bean.ResponseUpdateGlass;
import com.belvonix.lorlavex.bean.ResponseUserDev;
import com.belvonix.lorlavex.bean.ResponseVersionInfo;
import com.belvonix.lorlavex.bean.UserGoodsInfo;
import com.belvonix.lorlavex.bean.UserInfo;
import com.belvonix.lorlavex.common.utils.DeviceUtils;
import com.belvonix.lorlavex.common.utils.NetworkUtils;
import com.belvonix.lorlavex.core.utils.PreferenceUtils;
import com.belvonix.lorlavex.common.utils.AppUtil;
import com.belvonix.lorlavex.common.utils.CryptoUtils;
import com.belvonix.lorlavex.core.NoloApp;
import com.belvonix.lorlavex.core.R;
import com.belvonix.lorlavex.core.utils.DateUtil;
import com.belvonix.lorlavex.data.DataEngine;
import com.belvonix.lorlavex.data.eventbus.VREvent;
import com.belvonix.lorlavex.network.ApiConfig;
import com.belvonix.lorlavex.network.HttpClient;
import com.timmy.tdialog.TDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonBaseActivity extends CheckPermissionsActivity {

    /**
     * Set to the activity itself in the constructor, so toasts, dialogs, Glide and HttpClient all
     * receive this activity rather than the application context.
     */
    protected Context context;
    /**
     * Shared holder of user, device, language and app-version state; a new activity instance
     * starts with it null, so every onCreate fetches it through getInstance, runs init and
     * registers it with the application.
     */
    public AppInfoHolder commonModuleMng;
    /**
     * Created on first use and reused by both dialog helpers, so each call passes every value to
     * it again instead of relying on what an earlier dialog left behind.
     */
    private com.necer.ndialog.a_2 alertDialog;
    private ProgressDialog progressDialog;
    public NoloApp app;

    /**
     * Static, so the double-tap window is shared by all activities deriving from this class; only
     * accepted taps update it.
     */
    private static long lastClickTime;

    public CommonBaseActivity() {
        context = this;
    }
    /**
     * Returns true when the last accepted tap was less than 500 ms ago; a rejected tap leaves
     * lastClickTime unchanged, so the window is measured from the last accepted one. Example:
     * accepted at 1000, a tap at 1300 gives 300 and is rejected, and a tap at 1600 gives 600 and
     * is accepted. The first tap sees a huge difference and is accepted; a difference of zero or
     * below, such as after a clock change, is accepted too.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The cast requires the manifest to name NoloApp as the application class, otherwise it
        // throws ClassCastException.
        app = (NoloApp) getApplication();
        if (commonModuleMng == null) {
            commonModuleMng = AppInfoHolder.getInstance(this.getApplicationContext());
            commonModuleMng.init();
            app.setCommonModuleMng(commonModuleMng);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the call in onPause so the analytics agent sees each foreground session.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true consumes the ACTION_DOWN before any view sees it, so the view
                // never receives the start of that gesture and the second tap has no effect.
                if (isFastDoubleClick()) return true;
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen; the item is still passed to super afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The toolbar must already be in the layout; getSupportActionBar only returns the toolbar's
     * action bar after setSupportActionBar, hence the order of these calls.
     */
    public void setupToolbar(Toolbar toolbar, boolean homeAsUp, String titleText) {
        toolbar.setTitle(titleText);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(homeAsUp);
    }

    public void showLongToast(String toast) {
        Toast.makeText(CommonBaseActivity.this, toast, Toast.LENGTH_LONG).show();
    }

    /**
     * Shows the toast only if {@code show} is true.
     */
    public void showToastIf(String toast, boolean show) {
        if (show) {
            Toast.makeText(CommonBaseActivity.this, toast, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does nothing while a dialog is showing, so repeated calls keep the first message; otherwise
     * a new spinner that ignores outside touches replaces any earlier dismissed one.
     */
    public void showProgressDialog(String msg) {
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(msg);

        progressDialog.show();
    }

    /**
     * Does nothing when showProgressDialog was never called or the dialog is already hidden.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Passes title, message, the cancel flag, the cancel and confirm labels from resources, a
     * black color and the callback to the shared dialog, then shows it.
     */
    public void showConfirmDialog(boolean bShowCancel, String title, String msg, com.necer.ndialog.a_2.c onCallback) {
        if (alertDialog == null) {
            alertDialog = new com.necer.ndialog.a_2(this);
        }
        alertDialog.d(title);
        alertDialog.c(msg);
        alertDialog.a(bShowCancel);
        alertDialog.b(getString(R.string.cancel));
        alertDialog.a(getString(R.string.confirm));
        alertDialog.b(Color.parseColor("#000000"));
        alertDialog.a(onCallback);
        alertDialog.a(100).show();
    }

    /**
     * Same sequence as showConfirmDialog, except that an empty string is passed where the cancel
     * label would go.
     */
    public void showSingleButtonDialog(boolean bShowCancel, String title, String msg, com.necer.ndialog.a_2.c onCallback) {
        if (alertDialog == null) {
            alertDialog = new com.necer.ndialog.a_2(context);
        }
        alertDialog.d(title);
        alertDialog.c(msg);
        alertDialog.a(bShowCancel);
        alertDialog.b("");
        alertDialog.a(getString(R.string.confirm));
        alertDialog.b(Color.parseColor("#000000"));
        alertDialog.a(onCallback);
        alertDialog.a(100).show();
    }

    /**
     * 加载网络图片.直接调用，传入所需参数即可
     *
     * @param url       url地址
     * @param imageView 目标ImageView
     */
    public void loadImage(String url, ImageView imageView) {

        // A null url or view returns silently, and the view keeps whatever image it had.
        if (url == null || imageView == null) {
            return;
        }

        // The same error drawable serves as the placeholder while loading and as the fallback on
        // failure; AUTOMATIC lets Glide choose what to keep in its disk cache.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.store_error)
                .error(R.drawable.store_error)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

        RequestOptions requestOptions = new RequestOptions();

        // context is assigned in the constructor, so this check fails only if a subclass clears
        // it.
        if (context != null) {
            Glide.with(context)
                    .load(url)
                    .apply(options)
                    .into(imageView);
        }
    }

    /**
     * Requires commonModuleMng.userInfo to be set, because its userid is read without a null
     * check. The body is sent unencrypted and the reply is left to the callback (onLoadMore's
     * callback decrypts it). When offline the callback is never invoked.
     */
    public void updateUserDevice(String deviceid, com.lzy.okgo.callback.Callback<String> callback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, getString(R.string.Network_unavailable), Toast.LENGTH_SHORT).show();
            return;
        }

        RequestJson requestJson = new RequestJson();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", commonModuleMng.userInfo.getUserid());
            jsonObject.put("deviceid", deviceid);
            requestJson.setParams(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestJson.setUrl(ApiConfig.BASE_URL + "/device/updateUserDevice");
        HttpClient.getInstance(context).post(requestJson, callback);
    }

    /**
     * update true marks a forced update: the close icon is hidden and the secondary button ends
     * the activity. With false the user can close the dialog or postpone, which records the
     * offered version code under LAST_UPDATE. Returns without a dialog while appInfo is still
     * null, that is, before fetchAppVersionInfo has succeeded.
     */
    public void showUpdateDialog( final boolean update) {
        if (commonModuleMng.appInfo == null) {
            return;
        }
        // Lines are joined with CRLF, the size gets an MB suffix and updatetime is formatted by
        // DateUtil.
        final String content = getString(R.string.app_info_45) + commonModuleMng.appInfo.getVersionname() + "\r\n" +
                getString(R.string.app_info_46) + commonModuleMng.appInfo.getSize() + "MB\r\n" +
                getString(R.string.app_info_47) + DateUtil.formatDate(commonModuleMng.appInfo.getUpdatetime()) + "\r\n"
                + getString(R.string.app_info_48) + "\r\n" + commonModuleMng.appInfo.getUpdatedinstruction();
        new TDialog.a_2(getSupportFragmentManager())
                .a(R.layout.dialog_update)
                .a(this, 0.95f)
                .a(0.6f)
                .a(!update)
                .a(R.id.tv_cardboard, R.id.tv_confirm, R.id.iv_cancel)
                .a(new com.timmy.tdialog.a.a_2() {
                    @Override
                    public void a(com.timmy.tdialog.base.a_2 viewHolder) {
                        viewHolder.a(R.id.tv_upgrade_content, content);
                        viewHolder.a(R.id.tv_title, getString(R.string.app_info_94));
                        viewHolder.a(R.id.tv_confirm, getString(R.string.app_info_51));
                        if (update) {
                            viewHolder.a(R.id.tv_cardboard, getString(R.string.app_info_93));
                            viewHolder.a(R.id.iv_cancel ,View.INVISIBLE);
                        } else {
                            viewHolder.a(R.id.iv_cancel ,View.VISIBLE);
                            viewHolder.a(R.id.tv_cardboard, getString(R.string.app_info_50));
                        }
                    }
                })

                .a(new com.timmy.tdialog.a.b_2() {
                    @Override
                    public void a(com.timmy.tdialog.base.a_2 viewHolder, View view, TDialog tDialog) {
                        int id = view.getId();
                        if (id == R.id.tv_cardboard) {
                            if (update) {
                                finish();
                            } else {
                                // Remembers which version the user postponed, in preferences under
                                // LAST_UPDATE.
                                int latestUpdate = commonModuleMng.appInfo.getVersioncode();
                                PreferenceUtils.putPreference(context,"LAST_UPDATE", latestUpdate);
                                tDialog.dismiss();
                            }
                        } else if (id == R.id.tv_confirm) {
                            // The channel is read from the manifest meta-data whose key is the
                            // channel resource string.
                            String chanel = AppUtil.getMetaData(context,context.getString(com.belvonix.lorlavex.component_base.R.string.channel));
                            // With no channel meta-data the fallback is the lorlaVex channel
                            // string itself, so the first comparison below always matches and the
                            // APK download path runs.
                            if (TextUtils.isEmpty(chanel)) {
                                final String channel = getString(com.belvonix.lorlavex.component_base.R.string.changle_lorlaVex);
                                if (getString(com.belvonix.lorlavex.component_base.R.string.changle_lorlaVex).equals(channel)) {
                                    handleUpdateDownload(update);
                                } else if (getString(com.belvonix.lorlavex.component_base.R.string.changle_googleplay).equals(channel) || getString(com.belvonix.lorlavex.component_base.R.string.changle_google).equals(channel)) {
                                    showPermissionDialog();
                                } else  {
                                    handleUpdateDownload(update);
                                }
                            } else  {
                                // With a channel set, the two Google Play variants open the store
                                // listing, and every other value, lorlaVex included, goes to
                                // handleUpdateDownload.
                                if (getString(com.belvonix.lorlavex.component_base.R.string.changle_lorlaVex).equals(chanel)) {
                                    handleUpdateDownload(update);
                                } else if (getString(com.belvonix.lorlavex.component_base.R.string.changle_googleplay).equals(chanel) || getString(com.belvonix.lorlavex.component_base.R.string.changle_google).equals(chanel)) {
                                    showPermissionDialog();
                                } else  {
                                    handleUpdateDownload(update);
                                }
                            }
                            // The dialog closes after either route, including when no store
                            // activity could be opened.
                            tDialog.dismiss();
                        } else if (id == R.id.iv_cancel) {
                            tDialog.dismiss();
                        }
                    }
                })
                .a()
                .j();
    }
    /**
     * Both branches first require the system download provider to be enabled and send the user to
     * its settings page otherwise. A forced update goes straight to DownloadUtils with the name
     * appid_lorlaVex_versionname.apk. An optional update on a device whose brand contains Google
     * opens the URL with ACTION_VIEW instead of downloading in the app.
     */
    private void handleUpdateDownload(boolean update) {
        String downUrl = commonModuleMng.appInfo.getUrl();
        if (update) {
            if (!isDownloadManagerEnabled()) {
                openAppSettings();
                return;
            }
            if (commonModuleMng.appInfo == null) {
                Toast.makeText(context, getString(R.string.app_info_127), Toast.LENGTH_SHORT).show();
                return;
            }
            com.lanrator.appupdate.DownloadUtils.download(context
                    , downUrl
                    , commonModuleMng.appInfo.getAppid() + "_lorlaVex_" + commonModuleMng.appInfo.getVersionname() + ".apk");
        } else {
            if (!isDownloadManagerEnabled()) {
                openAppSettings();
                return;
            }
            if (commonModuleMng.appInfo == null) {
                Toast.makeText(context, getString(R.string.app_info_127), Toast.LENGTH_SHORT).show();
                return;
            }
            if (DeviceUtils.getDeviceBrand().contains("Google")) {
                Uri uri = Uri.parse(downUrl);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } else {
                // This name adds the version code after a colon, so each build gets its own file;
                // for appid 7, code 12 and name 1.2 it is 7:12_lorlaVex_1.2.apk.
                String apkNmae = commonModuleMng.appInfo.getAppid() + ":" + commonModuleMng.appInfo.getVersioncode() + "_lorlaVex_" + commonModuleMng.appInfo.getVersionname() + ".apk";
                File file = new File(com.lanrator.appupdate.DownloadPaths.getDownloadDir() + apkNmae);
                // When no file exists yet, the URL, instructions, name and version code are handed
                // to d.a.
                if (!file.exists()) {
                    com.lanrator.appupdate.d.a(context, downUrl, commonModuleMng.appInfo.getUpdatedinstruction(), apkNmae, commonModuleMng.appInfo.getVersioncode());
                } else {
                    Toast.makeText(context, "文件已经存在", Toast.LENGTH_SHORT).show();
                    // -1 is the default when no id is stored under this preference key.
                    long downId = PreferenceManager.getDefaultSharedPreferences(context).getLong("update_tag_downnoad_id", -1);
                    com.lanrator.appupdate.DownloadHelper downloadManager = com.lanrator.appupdate.DownloadHelper.getInstance(context);
                    // The status picks the action. A successful download installs the existing
                    // file. A failed download, or a status of -1, is first removed from
                    // DownloadManager and then passed to d.a again. Any other status calls d.a
                    // without removing anything.
                    int downloadStatus = downloadManager.getStatus(downId);
                    if (downloadStatus == DownloadManager.STATUS_SUCCESSFUL) {
                        AppUtil.installApk(context, file);
                    } else if (downloadStatus == DownloadManager.STATUS_FAILED) {
                        downloadManager.getDownloadManager().remove(downId);
                        com.lanrator.appupdate.d.a(context, downUrl, commonModuleMng.appInfo.getUpdatedinstruction(), apkNmae, commonModuleMng.appInfo.getVersioncode());
                    } else if (downloadStatus == -1) {
                        downloadManager.getDownloadManager().remove(downId);
                        com.lanrator.appupdate.d.a(context, downUrl, commonModuleMng.appInfo.getUpdatedinstruction(), apkNmae, commonModuleMng.appInfo.getVersioncode());
                    } else {
                        com.lanrator.appupdate.d.a(context, downUrl, commonModuleMng.appInfo.getUpdatedinstruction(), apkNmae, commonModuleMng.appInfo.getVersioncode());
                    }
                }
            }
        }
    }
    /**
     * Tries the market: scheme first, then the Play web page, and shows a toast only when neither
     * resolves to an activity; resolveActivity is checked first, so startActivity is reached only
     * when a handler exists.
     */
    private void showPermissionDialog() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + getPackageName()));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            } else {
                Toast.makeText(this, getString(R.string.app_info_138), Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * 打开下载管理器的应用设置
     */
    private void openAppSettings() {
        // Opens the app-details page of the system downloads provider, where the user can
        // re-enable it; nothing happens when no activity handles that intent.
        String str = "com.android.providers.downloads";
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + str));
        if (isIntentResolvable(intent)) {
            startActivity(intent);
        }
    }

    private boolean isIntentResolvable(Intent intent) {
        // MATCH_DEFAULT_ONLY limits the check to activities that accept implicit intents with the
        // default category, which is what startActivity would launch.
        return getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;

    }

    /**
     * Reached through fetchAppVersionInfo from the worker thread started in saveUserInfo. userid
     * is added only when userInfo exists, while language and the installed version code are always
     * sent. The body goes out unencrypted, although fetchAppVersionInfo decrypts the reply.
     */
    public void queryVersionInfo(com.lzy.okgo.callback.Callback<String> callback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            // may be called from a background thread
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, getString(R.string.Network_unavailable), Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }

        RequestJson requestJson = new RequestJson();
        JSONObject jsonObject = new JSONObject();
        try {
            if (commonModuleMng.userInfo != null) {
                jsonObject.put("userid", commonModuleMng.userInfo.getUserid());
            }
            jsonObject.put("language", commonModuleMng.language);
            jsonObject.put("versioncode", AppUtil.getVersionCode(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestJson.setUrl(ApiConfig.BASE_URL + "/lorlavex/queryVersionInfo");
        requestJson.setParams(jsonObject.toString());
        HttpClient.getInstance(context).post(requestJson, callback);
    }

    /**
     * DEFAULT and ENABLED both count as enabled; only the three disabled states return false. Any
     * exception also yields false, such as the IllegalArgumentException thrown for an unknown
     * package, and callers then open the settings page.
     */
    private boolean isDownloadManagerEnabled() {
        String packagename =  "com.android.providers.downloads";
        try {
            int enabled = getPackageManager().getApplicationEnabledSetting(packagename);
            return enabled != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    && enabled != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    && enabled != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Expects userInfo as an object and userGoodsInfoList as an array. A missing key throws
     * JSONException, and a wrong type throws ClassCastException, before anything is stored. The
     * order of work is DataEngine, then the VREvent with code 100, then user and goods, then
     * country info; the background thread starts only after all of these.
     */
    public void saveUserInfo(JSONObject json_obj, boolean languageChanged) throws JSONException {

        JSONObject userInfoObj;
        UserInfo userInfo;
        JSONArray goodsInfoListObj;
        ArrayList<UserGoodsInfo> list_goodInfo = new ArrayList<>();

        userInfoObj = (JSONObject) json_obj.get("userInfo");

        /**
         * 将本地原有地语言取出，然后与最新获取到地语言进行比较.若相同则不予理会，若不相同则进行语言变更
         * */
        userInfo = new Gson().fromJson(userInfoObj.toString(), UserInfo.class);
        goodsInfoListObj = (JSONArray) json_obj.get("userGoodsInfoList");
        for (int i = 0; i < goodsInfoListObj.length(); i++) {
            JSONObject jb_goods = goodsInfoListObj.getJSONObject(i);
            UserGoodsInfo userGoodsInfo = new Gson().fromJson(jb_goods.toString(), UserGoodsInfo.class);
            list_goodInfo.add(userGoodsInfo);
        }

        // Compares the stored country sortname with the one just received. Only when the caller
        // requests the check, both values are non-empty and they differ (for example stored CN,
        // received US) is the flag set and the language broadcast sent; otherwise the flag is
        // cleared.
        String language = commonModuleMng.getCountrySortname();
        String country = userInfo.getCountryDto().getSortname();
        if (languageChanged && !TextUtils.isEmpty(language) && !TextUtils.isEmpty(country) && !country.equals(language)) {
            commonModuleMng.languageChanged = true;
            onRetry();
        } else {
            commonModuleMng.languageChanged = false;
        }

        DataEngine.getInstance(this).setDeviceType(commonModuleMng.deviceType);
        // The same full reply is kept as both the data JSON and the user JSON.
        DataEngine.getInstance(this).setDataJson(json_obj.toString());
        DataEngine.getInstance(this).setUserJson(json_obj.toString());
        DataEngine.getInstance(this).setLanguage(userInfo.getCountryDto().getLanguage());

        org.greenrobot.eventbus.EventBus.getDefault().post(new VREvent(100, json_obj.toString()));
        commonModuleMng.setUserInfo(userInfo, list_goodInfo);
        commonModuleMng.saveCountryInfo(userInfo.getCountryDto().getLanguage(), userInfo.getCountryDto().getSortname(), null, userInfo.getCountryDto().getCurrency());
        // onLoadMore makes a blocking HTTP call, so it must not run on the main thread; the
        // version query starts only after it returns, on the same worker.
        new Thread(new Runnable() {
            @Override
            public void run() {
                onLoadMore();
                fetchAppVersionInfo();
            }
        }).start();
    }

    /**
     * If decryption throws, the raw body is parsed as it is. Only response code 0000 replaces
     * appInfo, so a null or non-0000 reply keeps the previous value, which showUpdateDialog and
     * handleUpdateDownload read.
     */
    private void fetchAppVersionInfo() {
        queryVersionInfo(new com.lzy.okgo.callback.StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String content = response.body();
                try {
                    content = CryptoUtils.decrypt(content, "12345678");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("CommonBaseActivity", "onSuccess: " + content);
                final ResponseVersionInfo responseVersionInfo = new Gson().fromJson(content, ResponseVersionInfo.class);
                if (responseVersionInfo != null && "0000".equals(responseVersionInfo.getResponseCode())) {
                    ResponseVersionInfo.LorlavexAppInfoBean lorlavexAppInfo = responseVersionInfo.getLorlavexAppInfo();
                    commonModuleMng.appInfo = lorlavexAppInfo;
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.d("CommonBaseActivity", "onError: xx" + response.body());
            }
        });
    }
    /**
     * 当用户切换语言，则发送广播
     */
    private void onRetry() {
        // Receivers registered for this action learn that the server's country differs from the
        // stored one.
        Intent intent = new Intent();
        intent.setAction("com.belvonix.lorlavex.core_ACTION_LANGUAGE_CHANGED");
        sendBroadcast(intent);
    }

    /**
     * Runs on the worker from saveUserInfo and executes its request synchronously. The body is
     * encrypted with the fixed key, and if encryption fails an empty body is sent. Code 0000 saves
     * the device the server has on record; code 4451 falls back to the device stored in
     * preferences and registers it again.
     */
    private void onLoadMore() {

        if (!NetworkUtils.isNetworkAvailable(context)) {
            // runs on a background thread
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, getString(R.string.Network_unavailable), Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }

        RequestJson requestJson = new RequestJson();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", commonModuleMng.userInfo.getUserid());
            jsonObject.put("language", commonModuleMng.language);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String params = "";
        try {
            params = CryptoUtils.encrypt(jsonObject.toString(), "12345678");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = ApiConfig.BASE_URL + "/device/queryUserDevice";
        requestJson.setParams(params);
        requestJson.setUrl(url);

        try {
            // execute blocks until the reply arrives; an IOException here or while reading the
            // body ends the method through the outer catch with nothing saved.
            String result = HttpClient.getInstance(context).execute(requestJson).body().string();
            try {
                result = CryptoUtils.decrypt(result, "12345678");
            } catch (Exception e) {
                e.printStackTrace();
            }
            final ResponseUserDev responseUserDev = new Gson().fromJson(result, ResponseUserDev.class);
            // A reply that parses to null or carries no code is ignored.
            if (responseUserDev == null || responseUserDev.getResponseCode() == null) {
                return;
            }
            if (responseUserDev.getResponseCode().equals("0000")) {
                ResponseUserDev.UserDeviceInfoBean userDeviceInfo = responseUserDev.getUserDeviceInfo();
                if (userDeviceInfo == null) {
                    return ;
                }
                // Assumes devicedto is present whenever userDeviceInfo is.
                String deviceid = userDeviceInfo.getDevicedto().getDeviceid();
                String devicetype = userDeviceInfo.getDevicedto().getDevicetype();
                String picurl = userDeviceInfo.getDevicedto().getPicurl();
                commonModuleMng.saveDevice(deviceid,devicetype,picurl);
            } else if (responseUserDev.getResponseCode().equals("4451")) {
                // Reads the device stored in preferences; the type defaults to 2 when none was
                // saved.
                final String electedId = (String) PreferenceUtils.getPreference(context, "ELECTED_DEVICES_ID", "");
                final String electedPicurl = (String) PreferenceUtils.getPreference(context, "ELECTED_PICURL", "");
                final String electedType = (String) PreferenceUtils.getPreference(context, "ELECTED_TYPE_ID", "2");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, getString(R.string.app_info_120),Toast.LENGTH_SHORT).show();
                    }
                });
                // Without a stored device id there is nothing to register, so only the toast is
                // shown.
                if (TextUtils.isEmpty(electedId))return;
                // Registers the stored device with the server and saves it locally only when the
                // reply decrypts to code 0000.
                updateUserDevice(electedId,new com.lzy.okgo.callback.StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String content2 = response.body();
                        try {
                            content2 = CryptoUtils.decrypt(content2, "12345678");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.d("CommonBaseActivity", "onSuccess: xx" + content2);
                        ResponseUpdateGlass responseUpdateGlass = new Gson().fromJson(content2, ResponseUpdateGlass.class);
                        if (responseUpdateGlass != null && "0000".equals(responseUpdateGlass.getResponseCode())) {
                            commonModuleMng.saveDevice(electedId,electedType,electedPicurl);
                        }
                    }
                } );
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The device id sent is the phone's serial number from DeviceUtils; the body is unencrypted
     * and the callback is not invoked when offline.
     */
    public void queryDeviceUrl(com.lzy.okgo.callback.Callback<String> callback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, getString(R.string.Network_unavailable), Toast.LENGTH_SHORT).show();
            return;
        }

        RequestJson requestJson = new RequestJson();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceid", DeviceUtils.getSerialNumber());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestJson.setUrl(ApiConfig.BASE_URL + "/device/queryDeviceUrl");
        requestJson.setParams(jsonObject.toString());
        HttpClient.getInstance(context).post(requestJson, callback);
    }
    /**
     * Wraps the URL in a GoodsInfo with the fixed goods id osig and a single game under key 1, so
     * the download key depends only on that id and the URL. Returns false, with a toast, when the
     * URL is empty. Also returns false when a task with this key already has its file on disk.
     * Otherwise queues the download and returns true.
     */
    public boolean startGameDownload(String downUrl) {
        GoodsInfo goodsInfo = new GoodsInfo();

        goodsInfo.setGoodsid("osig");
        GoodsInfo.GameBean gameBean = new GoodsInfo.GameBean();
        gameBean.setDownurl(downUrl);
        Map<String, GoodsInfo.GameBean> gameBeanMap = new HashMap<>();
        gameBeanMap.put("1", gameBean);
        goodsInfo.setGamesMap(gameBeanMap);
        if (gameBean == null || TextUtils.isEmpty(gameBean.getDownurl())) {
            Toast.makeText(context, getString(R.string.app_info_122), Toast.LENGTH_SHORT).show();
            return false;
        }
        String key = commonModuleMng.buildDownloadKey(goodsInfo.getGoodsid(), gameBean.getDownurl());
        Progress task = com.lzy.okgo.db.DownloadManager.getInstance().get(key);
        // A task whose file was deleted falls through and is requested again under the same key.
        if (task != null && !TextUtils.isEmpty(task.filePath) && new File(task.filePath).exists()) {//download file already exists
            return false;
        }
        // save stores the task record, carrying the GoodsInfo in extra1, before start begins the
        // transfer; the priority is fixed at 100.
        com.lzy.okserver.OkDownload.request(key, "osig", "1", com.lzy.okgo.OkGo.<File>get(gameBean.getDownurl()))//
                .priority(100)
                .extra1(goodsInfo)
                .save()
                .start();
        return true;
    }
}
