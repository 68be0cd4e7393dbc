/*
 * Bridge between a Unity-hosted Activity and the launcher's Android side. The first getInstance
 * call stores that Activity and the application agent in static fields, and every other method
 * depends on them. Connection, streaming and restart requests go to the application object,
 * ZmqEngine or TcpWrapperImpl, often on the application's thread pool. Query methods return Wi-Fi,
 * battery, language, channel and version values. Firmware updates are driven by broadcasts:
 * unityStartHardWareUpdate registers installAppReceiver and resets its fields, the receiver fills
 * them, Unity polls them through the unityGet* methods, and unityExitHome unregisters the
 * receiver.
 */
package com.belvonix.lorlavex.unityjar.engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.koushikdutta.async.AsyncSocket;
import com.koushikdutta.async.callback.CompletedCallback;
import com.belvonix.lorlavex.core.assist.HwSdkChecker;
import com.belvonix.lorlavex.core.assist.NetOperationActivity;
import com.belvonix.lorlavex.core.base.NoloApplicationLike;
import com.belvonix.lorlavex.core.bean.ProcessSharedData;
import com.belvonix.lorlavex.core.cache.GameListCache;
import com.belvonix.lorlavex.core.callback.UnityMessageListener;
import com.belvonix.lorlavex.core.config.BroadcastConfig;
import com.belvonix.lorlavex.core.config.ZMQConfig;
import com.belvonix.lorlavex.core.log.NoloLogger;
import com.belvonix.lorlavex.core.command.TcpWrapperImpl;
import com.belvonix.lorlavex.core.connect.ZmqEngine;
import com.belvonix.lorlavex.common.utils.NetworkUtils;
import com.belvonix.lorlavex.core.utils.PreferenceUtils;
import com.belvonix.lorlavex.core.utils.SystemPropertyHelper;
import com.belvonix.lorlavex.unityjar.ping.PingUtils;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;

import java.util.Locale;
import com.belvonix.lorlavex.common.utils.AppUtil;

public class PivotEngine {

    private static final String TAG = "PivotEngine";
    /**
     * Package-private and static so the completion callbacks in this package can read it as
     * PivotEngine.app; it is null until the first getInstance call.
     */
    static NoloApplicationLike app;

    /**
     * Set only by the first getInstance call; every Toast, dialog, intent and system-service
     * lookup in this class goes through it.
     */
    private static Activity unityActivity;

    private static PivotEngine invokeSingleTon;

    /**
     * Held in a static field so the UI-thread Runnable in showAlertView can read the builder it
     * just created.
     */
    private static AlertDialog.Builder alert;

    UnityMessageListener unityMessageListener;

    /**
     * Last "percent" extra received, kept as text and parsed only when polled; reset to "0" when
     * an update starts and to "0.0" after most per-device results.
     */
    private String percent = "0";
    /**
     * Set when installAppReceiver is registered; unityExitHome checks it so it unregisters only a
     * receiver that was registered.
     */
    private boolean updateReceiverRegistered;

    /**
     * Each per-device flag is true only when that device's last result broadcast carried result
     * "1"; they are read by unityGetUpdateResult.
     */
    private boolean airHeadResult = false;

    private boolean proHeadResult = false;

    private boolean leftHand = false;

    private boolean rightHand = false;

    private boolean baseStation = false;

    /**
     * Starts true and is reset to true on each update start, so it reads as success until the
     * "result.all" broadcast says otherwise.
     */
    private boolean finalResule = true;

    public UnityMessageListener getUnityMessageListener() {
        return unityMessageListener;
    }

    /**
     * Private so instances come only from getInstance; init stores the Activity and application
     * agent in statics.
     */
    private PivotEngine(Activity activity) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);    //添加一个应用程序安装成功的系统广播
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);    //添加一个应用程序卸载成功的系统广播
        filter.addAction("com.ware.update.action.percent");    //添加一次进程安装后的成功百分比
        init(activity);
    }

    /**
     * The cast needs an Activity; any other Context makes it throw ClassCastException.
     */
    private static void init(Context context) {
        app = NoloApplicationLike.getAppAgency();
        unityActivity = (Activity) context;
    }

    public void setUnityMessageListener(UnityMessageListener unityMessageListener) {
        this.unityMessageListener = unityMessageListener;
    }

    /**
     * Lazy and unsynchronized: after the first call the argument is ignored, so the first Activity
     * stays the one all methods use.
     */
    public static PivotEngine getInstance(Activity context) {
        if (invokeSingleTon == null) {
            invokeSingleTon = new PivotEngine(context);
        }
        return invokeSingleTon;
    }

    public static int add(int a, int b) {
        return a + b;
    }

    public void sayhello() {

        // Toasts must be shown on the UI thread; posting through runOnUiThread lets Unity call
        // this from any thread.
        unityActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(unityActivity, "hello unity,i am from android ", Toast.LENGTH_LONG).show();
            }
        });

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

    public void returnLauncher() {


    }

    public void onDestroy() {

    }

    public static void showAlertView() {
        // setMessage gets the resource id that getIdentifier finds for a string named "msgAlert"
        // in the app package; the confirm button finishes the Unity activity.
        alert = new AlertDialog.Builder(unityActivity)
                .setTitle("弹出窗口")
                .setMessage(unityActivity.getResources().getIdentifier("msgAlert", "string", unityActivity.getPackageName()))
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        unityActivity.finish();
                    }
                });
        // The dialog is shown on the UI thread because callers may be on Unity's thread.
        unityActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                alert.show();
            }
        });
    }

    public static void showMessage(String message) {

        // message is captured by the Runnable, so it must be effectively final, as a parameter it
        // is.
        unityActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(unityActivity, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    //launcher主动请求连接pc
    public void requestConnectPc(final String pcIp, int port, final String pcName) {
        // port is only logged; the connection uses only the IP.
        NoloLogger.debug(TAG, "requestConnectPc: pcIp = " +
                pcIp + "  port = " + port + "  pcName = " + pcName);

        // The name is stored before the asynchronous connect, so unityCurrentConnectPCName returns
        // it at once, even if connecting later fails.
        app.currentConnectedPcName = pcName;

        // connectTo runs on the shared thread pool, so this method returns before the connection
        // is made.
        app.mThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                ZmqEngine.getInstance(unityActivity).connectTo(pcIp);
            }
        });
    }

    //主动请求与PC端断开连接
    public void requestDisConnectPc(final String pcIp, int port) {
        NoloLogger.debug(TAG, "requestDisConnectPc: pcIp = " +
                pcIp + "  port = " + port);

        // Steps run in order on the pool: close data, start the ZMQ disconnect on its own thread
        // so the later steps do not wait for it, publish a null target IP to other processes,
        // clear the PC name and cached game list, then send two success messages to Unity.
        app.mThreadPool.submit(new Runnable() {
            @Override
            public void run() {

                app.closeNoloData();

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ZmqEngine.getInstance(app.getApplication()).disconnect(pcIp);
                    }
                }).start();

                ProcessSharedData psd = new ProcessSharedData();
                psd.setTargetIP(null);
                // 通知其他进程，主进程的Engine的数据改变了
                app.notificationProcessSharedData(psd);
                app.currentConnectedPcName = null;
                GameListCache.getInstance(unityActivity).clearGameListCache();

                String pcRequestDisConnectSuccess = "PCRequestDisConnectSuccess";
                String disConnectIpSuccess = "DisConnectIpSuccess";
                NoloLogger.debug(TAG, pcRequestDisConnectSuccess + "|" + disConnectIpSuccess);
                app.notification2Unity(pcRequestDisConnectSuccess);
                app.notification2Unity(disConnectIpSuccess);
            }
        });

    }

    //主动请求刷新游戏列表
    public void requestFreshGameList() {
        NoloLogger.debug(TAG, "requestFreshGameList: ------------------");
        // Delegates entirely; any delay or scheduling is handled by the application object.
        app.freshGamelistDelay();
    }

    //主动请求重启launcher
    public void requestReStartApp() {
        Log.d(TAG, "requestReStartApp: --------------1----");

        // The flag is written with commit, which writes synchronously, so it is on disk before the
        // other processes are killed and the app restarts.
        SharedPreferences sharedPreferencesed = PreferenceManager.getDefaultSharedPreferences(unityActivity.getApplication());
        SharedPreferences.Editor editor = sharedPreferencesed.edit();
        editor.putBoolean("HOT_FIX_APPLY_SUCCESS", false);
        editor.commit();
        //杀掉所有其他进程
        ShareTinkerInternals.killAllOtherProcess(unityActivity.getApplicationContext());

        // Restart happens only after the other processes are killed.
        app.reStartLorlaVex();
        Log.d(TAG, "requestReStartApp: --------------2----");
    }

    public void requestSetHmdTrackingCenter(String json) {
        NoloLogger.debug(TAG, "requestStartGame: ----------" + json);
        app.requestSetHmdTrackingCenter(json);
    }

    //主动请求游戏串流（参数为appkey 地址）
    public void requestStartGame(final String appkey, final String url) {
        NoloLogger.error(TAG, "requestStartGame: appkey = " + appkey + "  url = " + url);

        // Starting a stream runs on the thread pool, so the caller never blocks on the network.
        app.mThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                ZmqEngine.getInstance(app.getApplication()).startGame(appkey, url);
            }
        });

    }

    //主动请求游戏断流（参数为appkey）
    public void requestStopGame(String appkey) {
        NoloLogger.error(TAG, "requestStopGame: appkey = " + appkey);
        // Unlike requestStartGame, this runs on the calling thread.
        ZmqEngine.getInstance(app.getApplication()).endGame(appkey);
    }

    //主动游戏断流（断开所有游戏串流）
    public void requestStopAllGame() {
        NoloLogger.error(TAG, "requestStopAllGame");
        ZmqEngine.getInstance(app.getApplication()).stopAllGames();
    }

    //unity返回至launcher
    public void overGame() {
        unityActivity.finish();

    }

    //打开activity
    public void startActivity(Activity mActivity) {
        // Only the class of the given Activity is used; NEW_TASK is added because the intent is
        // started from a stored reference.
        Intent mIntent = new Intent(unityActivity, mActivity.getClass());
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        unityActivity.startActivity(mIntent);
    }

    //关闭activity
    public void overActivity(Activity mActivity) {
        mActivity.finish();
    }

    /**
     * 向服务端发送命令
     */
    public void sendOrder(String cmd, AsyncSocket o, CompletedCallback completed) {
        // Sends on the socket the caller supplies; the overload at the end of the class lets
        // TcpWrapperImpl choose the connection.
        TcpWrapperImpl.getInstance(unityActivity).sendOrderOnSocket(cmd, o, completed);
    }

    /**
     * 启动一个拥有自定义报名的App
     *
     * @param packageName 包名
     */
    public void startGame(final String packageName) {
        Log.d(TAG, "startGame: " + packageName);

        unityActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(unityActivity, "包名为：" + packageName, Toast.LENGTH_LONG).show();
            }
        });

        // An empty or null package name stops here after the first Toast.
        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        unityActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(unityActivity, "包名为：" + packageName, Toast.LENGTH_LONG).show();
            }
        });

        // Asking to start this launcher's own package opens its WiFiAnalyzerActivity instead of
        // the launch intent; a failure there is only logged.
        String ownPackage = unityActivity.getPackageName();
        if (ownPackage.equals(packageName)) {
            //启动nolohome
            try {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(ownPackage, "com.belvonix.lorlavex.main.WiFiAnalyzerActivity"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                unityActivity.startActivity(intent);
            } catch (Exception e) {
                Log.e(TAG, "goBackHome: 出异常了");
            }
            return;
        }
        // Any other package is launched through AppUtil's launch intent in a new task.
        Intent intent = AppUtil.getLaunchIntent(unityActivity, packageName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        unityActivity.startActivity(intent);
    }

    /**
     * 查询渠道号
     */
    public String unityQueryQudao() {
        Log.d(TAG, "unityQueryQudao: " + app.qudao);
        return app.qudao;
    }

    /**
     * 更新quest 重绑chanel ---- unity 接口
     */
    public void unityQuestChangeChanelTryAgain() {
        app.unityQuestChangeChanelTryAgain();
    }

    /**
     * 查询现在的主手，不支持的渠道返回-1
     */
    public int unityQueryMainHand() {
        String model = Build.MANUFACTURER;
        // Either condition is enough: channel "NOLO_X1", or a manufacturer string equal to
        // BroadcastConfig.noloX1Model; otherwise the answer is -1.
        if (!"NOLO_X1".equals(app.qudao) && !model.equals(BroadcastConfig.noloX1Model)) {
            Log.d(TAG, "unityQueryMainHand: =" + app.qudao);
            return -1;
        }
        // 0 is the default handed to SystemPropertyHelper for when no primary hand is set.
        int primaryHand = SystemPropertyHelper.getPrimaryHand(0);
        Log.d(TAG, "unityQueryMainHand: " + primaryHand);
        return primaryHand;
    }

    /**
     * 修改主手
     */
    public void unityUpdateMainHand(int mainHand) {
        Log.d(TAG, "unityUpdateMainHand: " + mainHand);
        String model = Build.MANUFACTURER;
        // Uses the same gate as unityQueryMainHand; an IllegalArgumentException from the setter is
        // printed and swallowed, so the caller sees no error.
        if ("NOLO_X1".equals(app.qudao) || model.equals(BroadcastConfig.noloX1Model)) {
            try {
                SystemPropertyHelper.setPrimaryHand(mainHand);
                Log.d(TAG, "unityUpdateMainHand: update sucess");
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "unityUpdateMainHand: 不支持的渠道");
        }
    }

    /**
     * quest 发送硬件升级的方法
     */
    public void unityStartHardWareUpdate() {
        Log.e(TAG, "发送usb固件升级广播");
        NoloLogger.errorByModule(TAG, "unity:unityStartHardWareUpdate:固件升级，注册广播", "固件升级");
        // Marked connected for the update; the "result.all" broadcast sets it back to false.
        ZMQConfig.isConnected = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ware.update.action.percent");//设置进度的广播
        filter.addAction("com.ware.update.action.result");//设置结果的广播
        filter.addAction("com.ware.update.action.result.all");//所有硬件完成的广播
        // The receiver listens for progress, per-device result and all-done actions; the flag
        // records that unityExitHome must unregister it.
        unityActivity.registerReceiver(installAppReceiver, filter);
        updateReceiverRegistered = true;
        // Resetting before the trigger broadcast keeps a new run's polling from seeing the
        // previous run's values.
        percent = "0";
        airHeadResult = false;
        proHeadResult = false;
        leftHand = false;
        rightHand = false;
        baseStation = false;
        finalResule = true;
        Intent intent = new Intent();
        // FLAG_INCLUDE_STOPPED_PACKAGES lets receivers in apps that are in the stopped state get
        // the update trigger.
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.setAction("com.belvonix.lorlavex.update_nrf");
        unityActivity.sendBroadcast(intent);
    }

    /**
     * Checks each action in turn; a result broadcast sets one flag chosen by its "mode" extra (2,
     * 4, 5, 6 or 7), and an unknown mode changes nothing.
     */
    private BroadcastReceiver installAppReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            //监听最新安装进度（百分比）
            if (TextUtils.equals(action, "com.ware.update.action.percent")) {
                percent = intent.getStringExtra("percent");
            }
            //监听最新安装结果
            if (TextUtils.equals(action, "com.ware.update.action.result")) {
                String mode = intent.getStringExtra("mode");
                String result = intent.getStringExtra("result");
                if (TextUtils.equals(mode, "2")) {
                    //proHead
                    proHeadResult = TextUtils.equals(result, "1");
                    percent = "0.0";
                } else if (TextUtils.equals(mode, "4")) {
                    //airHead
                    airHeadResult = TextUtils.equals(result, "1");
                    percent = "0.0";
                } else if (TextUtils.equals(mode, "5")) {
                    //leftHand
                    leftHand = TextUtils.equals(result, "1");
                    percent = "0.0";
                } else if (TextUtils.equals(mode, "6")) {
                    //rightHand
                    rightHand = TextUtils.equals(result, "1");
                } else if (TextUtils.equals(mode, "7")) {
                    //baseStation
                    baseStation = TextUtils.equals(result, "1");
                    percent = "0.0";
                }
            }
            //所有流程走完
            if (TextUtils.equals(action, "com.ware.update.action.result.all")) {
                ZMQConfig.isConnected = false;
                // A missing "result" extra counts as true because of the default passed to
                // getBooleanExtra.
                finalResule = intent.getBooleanExtra("result", true);
            }
        }
    };

    /**
     * quest 获取硬件升级进度
     */
    public int unityGetUpdatePercent(int mode) {
        // The mode argument is not read; one shared percent covers whichever device is updating.
        NoloLogger.errorByModule(TAG, "unityGetUpdatePercent p ==> " + percent, "固件升级");
        int p;
        try {
            // The text is parsed as a float and truncated, e.g. "45.7" gives 45; a null or
            // non-numeric percent throws and is caught, giving 0.
            float f_percent = Float.parseFloat(percent);
            p = (int) f_percent;
            NoloLogger.errorByModule(TAG, "unityGetUpdatePercent int p ==> " + p, "固件升级");
        } catch (Exception e) {
            NoloLogger.errorByModule(TAG, "unityGetUpdatePercent 异常： ==> " + e.getMessage(), "固件升级");
            p = 0;
        }
        return p;
    }

    /**
     * quest 获取最后升级结果
     * 要注明是哪个硬件
     */
    public boolean unityGetUpdateResult(int mode) {
        boolean result = false;
        // Modes map to the same codes the receiver uses; any other mode returns false.
        switch (mode) {
            case 2://proHead
                result = proHeadResult;
                break;
            case 4://airHead
                result = airHeadResult;
                break;
            case 5://leftHand
                result = leftHand;
                break;
            case 6://rightHand
                result = rightHand;
                break;
            case 7://baseStation
                result = baseStation;
                break;
            default:
                break;
        }
        NoloLogger.errorByModule(TAG, "unityGetUpdateResult result ==> " + result, "固件升级");
        return result;
    }

    /**
     * quest 获取最后升级结果
     * 是否所有的硬件都升级成功了
     */
    public boolean unityGetFinalResult() {
        NoloLogger.errorByModule(TAG, "unityGetFinalResult result ==> " + finalResule, "固件升级");
        return finalResule;
    }

    /**
     * quest check网络的方法
     *
     * @param url 要检测的地址
     */
    public void unityStartPing(String url) {
        NoloLogger.error(TAG, "unityStartPing ip ==> " + url);
        PingUtils.ping(url);
    }

    /**
     * quest 获取热更新的说明
     */
    public String unityGetHotFixUpdateExplain() {
        return app.currentHotFixUpdateExplain;
    }

    /**
     * quest 获取热更新已下载的大小
     */
    public String unityGetHotFixDownloadReceived() {
        return app.currentHotFixDownloadReceived;
    }

    /**
     * quest 获取当前连接的PC的游戏列表
     */
    public String unityGetGameList() {
        String gameList = GameListCache.getInstance(unityActivity).getGameList();
        NoloLogger.error(TAG, "unityGetGameList ==> " + gameList);
        return gameList;
    }

    /**
     * quest 获取发现的pc列表
     */
    public String unityGetDiscovedPcList() {
        return GameListCache.getInstance(unityActivity).getLastGameList();
    }

    /**
     * quest 获取当前连接的PC的名称
     */
    public String unityCurrentConnectPCName() {
        NoloLogger.error(TAG, "unityCurrentConnectPCName");
        // When no name is held in memory, the name saved under LAUNCHER_BACKGROUND_TARGET_PC_NAME
        // is loaded, with "" as default, and cached on the application.
        if (TextUtils.isEmpty(app.currentConnectedPcName)) {
            app.currentConnectedPcName = (String) PreferenceUtils.getPreference(unityActivity, "LAUNCHER_BACKGROUND_TARGET_PC_NAME", "");
        }
        return app.currentConnectedPcName;
    }

    /**
     * quest 获取当前连接的PC的IP
     */
    public String unityCurrentConnectIP() {
        NoloLogger.error(TAG, "unityCurrentConnectIP : IP = " + app.targetIP);
        return app.targetIP;
    }

    /**
     * quest 获取当前连接的WiFi的频段
     */
    public String unityGetWifiFrequency() {
        String wifiFrequency = NetworkUtils.getWifiFrequency(unityActivity);
        String result;
        // The frequency is matched as text, e.g. "5180" gives "5G" and "2412" gives "2.4G"; empty
        // or other values give "未知".
        if (!TextUtils.isEmpty(wifiFrequency) && wifiFrequency.startsWith("5")) {
            result = "5G";
        } else if (!TextUtils.isEmpty(wifiFrequency) && wifiFrequency.startsWith("24")) {
            result = "2.4G";
        } else {
            result = "未知";
        }
        NoloLogger.error(TAG, "unityGetWifiFrequency: result = " + result);
        return result;
    }

    /**
     * quest 获取当前连接的WiFi的名字
     */
    public String unityGetConnectWifiSsid() {
        // Failures return fixed strings: "error WiFi" when there is no network, the network is not
        // Wi-Fi, or an exception is thrown; "error" when there is no active network info.
        if (!NetworkUtils.isNetworkAvailable(unityActivity)) {
            return "error WiFi";
        }
        String s = null;
        try {
            // From API 26 the SSID comes from the active network's extra info, with its first and
            // last characters removed, e.g. "\"Lab\"" becomes Lab; an empty extra falls back to
            // WifiManager.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                ConnectivityManager connectivityManager = (ConnectivityManager) unityActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetInfo == null) {
                    return "error";
                } else {
                    if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        String extraInfo = activeNetInfo.getExtraInfo();
                        Log.d(TAG, "unityGetConnectWifiSsid: ---" + extraInfo);
                        if (TextUtils.isEmpty(extraInfo)) {
                            s = getSSIDWifiManager();
                        } else {
                            s = extraInfo.substring(1, extraInfo.length() - 1);
                        }
                        return s;
                    } else {
                        return "error WiFi";
                    }
                }
            } else {
                //android8.0以下
                return getSSIDWifiManager();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "error WiFi";
        }
    }

    /**
     * getSSID() is quoted and stripped the same way. An empty SSID returns the literal string
     * "null". One containing "unknown" falls back to NetworkUtils.
     */
    private String getSSIDWifiManager() {
        // The application context is used for the Wi-Fi service rather than the Activity.
        WifiManager wifiManager = (WifiManager) unityActivity.getApplication().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        Log.d("wifiInfo", wifiInfo.toString());
        Log.d("SSID", wifiInfo.getSSID());
        if (TextUtils.isEmpty(wifiInfo.getSSID())) {
            return "null";
        } else if (wifiInfo.getSSID().contains("unknown")) {
            return NetworkUtils.getWifiSsid(unityActivity);
        } else {
            return wifiInfo.getSSID().substring(1, wifiInfo.getSSID().length() - 1);
        }
    }


    /**
     * quest 获取当前显示的语言
     */
    public String unityGetDisplayLanguage() {
        // Only the language code matters: any code containing "zh" gives "zh", everything else
        // "en"; the result is also stored on the application.
        String language = Locale.getDefault().getLanguage();
        NoloLogger.error(TAG, "MiLauncherActivity:获取本地语言 ==> " + language);
        if (!TextUtils.isEmpty(language) && language.contains("zh")) {
            app.displayLanguage = "zh";
        } else {
            app.displayLanguage = "en";
        }
        return app.displayLanguage;
    }

    /**
     * quest  华为手机 检测华为相关服务是否正常
     */
    public int unityGetHuaWeiSDKIsNormal() {
        boolean b = HwSdkChecker.isSdkOutdated(unityActivity);
        NoloLogger.error(TAG, "unityGetHuaWeiSDKIsNormal ==> " + b);
        // An outdated SDK gives 0 and an up-to-date one gives 1, so 1 means the services are
        // usable.
        return b ? 0 : 1;
    }

    /**
     * quest 获取手机的电量大小
     */
    public int unityGetPhonePower() {
        try {
            BatteryManager batteryManager = (BatteryManager) unityActivity.getSystemService(Context.BATTERY_SERVICE);
            // Capacity is the battery percentage; any exception, such as a missing service,
            // returns 0.
            int BATTERY_PROPERTY_CAPACITY = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            NoloLogger.error(TAG, "电量大小 ==> " + BATTERY_PROPERTY_CAPACITY + "%");
            return BATTERY_PROPERTY_CAPACITY;
        } catch (Exception e) {
            NoloLogger.error(TAG, "获取电量大小出现异常 ==> " + e.getMessage());
            return 0;
        }
    }

    /**
     * quest 跳到系统网络那里
     */
    public void unityEnterNetUtils(String command) {
        NoloLogger.error(TAG, "unityEnterNetUtils params ==> " + command);
        Intent intent = new Intent(unityActivity, NetOperationActivity.class);
        // The command text reaches NetOperationActivity as the "params" extra.
        intent.putExtra("params", command);//传进来的有操作是什么
        unityActivity.startActivity(intent);
    }


    /**
     * quest 获取渠道号
     */
    public String unityGetQudao() {
        NoloLogger.error(TAG, "unityGetQudao ==> " + (app.qudao == null ? null : app.qudao.toUpperCase()));
        // Null or empty gives null; otherwise the channel is upper-cased, e.g. "nolo_x1" gives
        // "NOLO_X1".
        if (TextUtils.isEmpty(app.qudao)) {
            return null;
        }
        return app.qudao.toUpperCase();
    }

    /**
     * quest 获取当前APP的版本
     */
    public String unityGetAppVersion() {
        NoloLogger.error(TAG, "unityGetAppVersion: result = " + AppUtil.getVersionName(unityActivity));
        return AppUtil.getVersionName(unityActivity);
    }

    /**
     * quest 获取cardboard头显列表
     */
    public String unityGetCardboardHmdList() {
        return app.cardboardHmdListJson;
    }

    /**
     * quest 获取现在设备的别名
     */
    public String unityGetDeviceName() {
        Log.d(TAG, "unityGetDeviceName: " + app.getDeviceName());
        return app.getDeviceName();
    }


    /**
     * quest 退出home
     */
    public void unityExitHome() {
        NoloLogger.error(TAG, "返回键测试：unityExitHome");
        Intent intent = new Intent();
        // The exit broadcast goes first; the flag is cleared before unregistering so a second exit
        // call skips unregistering.
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.setAction("com.belvonix.lorlavex.exit");
        unityActivity.sendBroadcast(intent);
        if (updateReceiverRegistered) {
            updateReceiverRegistered = false;
            unityActivity.unregisterReceiver(installAppReceiver);
        }
    }


    /**
     * Unlike the socket overload, TcpWrapperImpl picks the connection here.
     */
    public void sendOrder(String verbs, CompletedCallback completed) {
        TcpWrapperImpl.getInstance(unityActivity).sendOrder(verbs, completed);
    }

}
