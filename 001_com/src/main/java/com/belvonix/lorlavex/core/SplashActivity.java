/*
 * Routes each launch of the app to its next screen or service and then closes itself. onCreate
 * reads the shared application object from NoloApplicationLike.getAppAgency(): its channel string
 * qudao, vendor platform, cached flow config, configBean and the launch intent's action. From
 * these it either starts a target at once or calls scheduleLaunch, whose Runnable decides 100 ms
 * later between cloud flow, local flow, launcher and location start. In exhibition mode the
 * activity listens for network changes, keeps the user on the WiFi settings screen while offline,
 * and restarts the whole process through an alarm once connected. Most decisions are written back
 * into fields of the shared application object, such as targetIP, targetSTB, isCloud and
 * splashLive, which other screens then read.
 */
package com.belvonix.lorlavex.core;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import android.support.v7.app.AppCompatActivity;

import cn.fennelia.godeye.core.d.c_2;

import com.belvonix.lorlavex.core.assist.CommonUtils;
import com.belvonix.lorlavex.core.base.NoloApplicationLike;
import com.belvonix.lorlavex.core.bean.NoloConfigBean;
import com.belvonix.lorlavex.core.bean.ProcessSharedData;
import com.belvonix.lorlavex.core.bean.ReActivateEvent;
import com.belvonix.lorlavex.core.config.BroadcastConfig;
import com.belvonix.lorlavex.core.log.NoloLogger;
import com.belvonix.lorlavex.core.monitor.TcNetworkObserver;
import com.belvonix.lorlavex.core.utils.ActivityOrientationUtils;
import com.belvonix.lorlavex.core.utils.ActivityUtils;

import org.greenrobot.eventbus.EventBus;
import com.belvonix.lorlavex.common.utils.NetworkUtils;

/**
 * Implements NetworkStateListener so that the TcNetworkObserver built in initNetworkObserver can
 * call onNetworkConnected and onNetworkUnConnected. That observer is only created in exhibition
 * mode, so outside it neither callback fires.
 */
public class SplashActivity extends AppCompatActivity implements TcNetworkObserver.NetworkStateListener {
    /**
     * Shared application object, assigned in onCreate before any other method reads it.
     * dispatchKeyEvent, onDestroy and the Runnable in scheduleLaunch all dereference it, so they
     * rely on onCreate having run first.
     */
    private NoloApplicationLike applicationLike;
    /**
     * Set in scheduleLaunch's Runnable just before startMonitor is called. It is used as the start
     * of a hot launch when no application start time is recorded.
     */
    private long startTime;
    private TcNetworkObserver networkObserver;
    /**
     * Set true when onCreate finds no network and sends the user to WiFi settings.
     * onNetworkConnected also sets it after absorbing one callback, so after that every connected
     * callback is handled.
     */
    boolean waitingNetworkResult = false;
    /**
     * Wall-clock time in milliseconds of the previous isFastEnter call. It is 0 until the first
     * call, so that first call always sees a gap far above one second.
     */
    public long lastEnterTime;

    /**
     * Called from scheduleLaunch only when isCloud is true but configBean is null. It needs both
     * the ip and the port extras to be non-empty, otherwise it does nothing. It passes the ip to
     * notificationProcessSharedData and stores the stb extra in targetSTB. It then starts the flow
     * with the application's current targetIP and the fixed port string "6124", so the port extra
     * only decides whether this runs at all.
     */
    private void dealWithIntent(Intent intent) {
        if (intent != null) {
            Log.d("SplashActivity", "dealWithIntent: intent != null");
            String targetIPIntent = intent.getStringExtra("KEY_INTENT_SERVER_IP");//ip
            String targetStbIntent = intent.getStringExtra("KEY_INTENT_STB_IDENTITY");//stb
            String targetPortIntent = intent.getStringExtra("KEY_INTENT_SERVER_PORT");//port
            if (!TextUtils.isEmpty(targetIPIntent) && !TextUtils.isEmpty(targetPortIntent)) {
                ProcessSharedData processSharedData = new ProcessSharedData();
                processSharedData.setTargetIP(targetIPIntent);
                applicationLike.notificationProcessSharedData(processSharedData);

                applicationLike.targetSTB = targetStbIntent;
                Log.d("SplashActivity", "dealWithIntent: 接收到的STB=" + applicationLike.targetSTB);

                Log.d("SplashActivity", "dealWithIntent: 连接的ip=" + targetIPIntent);

                Log.d("SplashActivity", "dealWithIntent: app.targetIP=" + applicationLike.targetIP);

                applicationLike.starFlowActivity(applicationLike.targetIP, "6124", applicationLike.targetSTB);
            }
        }
    }

    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e("SplashActivity", "====0");
        // Runs before super.onCreate, so the orientation change is in place before the base class
        // creates the activity. It is skipped below API 26 and on devices whose manufacturer
        // equals BroadcastConfig.noloX1Model.
        if (!Build.MANUFACTURER.equals(BroadcastConfig.noloX1Model) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && ActivityOrientationUtils.needsOrientationFix(this)) {
            ActivityOrientationUtils.fixOrientation(this);
        }
        super.onCreate(savedInstanceState);
        Log.e("SplashActivity", "====1");
        NoloLogger.error("SplashActivity", "onCreate" + ":" + "Android版本" + " ==> " + Build.VERSION.SDK_INT);
        Intent intent = getIntent();
        // Every later branch reads and writes this object's fields, so it must be fetched before
        // any of them.
        applicationLike = NoloApplicationLike.getAppAgency();
        NoloLogger.debug("SplashActivity", "MiLauncherActivity" + ":" + "更新语言");

        applicationLike.assignmentDisplayLanguage();
        Log.e("SplashActivity", "====2");
        // Stays true for the life of this activity. onDestroy clears it, and so does reStart,
        // because a killed process never reaches onDestroy.
        applicationLike.splashLive = true;
        // In exhibition mode, openDPLight is called with this activity and the value 23 before any
        // routing happens.
        if (BroadcastConfig.exhibitionModel.equals(applicationLike.venderPlatform)) {
            applicationLike.openDPLight(this, 23);
        }
        Log.e("SplashActivity", "====3");
        // Called on every route that reaches this point, including those that finish at once. Some
        // branches below call it a second time.
        applicationLike.startNoloLocation(getApplication());
        Log.e("SplashActivity", "====4");
        Log.e("SplashActivity", "====5");
        // This channel always starts the flow activity with its PC's address (a run may set it with
        // -Dflow.target.ip). It returns before the flow config is read or any later route is tried.
        if (("ALLWINNER").equals(applicationLike.qudao) || ("ALLWINNER").equals(applicationLike.qudao)) {
            Log.e("SplashActivity", "====0");
            Log.d("SplashActivity", "onCreate: " + applicationLike.qudao);
            applicationLike.targetIP = System.getProperty("flow.target.ip", "192.168.10.114");
            applicationLike.starFlowActivity(applicationLike.targetIP);
            finish();
            return;
        }
        // readSDflowConfig is tried only while flowCommandBean is still null, so a bean loaded by
        // an earlier launch in the same process is reused.
        if (applicationLike.flowCommandBean == null) {
            Log.e("SplashActivity", "====6");
            applicationLike.readSDflowConfig();
        }
        // A present flow config beats every channel and intent rule below. Its target ip becomes
        // targetIP, the flow starts with it, and none of the later checks run.
        if (applicationLike.flowCommandBean != null) {
            Log.e("SplashActivity", "====7");
            /*
             * 加载 flow 配置成功 就直接启动 flow
             * */
            Log.d("SplashActivity", "onCreate: load flowConfig and exec ");
            applicationLike.targetIP = applicationLike.flowCommandBean.getFlowConfig().getTargetIp();
            applicationLike.starFlowActivity(applicationLike.flowCommandBean.getFlowConfig().getTargetIp());
            Log.d("SplashActivity", "onCreate: load flowConfig and exec sucess targetIP=" + applicationLike.targetIP);
            finish();
            return;
        } else if (("ALLWINNER").equals(applicationLike.qudao) || ("BRISATO").equals(applicationLike.qudao)) {
            Log.e("SplashActivity", "====8");
            Log.d("SplashActivity", "onCreate: " + applicationLike.qudao);
            finish();
            return;
        } else if (("Server").equals(applicationLike.qudao)) {
            Log.e("SplashActivity", "====9");
            /*启动VRGlass服务*/
            Log.d("SplashActivity", "start huawei service: ");
            applicationLike.startHUAWEIService(getApplication());
            finish();
            Log.d("SplashActivity", "--over1-");
            return;
        } else {
            Log.e("SplashActivity", "====10");
            // First pass over the intent action. The router action defers to scheduleLaunch and
            // returns. The combination-key and empty-action cases only end here for one specific
            // channel value; every other case falls through to the general path below.
            if (intent != null) {
                Log.e("SplashActivity", "====11");
                String action = intent.getAction();
                Log.d("SplashActivity", "onCreate: action=" + action);
                if (!TextUtils.isEmpty(action) && "com.belvonix.lorlavex.Router.NOLO".equals(action)) {
                    Log.e("SplashActivity", "====12");
                    // The client name and time-out extras are read only for the log lines below;
                    // scheduleLaunch does not receive them.
                    String clientName = intent.getStringExtra("CLIENT_NAME");
                    String clientOverTime = intent.getStringExtra("CLIENT_OVER_TIME");
                    // Returns without finishing. The Runnable posted by scheduleLaunch closes the
                    // activity about 100 ms later.
                    scheduleLaunch();
                    Log.d("SplashActivity", "onCreate: clientName=" + clientName);
                    Log.d("SplashActivity", "onCreate: clientOverTime=" + clientOverTime);
                    return;
                } else if (!TextUtils.isEmpty(action) && "com.belvonix.lorlavex.Router.COMBINATION_KEY_VRGLASS".equals(action)) {
                    /*来源于launcher组合按键，给华为服务方式*/
                    Log.e("SplashActivity", "====13");
                    Log.d("SplashActivity", "onCreate: ==>" + action);
                    if (("VRGlass").equals(applicationLike.qudao)) {
                        /*启动服务*/
                        Log.d("SplashActivity", "组合键: ");
                        applicationLike.startHUAWEIService(getApplication());
                        finish();
                        Log.d("SplashActivity", "--over-");
                        return;
                    }
                } else if (TextUtils.isEmpty(action)) {
                    Log.e("SplashActivity", "====14");
                    if (("VRGlass").equals(applicationLike.qudao)) {
                        // CommonUtils.getIntTracking picks the route here. True starts the service
                        // and closes; false closes at once. Either way the general path below is
                        // skipped.
                        if (CommonUtils.getIntTracking(SplashActivity.this)) {
                            Log.e("SplashActivity", "====15");
                            Log.d("SplashActivity", "start huawei service: ");
                            applicationLike.startHUAWEIService(getApplication());
                            finish();
                            Log.d("SplashActivity", "--3DoF over--");
                            return;
                        } else {
                            finish();
                            Log.d("SplashActivity", "--6DoF over--");
                            return;
                        }
                    }
                }
            }
            Log.e("SplashActivity", "====16");
            if (!TextUtils.isEmpty(applicationLike.moFangMateData) && applicationLike.moFangMateData.contains("nolo")) {
            }
            // On API 26 and above, startTrafficServer runs before any USB, router or exhibition
            // handling.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Log.e("SplashActivity", "====17");
                Log.d("SplashActivity", "onCreate: 执行启动LinkServer");
                applicationLike.startTrafficServer(getApplication());
            }
            Log.e("SplashActivity", "====18");
            if (("ALLWINNER").equals(applicationLike.qudao) || ("BRISATO").equals(applicationLike.qudao)) {
                Log.e("SplashActivity", "====19");
                Log.d("SplashActivity", "onCreate: ALLWINNER");
                applicationLike.startNoloLocation(getApplication());
                finish();
                return;
            } else {
                // In exhibition mode the network observer is registered first. Without network,
                // the flag is set, WiFi settings open and onCreate returns with no launch
                // scheduled; from then on only onNetworkConnected moves things forward, by
                // restarting the process. With network, the flag is cleared, so the first
                // connected callback is absorbed.
                if (BroadcastConfig.exhibitionModel.equals(applicationLike.venderPlatform)) {
                    Log.e("SplashActivity", "====20");
                    /*wifi 打开后 重新唤醒*/
                    initNetworkObserver();
                    if (!NetworkUtils.isNetworkAvailable(getApplication())) {
                        Log.d("SplashActivity", "onCreate: --------执行 打开网络设置-----------");
                        //如果没有联网 设置一个等待标志
                        waitingNetworkResult = true;
                        openWifiSettings(SplashActivity.this);
                        return;
                    } else {
                        waitingNetworkResult = false;
                    }
                }

                Log.e("SplashActivity", "====21");
                if (intent != null) {
                    Log.e("SplashActivity", "====22");
                    String action = intent.getAction();
                    // USB attach handling. For the seven channels listed, a non-empty targetIP
                    // leads either to storing ARGET_ACTIVITY=FLOW and stopping the flow activity
                    // (one channel), or to broadcasting com.belvonix.lorlavex.flow.COMEBACK (the
                    // rest). All of them then start location and close. Other channels close at
                    // once when configBean's directHome is "off", and otherwise go through
                    // dispatchIqoo and scheduleLaunch.
                    if (!TextUtils.isEmpty(action) && UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                        Log.e("SplashActivity", "====23");
                        /*
                         * 插拔功能
                         * */
                        if (("Mi").equals(applicationLike.qudao) || ("Pico").equals(applicationLike.qudao) || ("IQIYI").equals(applicationLike.qudao) || ("NOLOCardBoardTELECOM").equals(applicationLike.qudao) || ("NOLO_X1").equals(applicationLike.qudao) || ("VRGlass").equals(applicationLike.qudao) || ("DP").equals(applicationLike.qudao)) {
                            Log.e("SplashActivity", "====24");
                            // This channel gets its service started before the targetIP check,
                            // whether or not targetIP is empty.
                            if (("VRGlass").equals(applicationLike.qudao)) {
                                Log.e("SplashActivity", "====25");
                                /*启动华为服务*/
                                Log.d("SplashActivity", "start huawei service: ");
                                applicationLike.startHUAWEIService(getApplication());
                                Log.d("SplashActivity", "--over 1 -");
                                Log.d("SplashActivity", "--over2-");
                            }
                            if (TextUtils.isEmpty(applicationLike.targetIP)) {
                                Log.d("SplashActivity", "onCreate: 什么都不要做");
                            } else {
                                Log.e("SplashActivity", "====26");
                                Log.d("SplashActivity", "onCreate: 拉起 flow usb");
                                if (("VRGlass").equals(applicationLike.qudao)) {
                                    // commit writes synchronously, so the stored value is in place
                                    // before stopFlowActivity runs.
                                    PreferenceManager.getDefaultSharedPreferences(getApplication()).edit()
                                            .putString("ARGET_ACTIVITY", "FLOW").commit();
                                    applicationLike.stopFlowActivity();
                                } else {
                                    Intent intentComeBack = new Intent();
                                    intentComeBack.setAction("com.belvonix.lorlavex.flow.COMEBACK");
                                    sendBroadcast(intentComeBack);
                                }
                            }
                            applicationLike.startNoloLocation(getApplication());
                            finish();
                        } else {
                            /*
                             * 移动端之外的触发
                             * */
                            if (applicationLike.configBean != null && applicationLike.configBean.getDirectHome().equals("off")) {
                                Log.e("SplashActivity", "====27");
                                applicationLike.startNoloLocation(getApplication());
                                finish();
                            } else {
                                Log.e("SplashActivity", "====28");
                                /*usb触发 如果是OPPO 系统 先发广播*/
                                dispatchIqoo();
                                scheduleLaunch();
                            }
                        }
                        Log.d("SplashActivity", "onCreate: form usb");
                    } else if (!TextUtils.isEmpty(action) && "com.belvonix.lorlavex.Router.NOLO".equals(action)) {
                        Log.e("SplashActivity", "====29");
                        String clientName = intent.getStringExtra("CLIENT_NAME");
                        String clientOverTime = intent.getStringExtra("CLIENT_OVER_TIME");
                        scheduleLaunch();
                        Log.d("SplashActivity", "onCreate: clientName=" + clientName);
                        Log.d("SplashActivity", "onCreate: clientOverTime=" + clientOverTime);
                    } else {
                        // Any other non-empty action goes to the delayed launch, and so does an
                        // empty action on channels not handled in the first pass.
                        Log.e("SplashActivity", "====30");
                        scheduleLaunch();
                    }
                } else {
                    // A null intent also goes to the delayed launch.
                    Log.d("SplashActivity", "onCreate: intent==null");
                    scheduleLaunch();
                }
            }
        }
    }

    /**
     * Sends one startup timing after the window is drawn. View.post waits until the decor view is
     * attached, and the inner Handler post defers one more main-loop turn. If
     * sApplicationStartTime is positive, the label is "cold" and the time counts from it;
     * otherwise the label is "hot" and the time counts from startTime. Example:
     * sApplicationStartTime 10000 and now 10850 give cold, 850 ms. The label and time go to the
     * object looked up under "STARTUP". Resetting sApplicationStartTime to 0 makes every later
     * measurement in this process hot.
     */
    private void startMonitor() {
        cn.fennelia.godeye.monitor.a_2.a(this);
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        c_2 startupMetricsMetric = (cn.fennelia.godeye.core.d.f.g.a_2) cn.fennelia.godeye.core.a_2.b().a("STARTUP");
                        startupMetricsMetric.b(new cn.fennelia.godeye.core.d.f.g.b_2(
                                (NoloApplicationLike.sApplicationStartTime > 0 ? "cold" : "hot"),
                                ((NoloApplicationLike.sApplicationStartTime > 0) ?
                                        System.currentTimeMillis() - NoloApplicationLike.sApplicationStartTime :
                                        System.currentTimeMillis() - startTime)));
                        NoloApplicationLike.sApplicationStartTime = 0;
                    }
                });
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.d("SplashActivity", "dispatchKeyEvent: ");
        // In exhibition mode Back is consumed by returning true, so the user cannot leave the
        // splash with it. Every other key, and Back in other modes, goes to the base class.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && BroadcastConfig.exhibitionModel.equals(applicationLike.venderPlatform)) {
            Log.d("SplashActivity", "dispatchKeyEvent: do nothing ......" + ActivityUtils.getTopActivityName(getApplication()));
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("SplashActivity", "onResume: ");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("SplashActivity", "onStop: ");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("SplashActivity", "onDestroy: ");
        // Clears the flag set in onCreate. The observer is unregistered only in exhibition mode,
        // the same condition under which initNetworkObserver creates it.
        applicationLike.splashLive = false;
        if (BroadcastConfig.exhibitionModel.equals(applicationLike.venderPlatform) && networkObserver != null) {
            networkObserver.unregister();
        }
    }

    /**
     * Debounce check that returns true when less than 1000 ms have passed since the previous call.
     * It stores the current time even when returning true. So calls at 0, 900 and 1800 ms after a
     * handled call are all rejected, because each gap is 900 ms.
     */
    public boolean isFastEnter() {
        long time = System.currentTimeMillis();
        long timeD = time - lastEnterTime;
        lastEnterTime = time;
        return timeD < 1000;
    }

    @Override
    public void finish() {
        super.finish();
        // Sets zero enter and exit animations, so every route in this class that calls finish
        // closes the splash without a transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // On API 26 and above, when the utility reports the fix is needed, orientation requests
        // are dropped entirely, in line with the fix applied at the start of onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && ActivityOrientationUtils.needsOrientationFix(this)) {
            Log.d("SplashActivity", "api 26 全屏横竖屏切换 crash: ");
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }


    /*计划启动任务*/
    private void scheduleLaunch() {
        // The Runnable runs 100 ms later on the Handler of the calling thread, which is the main
        // thread since onCreate calls this. It enables monitoring when configBean's monitor is
        // "yes" or "on" and derives isCloud. It then branches on whether targetIP is empty and
        // whether launcherMode is "launcher". Routes either return right after their own finish or
        // reach the finish at the end of run.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d("SplashActivity", "run: 1");
                Log.d("SplashActivity", "SplashActivity: app.configBean=" + applicationLike.configBean);
                Log.d("SplashActivity", "SplashActivity: app.isCloud=" + applicationLike.isCloud);
                if ((applicationLike.configBean != null && "yes".equals(applicationLike.configBean.getMonitor())) || (applicationLike.configBean != null && "on".equals(applicationLike.configBean.getMonitor()))) {
                    startTime = System.currentTimeMillis();
                    startMonitor();
                }
                /*计算云端数据 根据 配置文件*/
                if (applicationLike.configBean != null && "cloud".equals(applicationLike.configBean.getHost())) {
                    applicationLike.isCloud = true;
                } else if (applicationLike.configBean != null && "pc".equals(applicationLike.configBean.getHost())) {
                    applicationLike.isCloud = false;
                } else {
                    applicationLike.isCloud = false;
                }
                if (TextUtils.isEmpty(applicationLike.targetIP)) {
                    Log.d("SplashActivity", "run: 2");
                    if ("launcher".equals(applicationLike.launcherMode)) {
                        /*如果是云端*/
                        if (applicationLike.isCloud && applicationLike.configBean != null) {
                            // Any exception while reading host_config and its cloud entry is
                            // logged by the catch. run then falls through to its closing finish
                            // without starting anything.
                            try {
                                Log.d("SplashActivity", "SplashActivity: a");
                                NoloConfigBean.HostConfigBean.CloudBean cloudBean = applicationLike.configBean.getHost_config().getCloud();
                                String sim = cloudBean.getSimulator();
                                if (cloudBean != null) {
                                    // In exhibition mode the cloud route ignores the simulator
                                    // setting, starts the direct flow and returns after closing.
                                    if (BroadcastConfig.exhibitionModel.equals(applicationLike.venderPlatform)) {
                                        applicationLike.starDirectFlowActivity();
                                        finish();
                                        return;
                                    }
                                    // Simulator "on" or "yes" passes the cloud entry's ip to
                                    // notificationProcessSharedData and starts the flow with that
                                    // entry's ip, port and stb. Any other value, including empty,
                                    // starts location instead.
                                    if ((!TextUtils.isEmpty(sim) && "on".equals(sim)) || (!TextUtils.isEmpty(sim) && "yes".equals(sim))) {
                                        applicationLike.isCloud = true;//默认是false 当 模拟器是 on 设置成true
                                        String targetIPValue = cloudBean.getTarget_ip();
                                        String portValue = cloudBean.getTarget_port();
                                        String targetStbValue = cloudBean.getTarget_stb();
                                        ProcessSharedData processSharedData = new ProcessSharedData();
                                        processSharedData.setTargetIP(targetIPValue);
                                        applicationLike.notificationProcessSharedData(processSharedData);

                                        applicationLike.targetSTB = targetStbValue;
                                        applicationLike.starFlowActivity(targetIPValue, portValue, targetStbValue);
                                        Log.d("SplashActivity", "SplashActivity: a 执行完毕");
                                    } else {
                                        Log.e("SplashActivity", "SplashActivity: 配置参数不正确");
                                        Log.e("SplashActivity", "run: app.venderPlatform=" + applicationLike.venderPlatform);
                                        /*直接启动定位*/
                                        applicationLike.startNoloLocation(getApplication());
                                    }
                                } else {
                                    Log.e("SplashActivity", "run: 配置文件数据错误");
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.e("SplashActivity", "SplashActivity: ", e);
                            }
                        } else if (applicationLike.isCloud && applicationLike.configBean == null) {
                            Log.d("SplashActivity", "SplashActivity: b");
                            Intent intent = getIntent();
                            dealWithIntent(intent);
                        } else {
                            // Not cloud, in launcher mode: the activity currently on top decides.
                            // If one of the four listed launcher or flow activities is on top,
                            // nothing is started. If the fifth launcher is on top, a sticky
                            // ReActivateEvent(1) is posted, which EventBus also delivers to
                            // subscribers that register later. Otherwise the launcher starts.
                            String topActivityName = ActivityUtils.getTopActivityName(getApplication());
                            Log.d("SplashActivity", "topActivityName: " + topActivityName);
                            if ("com.belvonix.lorlavex.launcher.qualcomm.MiLauncherActivity".equals(topActivityName) || "com.belvonix.lorlavex.launcher.skyworth.MiLauncherActivity".equals(topActivityName) || "com.ellevel.alvr.MiFlowActivity".equals(topActivityName) || "com.belvonix.lorlavex.launcher.mi.MiLauncherActivity".equals(topActivityName)) {
                                Log.d("SplashActivity", "run: do nothing .........");
                            } else if ("com.belvonix.lorlavex.launcher.oculus.MiLauncherActivity".equals(topActivityName)) {
                                /*event bus*/
                                EventBus.getDefault().postSticky(new ReActivateEvent(1));
                                Log.d("SplashActivity", "SplashActivity: c-----------oculus");
                            } else {
                                // For these two channels the launcher starts delayed, and the
                                // sticky event is posted 700 ms later through mainHandler.
                                if (("OculusStore").equals(applicationLike.qudao) || ("SamsungCN").equals(applicationLike.qudao)) {
                                    applicationLike.starLauncherDelayedActivity();
                                    applicationLike.mainHandler.postDelayed(()->EventBus.getDefault().postSticky((new ReActivateEvent(1))),700);
                                    Log.d("SplashActivity", "SplashActivity: usb-----------oculus");
                                    finish();
                                } else {
                                    applicationLike.starLauncherActivity();
                                    Log.d("SplashActivity", "SplashActivity: c");
                                    finish();
                                }
                            }
                        }
                    } else {
                        /*如果是云端*/
                        if (applicationLike.isCloud && applicationLike.configBean != null) {
                            try {
                                Log.d("SplashActivity", "SplashActivity: d");
                                NoloConfigBean.HostConfigBean.CloudBean cloudBean = applicationLike.configBean.getHost_config().getCloud();
                                if (cloudBean != null) {
                                    applicationLike.isCloud = true;
                                    Log.d("SplashActivity", "vender_platform: =" + applicationLike.venderPlatform);
                                    String sim = cloudBean.getSimulator();
                                    if (BroadcastConfig.exhibitionModel.equals(applicationLike.venderPlatform)) {
                                        applicationLike.starDirectFlowActivity();
                                        finish();
                                        return;
                                    }
                                    if ((!TextUtils.isEmpty(sim) && "on".equals(sim)) || (!TextUtils.isEmpty(sim) && "yes".equals(sim))) {
                                        String targetIPValue = cloudBean.getTarget_ip();
                                        String portValue = cloudBean.getTarget_port();
                                        String targetStbValue = cloudBean.getTarget_stb();
                                        ProcessSharedData processSharedData = new ProcessSharedData();
                                        processSharedData.setTargetIP(targetIPValue);
                                        applicationLike.notificationProcessSharedData(processSharedData);

                                        applicationLike.targetSTB = targetStbValue;
                                        applicationLike.starFlowActivity(targetIPValue, portValue, targetStbValue);
                                    } else {
                                        Log.e("SplashActivity", "SplashActivity: 配置参数不正确");
                                        /*直接启动定位*/
                                        applicationLike.startNoloLocation(getApplication());
                                    }
                                } else {
                                    Log.e("SplashActivity", "run: 配置文件数据错误");
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.e("SplashActivity", "SplashActivity: ", e);
                            }
                        } else if (applicationLike.isCloud && applicationLike.configBean == null) {
                            Log.d("SplashActivity", "SplashActivity: e");
                            Intent intent = getIntent();
                            dealWithIntent(intent);
                        } else {
                            Log.d("SplashActivity", "SplashActivity: f");
                            applicationLike.starDirectFlowActivity();
                        }
                    }
                } else {
                    // targetIP is set. If the flow activity is on top, it is started again with
                    // targetIP; the fifth launcher gets the sticky event. Otherwise the activity
                    // finishes first and cloud mode stops there. Local mode then either opens the
                    // flow action with the ip and port "6124" for one channel, or starts the
                    // launcher and broadcasts the comeback action.
                    Log.d("SplashActivity", "run: 3");
                    String topActivityName = ActivityUtils.getTopActivityName(getApplication());
                    if ("com.ellevel.alvr.MiFlowActivity".equals(topActivityName)) {
                        applicationLike.starFlowActivity(applicationLike.targetIP);
                        Log.d("SplashActivity", "SplashActivity: g");
                    } else if ("com.belvonix.lorlavex.launcher.oculus.MiLauncherActivity".equals(topActivityName)) {
                        /*event bus*/
                        EventBus.getDefault().postSticky(new ReActivateEvent(1));
                        Log.d("SplashActivity", "SplashActivity: h   oculus");
                    } else if (TextUtils.isEmpty(applicationLike.targetIP)) {
                        Log.d("SplashActivity", "SplashActivity: h do nothing.........");
                    } else {
                        finish();
                        if (applicationLike.isCloud) {
                            return;
                        }
                        Log.d("SplashActivity", "onCreate: 拉起 flow ");
                        if (("VRGlass").equals(applicationLike.qudao)) {
                            Intent intent = new Intent();
                            intent.setAction("com.belvonix.lorlavex.flow.NOLO");
                            intent.putExtra("KEY_INTENT_SERVER_IP", applicationLike.targetIP);
                            intent.putExtra("KEY_INTENT_SERVER_PORT", "6124");
                            // If the target activity already exists in the task, the activities
                            // above it are removed and it receives this intent.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        } else {
                            applicationLike.starLauncherActivity();
                            Intent intentComeBack = new Intent();
                            intentComeBack.setAction("com.belvonix.lorlavex.flow.COMEBACK");
                            sendBroadcast(intentComeBack);
                        }
                    }
                }
                // Common exit for routes that did not return. On some of them finish has already
                // been called.
                finish();
            }
        }, 100);
    }

    /*网络观察*/
    private void initNetworkObserver() {
        // Creates the observer once and reuses it, but calls register on every call. It only runs
        // in exhibition mode, matching the condition in onDestroy.
        if (BroadcastConfig.exhibitionModel.equals(applicationLike.venderPlatform)) {
            if (networkObserver == null) {
                networkObserver = new TcNetworkObserver(this, this);
            }
            networkObserver.register();
        }
    }


    @Override
    public void onNetworkConnected(Context context) {
        // If onCreate found the network up, the flag is false: the first connected callback only
        // sets it, and later ones are handled. If onCreate found it down, the flag is already true
        // and the first callback is handled.
        if (!waitingNetworkResult) {
            waitingNetworkResult = true;
            return;
        }
        // Callbacks arriving less than a second after the previous one are dropped here.
        if (isFastEnter()) {
            Log.d("SplashActivity", "点快了--------------: ");
            return;
        } else {
            Log.d("SplashActivity", "onNetworkConnected: ");
        }
        String topActivityName = ActivityUtils.getTopActivityName(getApplication());
        Log.d("SplashActivity", "topActivityName: " + topActivityName);
        // Only when one of these two screens is on top, a launcher main activity or the system
        // WiFi settings screen, is the settings app killed through killAppDP and the process
        // restarted.
        if ("com.deepoon.DpnLauncher.Main".equals(topActivityName) || "com.android.settings.Settings$WifiSettingsActivity".equals(topActivityName)) {
            applicationLike.killAppDP(SplashActivity.this, "com.android.settings");
            reStart();
        }
    }

    @Override
    public void onNetworkUnConnected(Context context) {
        Log.d("SplashActivity", "onNetworkUnConnected: ");
        // Each loss of connection reopens the WiFi settings screen.
        openWifiSettings(SplashActivity.this);
    }

    private void reStart() {
        // The alarm must be set before the process is killed. The PendingIntent opens an activity
        // for the com.belvonix.lorlavex.flow.NOLO action; setAction replaces the action given to
        // the Intent constructor. It fires 200 ms after now on wall-clock time. splashLive is
        // cleared here because killing the process skips onDestroy.
        Log.d("SplashActivity", "reStart: --------------1");
        Intent intent = new Intent(BroadcastConfig.packageName);
        intent.setAction("com.belvonix.lorlavex.flow.NOLO");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent restartIntent = PendingIntent.getActivity(this, 0, intent, 0);
        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 200, restartIntent); // 200 毫秒后重启应用
        Log.d("SplashActivity", "reStart: --------------2");
        applicationLike.splashLive = false;
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /*NOLOCardBoard 渠道的 OPPO 设备上发送 USB 接入广播*/
    private void dispatchIqoo() {
        // The manufacturer is upper-cased before it is compared with BroadcastConfig.oppoBrand.
        // The channel test is a substring match, so any qudao containing "NOLOCardBoard"
        // qualifies.
        String manufacturer = Build.MANUFACTURER;
        String deviceModel = Build.MODEL;
        Log.d("SplashActivity", "dispatchIQOO: manufacturer=" + manufacturer);
        Log.d("SplashActivity", "dispatchIQOO: model=" + deviceModel);
        if (applicationLike.qudao.contains("NOLOCardBoard") && !TextUtils.isEmpty(manufacturer) && manufacturer.toUpperCase().equals(BroadcastConfig.oppoBrand)) {
            Intent intent = new Intent();
            intent.setAction("com.belvonix.oppo.iqoo.usb.action.USB_DEVICE_ATTACHED");
            sendBroadcast(intent);
        }
    }

    /**
     * Starts the system WiFi settings from this activity through ACTION_WIFI_SETTINGS. If no
     * activity handles it, the exception is printed and the splash simply stays open.
     */
    public void openWifiSettings(Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_WIFI_SETTINGS);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }


}
