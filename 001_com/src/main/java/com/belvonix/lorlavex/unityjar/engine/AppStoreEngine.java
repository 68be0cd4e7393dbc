/*
 * Exposes package queries, app launch and install, payment and APK download control to a Unity
 * front end, and reports outcomes back through
 * NoloApplicationLike.notification2UnityWithParameter. getInstance builds the single instance and
 * stores the context and application object in static fields that every other method reads, so it
 * must run before any of them. Each download command rebuilds a colon-joined tag from its five
 * arguments, wraps it in an ApkDownloadJson and hands it to NetEngine. Results come back through
 * ListDownloadListener or ResultCallback objects, which turn Progress data into JSON messages;
 * queryProgress maps a task's status and checks finished APKs before reporting them.
 */
package com.belvonix.lorlavex.unityjar.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.widget.Toast;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;
import com.belvonix.lorlavex.core.base.NoloApplicationLike;
import com.belvonix.lorlavex.core.callback.UnityMessageListener;
import com.belvonix.lorlavex.core.config.UrlConfig;
import com.belvonix.lorlavex.core.pay.PayManager;
import com.belvonix.lorlavex.common.utils.NetworkUtils;
import com.belvonix.lorlavex.foundation.a.ResponseListener;
import com.belvonix.lorlavex.net.bean.ApkDownloadJson;
import com.belvonix.lorlavex.net.bean.BaseJson;

import lib.net.core.netengine.NetEngine;
import lib.net.core.netengine.callback.ResultCallback;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import com.belvonix.lorlavex.common.utils.AppUtil;

public class AppStoreEngine {
    private static final String TAG = "AppStoreEngine";
    /**
     * Each of these three names is passed as the first argument of
     * notification2UnityWithParameter. The first carries download progress and task-state JSON,
     * the second carries payment results, and the third carries plain error text.
     */
    private static final String UNITY_METHOD_TAG_DOWNLOAD = "onAndroidGetApkDownloadProcessMessage";
    private static final String UNITY_METHOD_TAG_PAY = "onAndroidGetPayResultMessage";
    private static final String UNITY_METHOD_TAG_EXCEPTION = "onAndroidCatchExceptionInformation";
    /**
     * Static and set by init, so they are shared by every call and by all callbacks; they stay
     * null until getInstance has run once.
     */
    private static NoloApplicationLike app;
    private static AppStoreEngine invokeSingleTon;
    private static Context mContext;
    UnityMessageListener unityMessageListener;
    /**
     * Receives the package broadcasts selected by the filter built in the constructor and reduces
     * the data URI to a bare package name.
     */
    private BroadcastReceiver installAppReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive: -->" + intent.getAction());
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                String packageName = intent.getDataString();
                // "package:" is 8 characters, so substring(8) turns "package:com.example.game"
                // into "com.example.game".
                if (packageName.startsWith("package:")) {
                    packageName = packageName.substring(8);
                }
            } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
                String packageName = intent.getDataString();
                if (packageName.startsWith("package:")) {
                    packageName = packageName.substring(8);
                }
            }
        }
    };

    /**
     * addDataScheme("package") is required because package broadcasts carry a package: URI, and an
     * IntentFilter with no data scheme does not match intents that have data.
     */
    private AppStoreEngine(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addDataScheme("package");

        if (installAppReceiver != null) {
            context.registerReceiver(installAppReceiver, filter);
        }
        init(context);
    }

    /**
     * The check is unsynchronized, and only the first caller's context is kept; later calls return
     * the existing instance and ignore their context.
     */
    public static AppStoreEngine getInstance(Context context) {
        if (invokeSingleTon == null) {
            invokeSingleTon = new AppStoreEngine(context);
        }
        return invokeSingleTon;
    }

    private static void init(Context context) {
        app = NoloApplicationLike.getAppAgency();
        mContext = context;
    }

    public String unityTEST1() {
        return "1111111111111";
    }

    public String unityTEST2() {
        return "222222222222";
    }

    public String unityTEST3() {
        return "3333333333333";
    }

    /**
     * Only stored and returned here; every message this class sends goes through app, not through
     * this listener.
     */
    public void setUnityMessageListener(UnityMessageListener listener) {
        unityMessageListener = listener;
    }

    public UnityMessageListener getUnityMessageListener() {
        return unityMessageListener;
    }

    /**
     * Nulling the field makes a second call skip unregisterReceiver. The receiver is registered
     * only in the constructor, so after this the singleton gets no package broadcasts for the rest
     * of its life.
     */
    public void onDestroy() {
        if (installAppReceiver != null) {
            mContext.unregisterReceiver(installAppReceiver);
            installAppReceiver = null;
        }
    }

    /**
     * 获取指定应用的版本号
     */
    public String unityGetAppVersion(String pkgname) {
        // Uses the static mContext, so this fails if getInstance has not been called first.
        return AppUtil.getInstalledVersionName(mContext, pkgname);
    }

    public int unityGetAppVersionCode(String pkgname) {
        return AppUtil.getInstalledVersionCode(mContext, pkgname);
    }

    /**
     * 获取已安装的应用列表
     */
    public String[] readInstalledNoloApks() {

        PackageManager packageManager = mContext.getPackageManager();
        Intent intent = new Intent("android.intent.action.LORLAVEX");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Lists every activity that declares the custom action with the default category; flags 0
        // applies no extra filtering.
        final ArrayList<ResolveInfo> mApps = (ArrayList<ResolveInfo>) packageManager.queryIntentActivities(intent, 0);

        // One slot per matching activity rather than per package, so a package with two such
        // activities appears twice; the array is empty when nothing matches.
        String[] pkgnames = new String[mApps.size()];
        Log.d(TAG, "readInstalledNoloApks: mApps.size()=" + mApps.size());

        for (int i = 0; i < mApps.size(); i++) {
            final ResolveInfo info = mApps.get(i);
            Log.d(TAG, "readInstalledNoloApks: -1->" + info.resolvePackageName);
            Log.d(TAG, "readInstalledNoloApks: -2->" + info.activityInfo.packageName);
            pkgnames[i] = info.activityInfo.packageName;
        }
        return pkgnames;
    }

    /**
     * 启动应用
     */
    public void startGame(String pkgname) {
        try {
            Intent intent = new Intent();
            // The package plus the custom action make the intent resolve only to that app's
            // activity for this action.
            intent.setPackage(pkgname);
            // NEW_TASK is needed because mContext need not be an Activity, and starting an
            // activity from a non-Activity context without it throws. That and a missing activity
            // are both caught and logged.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.intent.action.LORLAVEX");
            mContext.startActivity(intent);
            Log.d(TAG, "startGame: sucess pkgname=" + pkgname);
        } catch (Exception runException) {
            runException.printStackTrace();
            Log.e(TAG, "startGame: fail", runException);
        }
    }

    public boolean checkSMSPermission() {
        Uri SMS_INBOX = Uri.parse("content://sms");
        Cursor cur;
        try {
            // Reading the unread-SMS rows throws SecurityException when SMS read access is not
            // granted; that case is folded into a null cursor.
            cur = mContext.getContentResolver().query(SMS_INBOX, null, "read = 0", null, null);
        } catch (SecurityException e) {
            cur = null;
        }
        // A null cursor counts as denied. The cursor is closed on both branches before the toast
        // and the result.
        if ((null == cur) || (cur.getCount() < 0)) {
            if (cur != null) {
                cur.close();
            }
            Toast.makeText(mContext, "短信权限已拒绝", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            cur.close();
            Toast.makeText(mContext, "短信权限已允许", Toast.LENGTH_SHORT).show();
            return true;
        }
    }

    /**
     * 安装指定应用
     */
    public void installApk(String apkpath) {
        File file = new File(apkpath);
        // Only an existing file is passed on; otherwise the user sees a toast that shows the
        // missing path.
        if (file.exists()) {
            AppUtil.installApk(mContext, file);
        } else {
            Toast.makeText(mContext, apkpath + " <--文件不存在", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 检查安装是否有安装权限
     */
    public boolean checkInstallApkPermission() {
        // From API 26 this returns whether the app may request package installs; on older versions
        // the method always reports true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return mContext.getPackageManager().canRequestPackageInstalls();
        }
        return true;
    }

    /**
     * 卸载指定应用
     */
    public void uninstallApk(String packageName) {
        AppUtil.uninstallApp(mContext, packageName);
    }

    /**
     * 支付申请
     */
    public void noloPay(final String userid, final String nolocoin) {
        // Offline, the error goes to Unity on the exception channel and no request is sent.
        if (!NetworkUtils.isNetworkConnected(mContext)) {
            app.notification2UnityWithParameter(
                    UNITY_METHOD_TAG_EXCEPTION,
                    "网络连接异常！！"
            );
            return;
        }
        final BaseJson baseJson = new BaseJson();
        JSONObject object = new JSONObject();
        try {
            // Request body, for example {"nhversion":"1","userid":"u1","nolocoin":"100"}; both
            // values are sent as strings.
            object.put("nhversion", "1");
            object.put("userid", userid);
            object.put("nolocoin", nolocoin);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        baseJson.setUrl(UrlConfig.baseUrl + UrlConfig.coinApplyPath);
        baseJson.setParams(object.toString());

        NetEngine.getInstance(mContext).postJson(baseJson, new StringCallback() {

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.d(TAG, "noloPay onError: " + response.body());
                app.notification2UnityWithParameter(
                        UNITY_METHOD_TAG_EXCEPTION,
                        "服务器连接异常！！"
                );
            }

            @Override
            public void onSuccess(Response<String> response) {
                String strJson = response.body();
                Log.d(TAG, "noloPay onSuccess: " + strJson);
                // An empty or null body is reported as an error and PayManager is not called.
                if (TextUtils.isEmpty(strJson)) {
                    app.notification2UnityWithParameter(
                            UNITY_METHOD_TAG_EXCEPTION,
                            "服务器连接数据异常！！"
                    );
                } else {
                    // PayManager receives the raw server body along with the same user and amount.
                    // Success and failure are both sent on the pay channel with only the message
                    // text, so the receiver must tell them apart by that text.
                    PayManager.getInstance(mContext).requestOrder(strJson, userid, nolocoin, new ResponseListener() {
                        public void onStatuSucess(String msg) {
                            app.notification2UnityWithParameter(
                                    UNITY_METHOD_TAG_PAY,
                                    msg
                            );
                        }

                        public void onStatuFail(String msg) {
                            app.notification2UnityWithParameter(
                                    UNITY_METHOD_TAG_PAY,
                                    msg
                            );
                        }
                    });
                }
            }
        });

    }

    /**
     * apk下载
     */
    public void apkDownload(
            String apkid, String apkurl, String pkgname, String apkres,
            String apkversion

    ) {
        // The channel argument is fixed to "VRGlass". The same five arguments give the same tag in
        // all four public download methods.
        String tag = assembleTag(apkid, apkurl, apkversion, pkgname, apkres, "VRGlass");
        apkDownloadImpl(new ApkDownloadJson(apkurl, tag, apkid, pkgname, "VRGlass"));
    }

    /**
     * app下载
     */
    private void apkDownloadImpl(ApkDownloadJson apkDownloadJson) {
        // The application context is used for NetEngine. The listener is bound to the tag string
        // so its events belong to this download.
        NetEngine
                .getInstance(mContext.getApplicationContext())
                .download(
                        apkDownloadJson,
                        new ListDownloadListener(apkDownloadJson.getTag())
                );
    }

    /**
     * app暂停下载
     */
    public void pauseDownload(String apkid, String apkurl, String pkgname, String apkres,
                              String apkversion

    ) {
        // The tag and ApkDownloadJson are built exactly as in apkDownload.
        String tag = assembleTag(apkid, apkurl, apkversion, pkgname, apkres, "VRGlass");
        pauseDownloadImpl(new ApkDownloadJson(apkurl, tag, apkid, pkgname, "VRGlass"));
    }

    private void pauseDownloadImpl(ApkDownloadJson apkDownloadJson) {
        NetEngine
                .getInstance(mContext.getApplicationContext())
                .pauseDownload(
                        apkDownloadJson,
                        new ResultCallback() {
                            @Override
                            public void onSucessResult(Progress progress) {
                                // On success the task's current Progress goes through the same
                                // status mapping as a finished download.
                                queryProgress(mContext, progress);
                            }

                            @Override
                            public void onFailResult() {
                                // On failure the message carries a fixed msgtype and an empty
                                // content object.
                                JSONObject object = new JSONObject();
                                JSONObject object2 = new JSONObject();
                                try {
                                    object.put("msgtype", "Progress.FAIL_pauseDownload");
                                    object.put("content", object2);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                app
                                        .notification2UnityWithParameter(
                                                UNITY_METHOD_TAG_DOWNLOAD,
                                                object.toString()
                                        );
                            }

                            // If there is no record of the task, pausing sends no message at all.
                            public void onNoResult() {
                            }
                        }
                );
    }

    /**
     * app取消下载
     */
    public void cancelDownload(String apkid, String apkurl, String pkgname, String apkres,
                               String apkversion

    ) {
        // The tag and ApkDownloadJson are built exactly as in apkDownload.
        String tag = assembleTag(apkid, apkurl, apkversion, pkgname, apkres, "VRGlass");
        cancelDownloadImpl(new ApkDownloadJson(apkurl, tag, apkid, pkgname, "VRGlass"));
    }

    private void cancelDownloadImpl(ApkDownloadJson apkDownloadJson) {
        NetEngine
                .getInstance(mContext.getApplicationContext())
                .cancelDownload(
                        apkDownloadJson,
                        new ResultCallback() {
                            @Override
                            public void onSucessResult(Progress progress) {
                                // This also runs when queryProgress cancels a finished task, so
                                // the cancelled task's Progress is reported through the same
                                // mapping.
                                queryProgress(mContext, progress);
                            }

                            @Override
                            public void onFailResult() {
                                JSONObject object = new JSONObject();
                                JSONObject object2 = new JSONObject();
                                try {
                                    object.put("msgtype", "Progress.FAIL_cancelDownload");
                                    object.put("content", object2);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                app
                                        .notification2UnityWithParameter(
                                                UNITY_METHOD_TAG_DOWNLOAD,
                                                object.toString()
                                        );
                            }

                            // If there is no record of the task, cancelling sends no message.
                            public void onNoResult() {
                            }
                        }
                );
    }

    /**
     * app检测下载状态
     */
    public void checkApkStatus(String apkid, String apkurl, String pkgname, String apkres,
                               String apkversion

    ) {
        // The tag and ApkDownloadJson are built exactly as in apkDownload.
        String tag = assembleTag(apkid, apkurl, apkversion, pkgname, apkres, "VRGlass");
        checkApkStatusImpl(new ApkDownloadJson(apkurl, tag, apkid, pkgname, "VRGlass"));
    }

    private void checkApkStatusImpl(ApkDownloadJson apkDownloadJson) {
        NetEngine
                .getInstance(mContext.getApplicationContext())
                .queryTask(
                        apkDownloadJson,
                        new ResultCallback() {
                            @Override
                            public void onSucessResult(Progress progress) {
                                queryProgress(mContext, progress);
                            }

                            @Override
                            public void onFailResult() {
                                JSONObject object = new JSONObject();
                                JSONObject object2 = new JSONObject();
                                try {
                                    object.put("msgtype", "Progress.FAIL_download");
                                    object.put("content", object2);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                app
                                        .notification2UnityWithParameter(
                                                UNITY_METHOD_TAG_DOWNLOAD,
                                                object.toString()
                                        );
                            }

                            // Unlike pause and cancel, a missing task is reported here, as msgtype
                            // "Progress.No_record" with empty content.
                            public void onNoResult() {
                                JSONObject object = new JSONObject();
                                JSONObject object2 = new JSONObject();
                                try {
                                    object.put("msgtype", "Progress.No_record");
                                    object.put("content", object2);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                app
                                        .notification2UnityWithParameter(
                                                UNITY_METHOD_TAG_DOWNLOAD,
                                                object.toString()
                                        );
                            }
                        }
                );
    }

    /**
     * Turns a task's Progress into one message on the download channel. For FINISH it first checks
     * the downloaded APK and may cancel the task instead of reporting it as finished.
     */
    private void queryProgress(Context context, Progress currentProgress) {
        if (currentProgress == null) return;
        // extra1 must be an ApkDownloadJson or null, or this cast throws; a null tag disables
        // every cancel call below.
        ApkDownloadJson tag = (ApkDownloadJson) currentProgress.extra1;
        String fileSize = Formatter.formatFileSize(context, currentProgress.currentSize);
        String totalSize = Formatter.formatFileSize(context, currentProgress.totalSize);
        String speed = "0";
        // Stays empty for any status not listed and for every FINISH path that cancels, so those
        // messages go out with msgtype "".
        String futureStatus = "";
        switch (currentProgress.status) {
            case Progress.NONE:
                futureStatus = "Progress.NONE";
                break;
            case Progress.PAUSE:
                futureStatus = "Progress.PAUSE";
                break;
            case Progress.LOADING:
                speed = Formatter.formatFileSize(context, currentProgress.speed);
                futureStatus = "Progress.LOADING";
                break;
            case Progress.WAITING:
                futureStatus = "Progress.WAITING";
                break;
            case Progress.ERROR:
                futureStatus = "Progress.ERROR";
                break;
            case Progress.FINISH:
                // The file must be a valid APK, its path must be non-empty and exist, and a tag
                // must be present before versions are compared; every other combination cancels
                // the task when a tag exists.
                if (AppUtil.isApkValid(context, new File(currentProgress.filePath))) {
                    if (currentProgress != null && !TextUtils.isEmpty(currentProgress
                            .filePath) && new File(currentProgress.filePath).exists()) {
                        if (tag != null) {
                            int localVercode = AppUtil.getApkVersionCode(
                                    context,
                                    currentProgress.filePath
                            );
                            int remoteVercode = AppUtil.getInstalledVersionCode(
                                    context,
                                    tag.getPkgname()
                            );
                            // -1 is taken as "not installed". For example, a downloaded code 5
                            // against an installed 7 cancels the task, while installed -1 or a
                            // downloaded 8 against 7 reports FINISH.
                            if (remoteVercode != -1 && localVercode <= remoteVercode) {
                                cancelDownloadImpl(tag);
                            } else {
                                futureStatus = "Progress.FINISH";
                            }
                        }
                    } else {
                        if (tag != null) {
                            cancelDownloadImpl(tag);
                        }
                    }
                } else {
                    if (currentProgress != null && !TextUtils.isEmpty(currentProgress
                            .filePath) && new File(currentProgress.filePath).exists()) {
                        if (tag != null) {
                            cancelDownloadImpl(tag);
                        }
                    } else {
                        if (tag != null) {
                            cancelDownloadImpl(tag);
                        }
                    }
                }
                break;
        }
        // content holds raw byte counts and the file path, not the formatted sizes; the message is
        // sent even when msgtype is empty.
        JSONObject object = new JSONObject();
        JSONObject object2 = new JSONObject();
        try {
            object2.put("currentSize", currentProgress.currentSize);
            object2.put("totalSize", currentProgress.totalSize);
            object2.put("filePath", currentProgress.filePath);
            object.put("msgtype", futureStatus);
            object.put("content", object2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        app.notification2UnityWithParameter(UNITY_METHOD_TAG_DOWNLOAD, object.toString());
    }

    /**
     * The parameter names do not match what callers pass. apkDownload(apkid "12", url "u", pkgname
     * "a.b", apkres "r", apkversion "1.0") yields "12:1.0:VRGlass:a.b:r:u".
     */
    private String assembleTag(String pkgname, String pkgurl, String pkgversion, String path,
                               String
                                       filename, String qudao) {
        return pkgname
                + ":" +
                pkgversion
                + ":" +
                qudao
                + ":" +
                path
                + ":" +
                filename
                + ":" +
                pkgurl;
    }

    /**
     * app下载监听
     */
    public class ListDownloadListener extends DownloadListener {
        /**
         * The tag comes from apkDownloadImpl, which passes the ApkDownloadJson's tag.
         */
        ListDownloadListener(Object tag) {
            super(tag);
        }

        /**
         * Reports the start with sizes and file path, using the same content shape as onFinish.
         */
        @Override
        public void onStart(Progress progress) {
            Log.d(TAG, "onStart: ");
            Log.d(TAG, "onProgress: " + progress.toString());
            JSONObject object = new JSONObject();
            JSONObject object2 = new JSONObject();
            try {
                object2.put("currentSize", progress.currentSize);
                object2.put("totalSize", progress.totalSize);
                object2.put("filePath", progress.filePath);
                object.put("msgtype", "APKDownloadProgress_onStart");
                object.put("content", object2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            app.notification2UnityWithParameter(UNITY_METHOD_TAG_DOWNLOAD, object.toString());
        }

        @Override
        public void onProgress(Progress progress) {
            Log.d(TAG, "onProgress: " + progress.toString());
            Log.d(TAG, "currentSize: " + progress.currentSize);
            Log.d(TAG, "totalSize: " + progress.totalSize);
            Log.d(TAG, "onProgress: ");
            JSONObject object = new JSONObject();
            JSONObject object2 = new JSONObject();
            try {
                object2.put("currentSize", progress.currentSize);
                object2.put("totalSize", progress.totalSize);
                object.put("msgtype", "APKDownloadProgress_onProgress");
                object.put("content", object2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            app.notification2UnityWithParameter(UNITY_METHOD_TAG_DOWNLOAD, object.toString());
        }

        @Override
        public void onFinish(File file, Progress progress) {
            Log.d(TAG, "onProgress: " + progress.toString());
            Log.d(TAG, "onFinish: ");
            JSONObject object = new JSONObject();
            JSONObject object2 = new JSONObject();
            try {
                object2.put("currentSize", progress.currentSize);
                object2.put("totalSize", progress.totalSize);
                object2.put("filePath", progress.filePath);
                object.put("msgtype", "APKDownloadProgress_onFinish");
                object.put("content", object2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            app.notification2UnityWithParameter(UNITY_METHOD_TAG_DOWNLOAD, object.toString());
            queryProgress(mContext, progress);
        }

        @Override
        public void onError(Progress progress) {
            // progress.exception is assumed to be non-null whenever this callback runs.
            String exception = progress.exception.getMessage();
            Log.d(TAG, "onProgress: " + progress.toString());
            Log.d(TAG, "onError: " + exception);
            // Only this exact message triggers a retry. The task is restored from its Progress and
            // this same listener is re-registered so later events still reach Unity, and no error
            // is sent. Each further failure with the same message restarts the task again.
            if ("unexpected end of stream".equals(exception)) {
                DownloadTask task = OkDownload.restore(progress);
                task.register(this);
                task.start();
                Log.d(TAG, "onError: 执行重试");
            } else {
                // Any other error is sent to Unity with sizes and the exception text.
                JSONObject object = new JSONObject();
                JSONObject object2 = new JSONObject();
                try {
                    object2.put("currentSize", progress.currentSize);
                    object2.put("totalSize", progress.totalSize);
                    object2.put("errorMsg", exception);
                    object.put("msgtype", "APKDownloadProgress_onError");
                    object.put("content", object2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                app.notification2UnityWithParameter(UNITY_METHOD_TAG_DOWNLOAD, object.toString());
            }
        }

        @Override
        public void onRemove(Progress progress) {
            Log.d(TAG, "onProgress: " + progress.toString());
            JSONObject object = new JSONObject();
            JSONObject object2 = new JSONObject();
            try {
                object2.put("currentSize", progress.currentSize);
                object2.put("totalSize", progress.totalSize);
                object.put("msgtype", "APKDownloadProgress_onRemove");
                object.put("content", object2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            app.notification2UnityWithParameter(UNITY_METHOD_TAG_DOWNLOAD, object.toString());
        }
    }
}
