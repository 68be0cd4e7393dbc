package com.belvonix.lorlavex.core.base;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belvonix.lorlavex.base.AppFlags;
import com.belvonix.lorlavex.base.DownloadHelper;
import com.belvonix.lorlavex.common.utils.AppUtil;
import com.belvonix.lorlavex.core.NoloApp;
import com.belvonix.lorlavex.core.R;
import com.belvonix.lorlavex.core.log.LogFileWriter;
import com.belvonix.lorlavex.network.ApiConfig;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.RePluginCallbacks;
import com.qihoo360.replugin.RePluginConfig;
import com.qihoo360.replugin.RePluginEventCallbacks;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import com.belvonix.lorlavex.core.ConnectService;
import com.belvonix.lorlavex.core.bean.FlowCommandBean;
import com.belvonix.lorlavex.core.bean.PCInfo;
import com.belvonix.lorlavex.core.bean.ProcessSharedData;
import com.belvonix.lorlavex.core.callback.ConnCallbackListener;
import com.belvonix.lorlavex.core.callback.R1EventDipatchListener;
import com.belvonix.lorlavex.core.callback.UdpMonitorListener;
import com.belvonix.lorlavex.core.command.TcpWrapperImpl;
import com.belvonix.lorlavex.core.command.UdpDiscoverer;
import com.belvonix.lorlavex.core.config.BroadcastConfig;
import com.belvonix.lorlavex.core.config.UrlConfig;
import com.belvonix.lorlavex.core.connect.ZmqEngine;
import com.belvonix.lorlavex.core.utils.IpUtils;
import com.belvonix.lorlavex.core.utils.OkHttpUtils;
import com.unity3d.player.UnityPlayer;
import java.io.File;
import java.io.IOException;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import org.json.JSONArray;

/**
 * Tinker application delegate: the hosting Application forwards its lifecycle calls here, so
 * process-wide startup for the host and its plugins is done in this class.
 */
public class NoloApplicationLike extends DefaultApplicationLike {
    public static final String TAG = "Tinker.NoloApplicationLike";

    public NoloApp app;
    private static NoloApplicationLike appAgency;

    public static NoloApplicationLike getAppAgency() {
        return appAgency;
    }

    public NoloApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                               long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
        // Assumes the hosting Application is a NoloApp; any other class fails here with
        // ClassCastException during construction.
        app = (NoloApp) getApplication();
        appAgency = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate: ");
        LogFileWriter.init(app);
        ApiConfig.init(app);
        // The flags are read once and passed to both initializers, so Bugly and Umeng choose their
        // branch from the same values.
        String mainFlag = AppFlags.getMainFlag(app);
        String channelFlag = AppFlags.getChannelFlag(app);
        String thirdFlag = AppFlags.getThirdFlag(app);


        RePlugin.App.a();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        // ARouter must be ready before any path-based navigation, such as the routes used by
        // URLReceiveActivity.
        try {
            ARouter.init(app);
        } catch (Exception e) {
            // Without an apk to scan (a test host) no route table is loaded; every navigation ends in onLost.
            Log.e(TAG, "ARouter.init: " + e);
        }
        initBugly(mainFlag, channelFlag, thirdFlag);
        iniUmeng(mainFlag, channelFlag, thirdFlag);
        initother();
        readConfig();
        app.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
    }

    /**
     * Branch precedence is channelFlag "only", then thirdFlag "only", then mainFlag "yes";
     * iniUmeng checks the same order.
     */
    private void initBugly(String mainFlag, String channelFlag, String thirdFlag) {
        if ("only".equals(channelFlag)) {
            Bugly.init(getApplication(), "YOUR_BUGLY_APP_ID_1", false);
        } else if ("only".equals(thirdFlag)) {
            Bugly.init(getApplication(), "YOUR_BUGLY_APP_ID_2", false);
        } else if ("yes".equals(mainFlag)) {
            Bugly.init(getApplication(), "YOUR_BUGLY_APP_ID_2", false);
        } else {
            Bugly.init(getApplication(), "YOUR_BUGLY_APP_ID_2", false);
        }
    }

    /**
     * Same flag precedence as initBugly. Only the channelFlag "only" branch also sets the
     * analytics scenario type.
     */
    public void iniUmeng(String mainFlag, String channelFlag, String thirdFlag) {
        UMConfigure.setLogEnabled(false);
        UMConfigure.setEncryptEnabled(true);
        // An empty resolved channel falls back to R.string.changle_lorlaVex, so Umeng always
        // receives a non-empty channel string.
        String channelValue = AppUtil.getMetaData(app, app.getString(R.string.channel));
        if (TextUtils.isEmpty(channelValue)) {
            channelValue = app.getString(R.string.changle_lorlaVex);
        }
        String secretKey = "YOUR_UMENG_PUSH_SECRET";
        if ("only".equals(channelFlag)) {
            String appKey = "YOUR_UMENG_APP_KEY_1";
            UMConfigure.init(app, appKey, channelValue, UMConfigure.DEVICE_TYPE_PHONE, secretKey);
            MobclickAgent.setScenarioType(app, MobclickAgent.EScenarioType.E_UM_NORMAL);
        } else if ("only".equals(thirdFlag)) {
            String appKey = "YOUR_UMENG_APP_KEY_2";
            UMConfigure.init(app, appKey, channelValue, UMConfigure.DEVICE_TYPE_PHONE, secretKey);

        } else if ("yes".equals(mainFlag)) {
            String appKey = "YOUR_UMENG_APP_KEY_2";
            UMConfigure.init(app, appKey, channelValue, UMConfigure.DEVICE_TYPE_PHONE, secretKey);
        } else {
            String appKey = "YOUR_UMENG_APP_KEY_2";
            UMConfigure.init(app, appKey, channelValue, UMConfigure.DEVICE_TYPE_PHONE, secretKey);
        }
    }

    private void initother() {
        // DownloadHelper gets lifecycle events for every activity started in this process from now
        // on.
        app.registerActivityLifecycleCallbacks(new DownloadHelper());
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        RePlugin.App.b();
    }

    /**
     * Order matters here: MultiDex first so secondary-dex classes can load, then Tinker, and
     * RePlugin last because it takes the finished config.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        MultiDex.install(base);
        // 安装tinker
        Beta.installTinker(this);
        // 创建配置
        RePluginConfig config = createConfig();
        // Guards against a subclass createConfig that returns null.
        if (config == null) {
            config = new RePluginConfig();
        }

        // 构造回调
        RePluginCallbacks callbacks = createCallbacks();
        // A null from createCallbacks leaves the config's callbacks unset.
        if (callbacks != null) {
            config.setCallbacks(callbacks);
        }
        config.c(true);

        //将配置加入到初始化参数中
        RePlugin.App.attachBaseContext(app, config);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // 回调给RePlugin
        RePlugin.App.onConfigurationChanged(newConfig);
    }

    /**
     * 设置配置，相关见 {@link RePluginConfig}
     */
    protected RePluginConfig createConfig() {
        // Subclasses may override this. The event callbacks are bound to app rather than the base
        // context.
        RePluginConfig config = new RePluginConfig();
        config.b(true);
        config.a(true);
        config.setEventCallbacks(new EventCallbacks(app));
        return config;
    }

    /**
     * 设置Callbacks，相关见 {@link RePluginCallbacks}
     */
    protected RePluginCallbacks createCallbacks() {
        return new ActivityCallbacks(getApplication());
    }

    /**
     * Only delegates to super; it exists as an override point.
     */
    private class ActivityCallbacks extends RePluginCallbacks {

        private ActivityCallbacks(Context context) {
            super(context);
        }

        @Override
        public boolean a(Context context, String plugin, Intent intent, int process) {
            return super.a(context, plugin, intent, process);
        }
    }

    /**
     * Both overrides only delegate to super, so install failures and activity starts get the
     * default handling.
     */
    private class EventCallbacks extends RePluginEventCallbacks {

        public EventCallbacks(Context context) {
            super(context);
        }

        @Override
        public void onInstallPluginFailed(String path, RePluginEventCallbacks.InstallResult code) {
            super.onInstallPluginFailed(path, code);
        }

        @Override
        public void onStartActivityCompleted(String plugin, String activity, boolean result) {
            super.onStartActivityCompleted(plugin, activity, result);
        }
    }

    /** Verbose device logging (packet counts, button dumps). */
    public static boolean openLog = false;
    /** The build's channel, from the manifest meta-data the channel string names. */
    public String qudao = AppUtil.getMetaData(getApplication(), getApplication().getString(R.string.channel));
    /** The build flavour; this build has none. */
    public String flavorMateData = "";
    public boolean needForeground = true;
    public java.util.concurrent.ExecutorService mThreadPool = java.util.concurrent.Executors.newCachedThreadPool();
    public android.os.Handler mainHandler = new android.os.Handler(android.os.Looper.getMainLooper());
    /** The device configuration (host, monitor, tracking centre ...); null when readConfig finds none. */
    public com.belvonix.lorlavex.core.bean.NoloConfigBean configBean;
    public String authority;
    /** The headset's firmware version, as last reported. */
    public String version;

    // Unity bridge: the launcher engines, the store engine and the VR home.
    /** When this process started, for the launcher's startup metric; set to 0 once measured. */
    public static long sApplicationStartTime = System.currentTimeMillis();
    /** Whether the launcher starts the performance monitor. */
    public static boolean openMonitor = false;
    /** The display language as Unity gets it: "zh" or "en". */
    public String displayLanguage;
    /** Text and received size of the hot-fix patch being fetched, for Unity to show. */
    public String currentHotFixUpdateExplain;
    public String currentHotFixDownloadReceived;
    /** Protocol logging switches of the research run. */
    public boolean printProtocollog, isFistLeft, isFistRight;

    public void assignmentDisplayLanguage() {
        displayLanguage = java.util.Locale.getDefault().getLanguage().contains("zh") ? "zh" : "en";
    }

    /** Calls the method of Unity's "AndroidCallBack" object with the parameter. */
    public void notification2UnityWithParameter(String unityMethod, String parameter) {
        UnityPlayer.UnitySendMessage("AndroidCallBack", unityMethod, parameter);
    }

    /** One line of the running ping, for Unity's network check. */
    public void notificationPingText(String line) {
        notification2UnityWithParameter("onAndroidPingText", line);
    }

    public void notificationPingOver() {
        notification2Unity("onAndroidPingOver");
    }

    public String getDeviceName() {
        return com.belvonix.lorlavex.common.utils.DeviceUtils.getDeviceName(getApplication());
    }

    /** Ends this process and has the system start the app's launch activity again 1 s later. */
    public void reStartLorlaVex() {
        Application application = getApplication();
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        android.app.PendingIntent restart = android.app.PendingIntent.getActivity(application, 0, launch, android.app.PendingIntent.FLAG_ONE_SHOT);
        ((android.app.AlarmManager) application.getSystemService(Context.ALARM_SERVICE))
                .set(android.app.AlarmManager.RTC, System.currentTimeMillis() + 1000, restart);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    // VR-side entry: core.SplashActivity, the boot receiver, the monitors and the service's screens.
    /** The vendor platform (manifest meta-data "vender_platform"); BootCompletedReceiver reads it again on each broadcast. */
    public String venderPlatform = AppUtil.getMetaData(getApplication(), "vender_platform");
    /** True while core.SplashActivity is alive. */
    public boolean splashLive;
    /** "launcher" (manifest meta-data "launcher_mode") opens the VR launcher when no PC is known; other modes open the flow. */
    public String launcherMode = AppUtil.getMetaData(getApplication(), "launcher_mode");
    /** The partner SDK's meta-data; this build has none. */
    public String moFangMateData = "";
    /** The flow settings read from the SD card by readSDflowConfig; null when there are none. */
    public com.belvonix.lorlavex.core.bean.FlowCommandBean flowCommandBean;
    /** Test switch; nine taps on the about screen's icon turn it on. */
    public boolean openTest;
    /** Keys of the connected client apps, and of those that answered the last heartbeat (PollingService). */
    public final java.util.Set<String> connections = new java.util.concurrent.CopyOnWriteArraySet<>();
    public final java.util.Set<String> connectionsFeedback = new java.util.concurrent.CopyOnWriteArraySet<>();

    /** Loads flowCommandBean from flow_config.json on the SD card when that file holds a flowConfig. */
    public void readSDflowConfig() {
        String json = com.belvonix.lorlavex.core.utils.FileUtils.readTextFile(new java.io.File(android.os.Environment.getExternalStorageDirectory(), "flow_config.json"));
        try {
            com.belvonix.lorlavex.core.bean.FlowCommandBean bean = new com.google.gson.Gson().fromJson(json, com.belvonix.lorlavex.core.bean.FlowCommandBean.class);
            if (bean != null && bean.getFlowConfig() != null) {
                flowCommandBean = bean;
            }
        } catch (com.google.gson.JsonParseException e) {
            Log.e(TAG, "readSDflowConfig: " + e.getMessage());
        }
    }

    /**
     * Loads configBean from the device config file (setting device.config, else nolo_config.json on
     * the SD card); its monitor switch ("yes" or "on") opens the launcher's monitor. No file leaves it null.
     */
    public void readConfig() {
        String path = System.getProperty("device.config", new java.io.File(android.os.Environment.getExternalStorageDirectory(), "nolo_config.json").getPath());
        try {
            configBean = new com.google.gson.Gson().fromJson(com.belvonix.lorlavex.core.utils.FileUtils.readTextFile(new java.io.File(path)), com.belvonix.lorlavex.core.bean.NoloConfigBean.class);
        } catch (com.google.gson.JsonParseException e) {
            Log.e(TAG, "readConfig: " + e.getMessage());
        }
        openMonitor = configBean != null && ("yes".equals(configBean.getMonitor()) || "on".equals(configBean.getMonitor()));
    }

    /** Keeps the exhibition headset's screen lit for the given hours. */
    public void openDPLight(android.app.Activity activity, int hours) {
        android.os.PowerManager power = (android.os.PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        power.newWakeLock(android.os.PowerManager.SCREEN_BRIGHT_WAKE_LOCK | android.os.PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright")
                .acquire(hours * 3600000L);
    }

    /** Ends the background processes of another app. */
    public void killAppDP(Context context, String packageName) {
        ((android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).killBackgroundProcesses(packageName);
    }

    /** Starts the headset vendor's device service. */
    public void startHUAWEIService(Context context) {
        context.startService(new Intent().setClassName(context, "com.belvonix.lorlavex.huawei.HuaWeiService"));
    }

    /** Opens the VR launcher: the activity that answers com.belvonix.lorlavex.Launcher.NOLO. */
    public void starLauncherActivity() {
        Intent intent = new Intent("com.belvonix.lorlavex.Launcher.NOLO");
        intent.setPackage(getApplication().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplication().startActivity(intent);
    }

    public String currentConnectedPcName;

    /** The PC asked the phone to connect again over TCP (PcStartALVR with IsReconnect, port 22791). */
    public void requestConnectPc(final String ip, int port, String pcName) {
        currentConnectedPcName = pcName;
        openTcpConnect(ip, port);
    }

    // PC connection: ConnectService and the discovery, ZMQ, TCP and HTTP stack it holds.
    /** ConnectService, once startTrafficServer has bound it. */
    public ConnectService trafficService;
    public boolean isCloud;
    /** The connected PC's address; set through notificationProcessSharedData. */
    public String targetIP;
    public String lastIP;
    public String targetSTB;
    public String currentUI;
    public String cardboardHmdListJson;
    public String alvrCode;
    public String noloSupport;
    /** The UDP data channel's ports: the phone's, and the PC's (PortScanner probes the PC's 9944 from 6124). */
    public String portLocal = System.getProperty("pc.data.port", "6124");
    public String portRemote = System.getProperty("pc.data.peerPort", "9944");
    public boolean useR1accelerator;
    /** When the phone's HTTP server last answered its heartbeat. */
    public long httpWorkingTime;
    public final String BASE_PATH_CACHE = getApplication().getCacheDir().getPath();
    public final String DEVICES_CONFIG_FILE_NAME = "devices_config.json";
    public final String DEVICES_CONFIG_PATH = BASE_PATH_CACHE + File.separator + DEVICES_CONFIG_FILE_NAME;
    private R1EventDipatchListener eventDipatchListener;
    private ConnCallbackListener connCallbackListener;
    private String uintyMsg = "";
    private ServiceConnection trafficConnection;

    /** Binds ConnectService, which starts the PC link (discovery, ZMQ, TCP, the HTTP server). */
    public void startTrafficServer(Context context) {
        if (trafficConnection != null) {
            return;
        }
        context.bindService(new Intent(context, ConnectService.class), trafficConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                if (service instanceof ConnectService.LocalBinder) {
                    trafficService = ((ConnectService.LocalBinder) service).getService();
                    trafficService.setConnCallbackListener(connCallbackListener);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                trafficService = null;
            }
        }, Context.BIND_AUTO_CREATE);
    }

    public void setConnCallbackListener(ConnCallbackListener listener) {
        connCallbackListener = listener;
        if (trafficService != null) {
            trafficService.setConnCallbackListener(listener);
        }
    }

    public void setUdpMonitorListener(UdpMonitorListener listener) {
        UdpDiscoverer.getInstance(getApplication()).setListener(listener);
    }

    /** Keeps the PC's address and shares it with the device service's data channel. */
    public void notificationProcessSharedData(ProcessSharedData data) {
        targetIP = data.getTargetIP();
        Intent intent = new Intent("com.belvonix.lorlavex.core.ACTION_PROCESS_DATA_SHARED");
        intent.putExtra("EXTRA_KEY_PROCESS_DATA", data);
        getApplication().sendBroadcast(intent);
    }

    /** Tells Unity of a PC event (GameChange, ConnectIpSuccess, DisConnectIpSuccess ...). */
    public void notification2Unity(String event) {
        notification2UnityWithParameter(event, "");
    }

    public void notification2UnityDelay(final String event) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                notification2Unity(event);
            }
        }, 1000);
    }

    public void notifyUnityFireWallOpen(String method, String message) {
        notification2UnityWithParameter(method, message);
    }

    /** A message for Unity that R1Activity waits on; it sends its own only while this is empty. */
    public void setUintyMsg(String msg) {
        uintyMsg = msg;
    }

    public String getUintyMsg() {
        return uintyMsg;
    }

    /** The VR home has no entry of its own in this build, so the game list is returned as it is. */
    public JSONArray putVrHome(JSONArray games) {
        return games;
    }

    public void starLauncherDelayedActivity() {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                starLauncherActivity();
            }
        }, 1000);
    }

    /** Returns from the streaming screen to the Unity launcher. */
    public void doLogigReturn2Unity() {
        starLauncherDelayedActivity();
    }

    /** Opens the streaming screen for the PC at ip. */
    public void starFlowActivity(String ip) {
        Intent intent = new Intent().setClassName(getApplication(), "com.ellevel.alvr.MiFlowActivity")
                .putExtra("ip", ip).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getApplication().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "starFlowActivity: " + e.getMessage());
        }
    }

    /** Closes the streaming screen. */
    public void stopFlowActivity() {
        Log.d(TAG, "stopFlowActivity");
        com.ellevel.alvr.MiFlowActivity.stop();
    }

    /** Tells the device service to start (or stop) resolving the tracker data. */
    public void openNoloData() {
        getApplication().sendBroadcast(new Intent(BroadcastConfig.startDataAction));
    }

    public void closeNoloData() {
        getApplication().sendBroadcast(new Intent(BroadcastConfig.stopDataAction));
    }

    public void doLogicNoloData(boolean open) {
        if (open) {
            openNoloData();
        } else {
            closeNoloData();
        }
    }

    /** The PC's audio is played by the streaming screen, which is not part of this build. */
    public void audioRecord(String ip) {
        Log.d(TAG, "audioRecord: " + ip);
    }

    public void stopRecord(String ip) {
        Log.d(TAG, "stopRecord: " + ip);
    }

    public R1EventDipatchListener getEventDipatchListener() {
        return eventDipatchListener;
    }

    public void setEventDipatchListener(R1EventDipatchListener listener) {
        eventDipatchListener = listener;
    }

    /** The R1 router's accelerator is not part of this build; the PC's channel change is refused. */
    public void checkR1Accelerator() {
        Log.d(TAG, "checkR1Accelerator: " + useR1accelerator);
    }

    public void openHttpServer() {
        if (trafficService != null) {
            trafficService.startHttpMonitor();
        }
    }

    /** Calls the phone's own HTTP server; a failed call opens the server. */
    public void doHttpHeartBeat() {
        String url = "http://" + IpUtils.getIpAddress(getApplication()) + ":"
                + Integer.getInteger("pc.http.port", UrlConfig.port) + "/microservice/heartbeat";
        try {
            OkHttpUtils.getInstance().post2(url, "{}", new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    openHttpServer();
                }

                @Override
                public void onResponse(Call call, Response response) {
                    response.close();
                    httpWorkingTime = System.currentTimeMillis();
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "doHttpHeartBeat: " + e.getMessage());
        }
    }

    /** Runs the heartbeat when the server has not answered for 10 s. */
    public void checkHttpHeartBeat() {
        if (System.currentTimeMillis() - httpWorkingTime > 10000) {
            doHttpHeartBeat();
        }
    }

    /** Starts UDP discovery (after the HTTP server answered its heartbeat). */
    public void startUDPSocket() {
        UdpDiscoverer.getInstance(getApplication()).start();
    }

    public void startUdpBroadCast() {
        UdpDiscoverer.getInstance(getApplication()).enableBroadcast();
    }

    /** Drops the PC link at once (the network is gone, so nothing is sent to the PC). */
    public void disConnectPc(String ip, int port) {
        ZmqEngine.getInstance(getApplication()).disconnectPure(targetIP);
        notificationProcessSharedData(new ProcessSharedData());
        notification2Unity("DisConnectIpSuccess");
    }

    /** The TCP link to the PC was closed from this side. */
    public void overTcp(Exception e, PCInfo pcInfo) {
        if (connCallbackListener != null) {
            connCallbackListener.onTCPOverCallback(e, pcInfo);
        }
    }

    // Unity launcher: its calls on the PC link, the firmware-update guard and the R1 router retry.
    /** Tells Unity that back is refused while the firmware update runs. */
    public void notifyUnityCanNotBack() {
        notification2Unity("UserCanNotBackEvent");
    }

    /** Unity asks again for the R1 router's channel change. */
    public void unityQuestChangeChanelTryAgain() {
        if (eventDipatchListener != null) {
            eventDipatchListener.onUnityQuestChangeChannelAgain(new com.belvonix.lorlavex.core.bean.R1Event("CHANGE_CHANNEL_QUEST"));
        }
    }

    /** Asks the connected PC for its game list again, 1 s from now; the answer reaches Unity as "GameChange". */
    public void freshGamelistDelay() {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mThreadPool.submit(new Runnable() {
                    @Override
                    public void run() {
                        ZmqEngine.getInstance(getApplication()).requestGameList();
                    }
                });
            }
        }, 1000);
    }

    public void udpOnResume() {
        UdpDiscoverer.getInstance(getApplication()).resume();
    }

    public void udpOnPause() {
        UdpDiscoverer.getInstance(getApplication()).pause();
    }

    public void openTcpConnect(String ip, int port) {
        TcpWrapperImpl.getInstance(getApplication()).connect(ip, port);
    }

    public void closeTcpConnect() {
        TcpWrapperImpl.getInstance(getApplication()).disconnect();
    }

    /** Closes the ZMQ, TCP and HTTP links ConnectService holds. */
    public void releaseTrafficServer() {
        if (trafficService != null) {
            trafficService.releaseConnections();
        }
    }

    /** Opens the screen of the BLE devices (firmware update). */
    public void startBleActivity(android.app.Activity activity) {
        activity.startActivity(new Intent().setClassName(activity, "com.belvonix.lorlavex.update.ble.ota.DeviceControlActivity"));
    }

    /** Applies a hot-fix patch put in the app's external files folder, when there is one. */
    public void doLocalHotFix() {
        File patch = new File(getApplication().getExternalFilesDir(null), "patch_signed_7zip.apk");
        Log.d(TAG, "doLocalHotFix: " + patch + " exists=" + patch.exists());
        if (patch.exists()) {
            com.tencent.tinker.lib.tinker.TinkerInstaller.onReceiveUpgradePatch(getApplication(), patch.getAbsolutePath());
        }
    }

    /** The launcher's background work: the PC link (discovery, ZMQ, TCP) that lists the PCs. */
    public void dispatchBackgroundBusiness() {
        if (trafficService == null) {
            startTrafficServer(getApplication());
        }
    }

    // VR-side entry: the flow starts of core.SplashActivity (the streaming screen is not part of this build).
    /** Opens the streaming screen for the PC at ip, with its port and set-top box id. */
    public void starFlowActivity(String ip, String port, String stb) {
        try {
            getApplication().startActivity(new Intent().setClassName(getApplication(), "com.ellevel.alvr.MiFlowActivity")
                    .putExtra("ip", ip).putExtra("KEY_INTENT_SERVER_PORT", port).putExtra("KEY_INTENT_STB_IDENTITY", stb)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "starFlowActivity: " + e.getMessage());
        }
    }

    /** Opens the streaming screen without a PC address. */
    public void starDirectFlowActivity() {
        getApplication().startActivity(new Intent().setClassName(getApplication(), "com.ellevel.alvr.MiFlowActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Unity sets the headset's tracking centre: {"centerx":..,"centery":..,"centerz":..}, the form the
     * device service keeps it in, passed to the device service.
     */
    public void requestSetHmdTrackingCenter(String json) {
        try {
            org.json.JSONObject center = new org.json.JSONObject(json);
            com.belvonix.androidsdkclient.BelvoNix.getInstance(getApplication()).setHmdTrackingCenter(
                    (float) center.getDouble("centerx"), (float) center.getDouble("centery"), (float) center.getDouble("centerz"));
        } catch (org.json.JSONException | android.os.RemoteException e) {
            Log.e(TAG, "requestSetHmdTrackingCenter: " + e.getMessage());
        }
    }

    /** Starts the keep-alive job's service, which schedules the job that restarts the device service. */
    public void startJobService(Context context) {
        context.startService(new Intent(context, com.belvonix.lorlavex.core.JobHandlerService.class));
    }

    /** Starts the device service (headset and controller tracking). */
    public void startNoloLocation(Context context) {
        Intent intent = new Intent("com.belvonix.lorlavex.core.NoloService");
        intent.setClassName(context, "com.belvonix.lorlavex.core.NoloService");
        context.startService(intent);
    }
}
