/*
 * Keeps a live list of discovered PCs, keyed by IP, and republishes it whenever it changes, while
 * also steering back and home key exits, firmware-update locking and process restarts. Discovery
 * and TCP callbacks from the application object add and remove PCInfo entries in pcList. A
 * ScanTimer tick then drops entries whose receive time has gone stale. Each change is turned into
 * a JSON string, stored in GameListCache, and announced through
 * app.notification2Unity("PcChange"). pcList is touched from callback threads, the app thread pool
 * and the main thread, so every full iteration locks on pcList itself. Every exit path ends the
 * whole process rather than only finishing the activity.
 */
package com.belvonix.lorlavex.launcher.qualcomm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import cn.fennelia.godeye.core.d.c_2;
import cn.garnotra.app.iotsdk.event.MFBussinessUpAckEvent;
import cn.garnotra.app.iotsdk.event.MFDownDataEvent;
import cn.garnotra.app.iotsdk.event.MFManagementUpAckEvent;
import cn.garnotra.app.iotsdk.event.MFUpgradeCmdEvent;
import cn.garnotra.app.iotsdk.event.MFUpgradeParamEvent;

import com.belvonix.androidsdkclient.BelvoNix;
import com.belvonix.bean.IMenuEventListener;
import com.belvonix.lorlavex.core.base.NoloApplicationLike;
import com.belvonix.lorlavex.core.base.ActivityLifecycleTracker;
import com.belvonix.lorlavex.core.bean.IQIYIMsg;
import com.belvonix.lorlavex.core.bean.PCInfo;
import com.belvonix.lorlavex.core.bean.ProcessSharedData;
import com.belvonix.lorlavex.core.bean.network.CBEvent;
import com.belvonix.lorlavex.core.callback.ConnCallbackListener;
import com.belvonix.lorlavex.core.callback.UdpMonitorListener;
import com.belvonix.lorlavex.core.cache.GameListCache;
import com.belvonix.lorlavex.core.dispatch.ScanTimer;
import com.belvonix.lorlavex.core.log.NoloLogger;
import com.belvonix.lorlavex.common.utils.DeviceUtils;
import com.belvonix.lorlavex.core.utils.DeviceModelResolver;
import com.belvonix.lorlavex.unityjar.engine.PivotEngine;
import com.tencent.bugly.beta.Beta;
import com.umeng.analytics.MobclickAgent;

import d.b.a.psensor.PsensorController;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity registers itself with the application object as both UDP monitor and connection
 * listener in onCreate and onNewIntent, and clears both in onDestroy.
 */
public class MiLauncherActivity extends R1Activity
        implements
        UdpMonitorListener,
        ConnCallbackListener {

    private static final String TAG = "MiLauncherActivity";
    /**
     * Maps a PC's IP to its latest PCInfo. Hashtable makes single calls atomic, but iterating
     * still needs a synchronized block on this map, which doScannce and dataChange take.
     */
    private Map<String, PCInfo> pcList = new Hashtable<>();
    /**
     * Assigned in onCreate, and most other methods read it without a null check, so they rely on
     * onCreate having run first.
     */
    private NoloApplicationLike app;

    /**
     * Wall-clock time of the last isFastEnter call. It starts at 0, so the first call never counts
     * as fast.
     */
    public long lastClickTime;

    /**
     * Window, in milliseconds, within which a repeated isFastEnter call is reported as too fast.
     */
    public final int MIN_DELAY_TIME = 1500;

    /**
     * Set while a firmware update is running, based on the broadcasts handled by
     * installAppReceiver. While it is set, the back-press exit path refuses to exit.
     */
    private boolean isUpdate = false;

    /**
     * Returns true when less than MIN_DELAY_TIME ms have passed since the previous call, measured
     * by System.currentTimeMillis. Only the exit branch of doContinueBackPress calls it.
     */
    public boolean isFastEnter() {

        long currentTime = System.currentTimeMillis();

        boolean flag;

        if (currentTime - lastClickTime < MIN_DELAY_TIME) {

            flag = true;

        } else {

            flag = false;

        }

        // The stamp moves on every call, even a rejected one, so a steady run of quick calls keeps
        // being rejected. For example, calls at 10,000, 11,000 and 12,000 ms each see a 1,000 ms
        // gap, and all three after the first return true.
        lastClickTime = currentTime;

        return flag;

    }

    /**
     * Created, attached and started only in onCreate, and only for the channel value that onCreate
     * tests. onDestroy uses it under the same channel test.
     */
    PsensorController iqiyiHelper;
    /**
     * At most one timer exists at a time. It is null while stopped, which lets startScanner build
     * a new one.
     */
    private ScanTimer scaner;

    private String localeLanguage;

    /**
     * Start time for the "hot" startup measurement. It is set when startMonitor runs, not when the
     * activity is created.
     */
    private long homeCreateTime;



    /**
     * Reports one startup duration to the monitor's "STARTUP" entry. It runs once, 5 s after
     * onCreate, and only when NoloApplicationLike.openMonitor is set.
     */
    private void startMonitor() {
        homeCreateTime = System.currentTimeMillis();

        cn.fennelia.godeye.monitor.a_2.a(this);
        // Posting to the decor view and then again through a Handler puts the measurement behind
        // the pending view and message work. The duration therefore covers the layout that happens
        // before it.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        c_2 startup = (cn.fennelia.godeye.core.d.f.g.a_2) cn.fennelia.godeye.core.a_2.b()
                                .a("STARTUP");
                        String way;
                        long args;
                        // A positive application start time means this is the first report since
                        // the process began, so it is a cold start measured from application
                        // start. For example, a start time of 1,000 and a run at 4,200 give
                        // ("cold", 3200). Otherwise the report is "hot", measured from
                        // homeCreateTime.
                        if (NoloApplicationLike.sApplicationStartTime > 0) {
                            way = "cold";
                            args = System.currentTimeMillis() - NoloApplicationLike.sApplicationStartTime;
                        } else {
                            way = "hot";
                            args = System.currentTimeMillis() - homeCreateTime;
                        }
                        startup.b(new cn.fennelia.godeye.core.d.f.g.b_2(way, args));
                        // Clearing the start time makes any later report in the same process count
                        // as a hot start.
                        NoloApplicationLike.sApplicationStartTime = 0;
                    }
                });
            }
        });

        Log.d(TAG, "startMonitor: ");
    }



    /**
     * Synchronized so that two concurrent callers cannot both see null and create two timers. Once
     * a timer exists, later calls do nothing.
     */
    private synchronized void startScanner() {
        if (scaner == null) {
            scaner = new ScanTimer();
            scaner.setCallback(() -> doScannce());
            // Scheduled with 0 and SCANER_PERIOD, so a prune pass is requested every 5 s.
            scaner.schedule(0, SCANER_PERIOD);
        }
    }

    /**
     * After cancelling, the reference is cleared so a later startScanner creates a fresh timer.
     */
    private void stopScanner() {
        if (scaner != null) {
            scaner.cancel();
            scaner = null;
        }

    }


    /**
     * Interval between prune passes: 5 * 1000 = 5,000 ms.
     */
    private static final long SCANER_PERIOD = 5 * 1000;
    /**
     * Age limit for a PC's last receive time: 1 * 5 * 1000 = 5,000 ms, the same as the scan
     * period.
     */
    private static final long SCANER_TIME_OUT = 1 * 5 * 1000;

    /**
     * Each tick only queues work on app.mThreadPool, so the timer thread never does the pruning
     * itself. The pass removes every entry whose last receive time is older than SCANER_TIME_OUT.
     */
    private synchronized void doScannce() {
        Log.d(TAG, "doScannce: " + Thread.currentThread().getName());

        app.mThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                // Nothing is pruned while the list is empty or while the activity is not visible.
                // A PC that goes quiet while the screen is hidden is removed on the first visible
                // pass.
                if (pcList.size() == 0) return;

                if (!ActivityLifecycleTracker.isVisible()) return;
                // The lock keeps the callbacks on other threads from changing the map in the
                // middle of the iteration. dataChange takes the same lock again, which Java
                // monitors allow.
                synchronized (pcList) {
                Iterator<String> iterator = pcList.keySet().iterator();
                for (; iterator.hasNext(); ) {
                    String pcIP = iterator.next();

                    // An empty key stops the whole pass, not just this entry. Entries that come
                    // after it wait for the next tick.
                    if (TextUtils.isEmpty(pcIP)) {
                        return;
                    }
                    PCInfo pcInfo = pcList.get(pcIP);
                    long receiveTime = pcInfo.getReceiveTime();
                    // For example, with receiveTime 100,000 and now 106,000, the age is 6,000 >
                    // 5,000, so the entry is dropped.
                    if (System.currentTimeMillis() - receiveTime > SCANER_TIME_OUT) {
                        // A receive time of 0 means the entry was never stamped. Such entries are
                        // kept no matter how old they look.
                        if (receiveTime == 0) {
                            continue;
                        }
                        Log.d(TAG, "startScanner: 执行移除-->" + pcInfo.getIp());

                        // Removing through the iterator is what lets the loop go on. Hashtable
                        // key-set iterators are fail-fast, and removing through the map would make
                        // the next call to next() throw ConcurrentModificationException.
                        iterator.remove();
                        PCInfo pcInfo22 = pcList.remove(pcIP);
                        if (pcInfo22 != null) {
                            Log.d(TAG, "startScanner: 1111111111");

                        } else {
                            Log.d(TAG, "startScanner: 2222222222");

                        }
                        // The list is republished after each removed entry, so a pass that drops
                        // two PCs sends two "PcChange" notifications.
                        dataChange();
                        Log.d(TAG, "startScanner: pcList.size()222222222===" + pcList.size());

                    }
                }
                }
            }
        });


    }


    /**
     * Discovery callback from the application object. A new IP is added and published at once. A
     * known IP only has its entry replaced, with no publish, so the stored PCInfo and its receive
     * time follow the latest packet.
     */
    @Override
    public void onDevDiscoved(PCInfo devInfo) {

        // Discoveries that arrive while the activity is hidden are dropped entirely. They are
        // neither stored nor published.
        if (!ActivityLifecycleTracker.isVisible()) return;
        if (!pcList.keySet()
                .contains(devInfo.getIp())) {
            Log.d(TAG, "onDevDiscoved: " + Thread.currentThread().getName());
            pcList.put(devInfo.getIp(), devInfo);
            dataChange();
        } else {
            // Removing before putting swaps in the fresh PCInfo object. Consumers of the cached
            // JSON see no change, because IP and name are what get published.
            pcList.remove(devInfo.getIp());
            pcList.put(devInfo.getIp(), devInfo);
        }
        // The first discovery starts the prune timer. Later calls return at once because the timer
        // already exists.
        if (pcList.size() > 0) {
            startScanner();
        }
    }

    /**
     * Drops the lost PC and republishes. This happens even if its IP was not in the list, so a
     * redundant lost event still sends a "PcChange".
     */
    @Override
    public void onDevLost(PCInfo devInfo) {

        if (!ActivityLifecycleTracker.isVisible()) return;
        if (devInfo != null) {
            pcList.remove(devInfo.getIp());
            dataChange();
        }
    }


    private void dataChange() {
        JSONObject result = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        // Held while iterating, because callers run on the main thread, the thread pool and
        // callback threads.
        synchronized (pcList) {
            try {
                for (Map.Entry<String, PCInfo> stringPCInfoEntry : pcList.entrySet()) {
                    PCInfo pcInfo = stringPCInfoEntry.getValue();
                    JSONObject gameInfo = new JSONObject();
                    gameInfo.put("ip", pcInfo.getIp());
                    gameInfo.put("name", pcInfo.getPcName());
                    jsonArray.put(gameInfo);
                }
                result.put("pcInfoList", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // If a JSONException were thrown, result would have no "pcInfoList" key and "{}" would be
        // cached.
        String gameList = result.toString();
        GameListCache.getInstance(this)
                .setLastGameList(gameList);
        app.notification2Unity("PcChange");
    }

    /**
     * Deliberately ignored. Only the over and closed callbacks below change the list.
     */
    @Override
    public void onTCPEndCallback(Exception e, PCInfo devInfo) {
    }

    /**
     * A finished TCP session removes that PC and republishes. Empty IPs and IPs that are not in
     * the list are ignored, so no redundant "PcChange" is sent.
     */
    @Override
    public void onTCPOverCallback(Exception e, PCInfo devInfo) {

        if (!TextUtils.isEmpty(devInfo.getIp())) {
            if (!pcList.keySet()
                    .contains(devInfo.getIp())) {
                return;
            }
            pcList.remove(devInfo.getIp());
            dataChange();
        }
    }

    /**
     * Same handling as onTCPOverCallback, applied when the TCP connection reports closed.
     */
    @Override
    public void onTCPClosedCallback(Exception e, PCInfo devInfo) {

        if (!TextUtils.isEmpty(devInfo.getIp())) {
            if (!pcList.keySet()
                    .contains(devInfo.getIp())) {
                return;
            }
            pcList.remove(devInfo.getIp());
            dataChange();
        }

    }


    /**
     * Adds a WPA/WPA2 network with a quoted SSID and passphrase, then asks to connect to it. The
     * return value is only whether WifiManager accepted the enable request, not whether the link
     * came up.
     */
    public boolean connect(String ssid, String password) {

        Log.d(TAG, "connect() called with: ssid = [" + ssid + "], password = [***]");

        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        WifiConfiguration conf = newWifiConfig(ssid, password, true);
        // WifiManager returns -1 when the add fails, and enableNetwork then returns false for that
        // id.
        int netId = wifiManager.addNetwork(conf);
        // Passing true asks the system to disable every other configured network so that this one
        // gets chosen.
        boolean enableNetwork = wifiManager.enableNetwork(netId, true);
        Log.d(TAG, "connect: network enabled = " + enableNetwork);

        return enableNetwork;
    }

    /**
     * Builds a WPA-PSK configuration that accepts both TKIP and CCMP ciphers, so it matches WPA
     * and WPA2 access points. isSSID chooses whether the name and password are wrapped in quotes.
     */
    private WifiConfiguration newWifiConfig(String name, String pwd, boolean isSSID) {
        WifiConfiguration wifiConfiguration = new WifiConfiguration();
        // Clearing every bit set first means only the algorithms set below are allowed.
        wifiConfiguration.allowedAuthAlgorithms.clear();
        wifiConfiguration.allowedGroupCiphers.clear();
        wifiConfiguration.allowedKeyManagement.clear();
        wifiConfiguration.allowedPairwiseCiphers.clear();
        wifiConfiguration.allowedProtocols.clear();
        // WifiConfiguration expects an ASCII SSID and passphrase in double quotes. For example,
        // name MyNet becomes "\"MyNet\"". With isSSID false the values are passed as given, for
        // callers that already quote them or supply a hex key.
        if (isSSID) {
            wifiConfiguration.SSID = "\"" + name + "\"";
            wifiConfiguration.preSharedKey = "\"" + pwd + "\"";
        } else {
            wifiConfiguration.SSID = name;
            wifiConfiguration.preSharedKey = pwd;
        }
        // Marked hidden, so the system probes for the SSID directly instead of waiting to see it
        // broadcast.
        wifiConfiguration.hiddenSSID = true;
        wifiConfiguration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
        wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
        wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
        // For WPA2
        wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
        wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
        wifiConfiguration.status = WifiConfiguration.Status.ENABLED;
        return wifiConfiguration;
    }

    /**
     * Diagnostic that logs the current connection and every saved network. At the first saved SSID
     * that contains the literal name, it re-applies that network through addNetWork, calls
     * connect, and stops looking.
     */
    private void testWifi() {
        WifiManager wifiManager = (WifiManager) getApplication().getApplicationContext().getSystemService(WIFI_SERVICE);

        Log.d(TAG, "testWifi: " + wifiManager.getConnectionInfo()
                .toString());
        List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
        for (WifiConfiguration wifiConfiguration : configuredNetworks) {
            Log.d(TAG, "testWifi: " + wifiConfiguration.SSID + "== wifi.networkId=" + wifiConfiguration.networkId);
            Log.d(TAG, "testWifi: " + wifiConfiguration.toString());
            if (wifiConfiguration.SSID.contains("BELVONIX-5G")) {
                addNetWork(wifiConfiguration, mContext);
                Log.d(TAG, "testWifi: -----------");
                Log.d(TAG, "testWifi: preSharedKey=" + (TextUtils.isEmpty(wifiConfiguration.preSharedKey) ? "" : "***"));
                connect("BELVONIX-5G", "YOUR_WIFI_PASSWORD");
                break;
            }
        }
    }

    /**
     * Adds the configuration and switches to it. The order matters: disconnect, enable
     * exclusively, save, then reconnect, so that the reconnect picks the newly enabled network
     * instead of the old link.
     */
    public void addNetwork(WifiConfiguration wcg) {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int wcgID = wifiManager.addNetwork(wcg);
        Log.d(TAG, "addNetwork: wcgID=" + wcgID);

        wifiManager.disconnect();
        boolean b = wifiManager.enableNetwork(wcgID, true);
        wifiManager.saveConfiguration();
        wifiManager.reconnect();
        Log.d(TAG, "addNetwork: b--" + b);
    }

    //关联新的wifi
    public static boolean addNetWork(WifiConfiguration configuration, Context context) {
        // Drops the current network before enabling the requested one. Otherwise the device could
        // stay on the old access point. The result is the enable request's success flag.
        WifiManager wm = (WifiManager) context.getSystemService(WIFI_SERVICE);
        int networkId;
        boolean bRet;

        WifiInfo info = wm.getConnectionInfo();
        // The network is disabled, not just disconnected, so automatic reconnection cannot pull
        // the device back to it.
        if (info != null) {//断开当前的wifi
            wm.disableNetwork(info.getNetworkId());
        }
        networkId = configuration.networkId;

        // Only an id of 0 or above is treated as already configured. A negative id is added as a
        // new network. A failed add (negative id) returns false without enabling.
        if (networkId >= 0) {//该wifi 是否之前已配置过 ，可直接连接
            bRet = wm.enableNetwork(networkId, true);
            // Runs after the enable, writing the passed fields over the stored entry for that id.
            // Its return value is ignored.
            wm.updateNetwork(configuration);
        } else {//连接新的wifi
            int addedId = wm.addNetwork(configuration);
            bRet = false;
            if (addedId >= 0) {
                wm.saveConfiguration();
                return wm.enableNetwork(addedId, true);
            }
        }

        return bRet;
    }

    /**
     * Binder callback passed to registerMenu in onResume and to unregisterMenu in onStop. Any
     * event code, whatever its value, finishes the activity.
     */
    protected IMenuEventListener noloMenuListener = new IMenuEventListener.Stub() {
        @Override
        public void onEventCallBack(int code) throws RemoteException {
            Log.d(TAG, "onEventCallBack: ------------------");
            finish();
        }
    };

    /**
     * Bound to the main looper, so the BLE activity is always started from the UI thread. Every
     * message starts it, whatever its what value.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            app.startBleActivity(MiLauncherActivity.this);
        }
    };

    /**
     * Registered in onCreate and unregistered in onDestroy. The update-start and update-result
     * actions toggle isUpdate. The exit action goes straight to doExit.
     */
    private BroadcastReceiver installAppReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Setting isUpdate here makes doContinueBackPress call notifyUnityCanNotBack instead
            // of exiting, until the result action clears it.
            if ("com.belvonix.lorlavex.update_nrf".equals(action)) {

                NoloLogger.errorByModule(TAG, "固件升级开始", "固件升级");
                isUpdate = true;


            } else if (TextUtils.equals(action, "com.ware.update.action.result.all")) {
                NoloLogger.errorByModule(TAG, "固件升级结束", "固件升级");
                isUpdate = false;

            } else if (TextUtils.equals(action, "com.belvonix.lorlavex.exit")) {

                NoloLogger.error(TAG, "MLauncher收到了退出广播");
                doExit();
            }


        }
    };

    /**
     * Ring of the last three Back key-up times in uptime milliseconds. Index 0 holds the oldest,
     * so it can be checked against a 2-second window.
     */
    long[] mHits = new long[3];

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(IQIYIMsg msg) {
        Log.d(TAG, "onMessageEvent: ");
        MiLauncherActivity.class.getName()
                .equals(msg.getCurrentActivityName());
    }


    /**
     * Routes a finish request after the base class has handled it. "KEY_BACK" goes through the
     * triple-press check, "KEY_HOME" exits at once, and any other value does nothing here.
     */
    @Override
    public void doFinish(String where) {
        NoloLogger.debug(TAG, "Munified:doFinish: --------------------------");


        super.doFinish(where);
        Log.e(TAG, "doFinish: --------------------------");
        if ("KEY_BACK".equals(where)) {
            doContinueBackPress();
        } else if ("KEY_HOME".equals(where)) {
            doExit();
        }
    }

    /**
     * Acts only while app.currentUI names this activity. Every call records a press, then blocks
     * exit during a firmware update, exits on the third press within 2 s, or otherwise sends
     * "UserBackEvent" as a hint.
     */
    private void doContinueBackPress() {
        if (MiLauncherActivity.class.getName()
                .equals(app.currentUI)) {
            // Shifting left drops the oldest press and frees the last slot for the newest one.
            System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
            mHits[mHits.length - 1] = SystemClock.uptimeMillis();
            NoloLogger.debug(TAG, "返回键测试 isUpdate ==> " + isUpdate);
            // The press has already been recorded, so presses made during an update still count
            // toward the triple-press window once the update ends.
            if (isUpdate) {

                NoloLogger.debug(TAG, "正在进行固件升级，请在升级完成前不要退出当前界面...");
                app.notifyUnityCanNotBack();

                return;
            }
            // Presses at 10,000, 10,800 and 11,500 leave mHits[0] = 10,000, which is greater than
            // 11,500 − 2,000 = 9,500, so exit proceeds. If the first press had been at 9,000, the
            // check would fail and the hint would be sent instead.
            if (mHits[0] > SystemClock.uptimeMillis() - 2000) {//2秒内点击三次
                //必须在两秒内按下返回按钮3次才能退出！
                Log.e(TAG, "doFinish: 执行 finish");
                // Rejects a second triple-press exit that comes within 1,500 ms of the previous
                // one. That case only arises when doExit returned without ending the process.
                if (isFastEnter()) {
                    NoloLogger.error(TAG, "拦截一次");
                    return;
                }
                doExit();


            } else {
                Log.d(TAG, "doFinish: 给用户提示！！");
                app.notification2Unity("UserBackEvent");
            }
        }

    }

    /**
     * Ends the whole process. For the device-name and channel matches tested here, it first tears
     * down the TCP connection, the traffic server, the cached list and lastIP. It only ends the
     * process when this activity is the current UI or no lastIP is remembered. Otherwise it
     * returns without doing anything.
     */
    private void doExit() {
        if (DeviceUtils.getDeviceName(getApplication()).toUpperCase().contains("Pico".toUpperCase()) ||
                app.qudao.equals("Pico")
                || DeviceUtils.getDeviceName(getApplication()).toUpperCase().contains("大朋") || "DP".equals(app.qudao)) {
            Log.e(TAG, "finish01");

            // When this activity is in front, the connection is torn down regardless of lastIP.
            if (MiLauncherActivity.class.getName().equals(app.currentUI)) {
                app.closeTcpConnect();
                //闭关连接
                app.releaseTrafficServer();
                GameListCache.getInstance(this).clearSavedGameList();
                app.lastIP = null;
                Log.e(TAG, "finish02");

                System.exit(0);
                android.os.Process.killProcess(android.os.Process.myPid());

            } else {
                // While another screen is in front, exit goes ahead only if no PC address is
                // remembered.
                if (TextUtils.isEmpty(app.lastIP)) {
                    app.closeTcpConnect();
                    //闭关连接
                    app.releaseTrafficServer();
                    GameListCache.getInstance(this).clearSavedGameList();
                    app.lastIP = null;
                    Log.e(TAG, "finish03");

                    System.exit(0);
                    android.os.Process.killProcess(android.os.Process.myPid());

                } else {
                    // A remembered lastIP with another screen in front keeps the process alive.
                    Log.d(TAG, "doExit: pico no no no");
                }
            }


            return;

        }
        // Every other device exits immediately, without the TCP and cache teardown above.
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());

    }

    /**
     * Startup order matters. Window features are requested before super.onCreate, app is assigned
     * before anything that reads it, and the listeners are set before discovery results can
     * arrive. Slower tasks are postponed with delays of 5 s and 7 s.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Full-screen and no-title flags are applied before super.onCreate, so they are in place
        // before the base class can add content.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Everything below, and most other methods, use this shared application object.
        app = NoloApplicationLike.getAppAgency();
        localeLanguage = Locale.getDefault().getLanguage();
        app.assignmentDisplayLanguage();
        // The check avoids registering twice, because EventBus throws when a subscriber is
        // registered again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        app.startJobService(getApplication());
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ware.update.action.result.all");
        filter.addAction("com.belvonix.lorlavex.update_nrf");
        filter.addAction("com.belvonix.lorlavex.exit");
        // Must be paired with the unregisterReceiver in onDestroy.
        registerReceiver(installAppReceiver, filter);
        // Only one channel value gets the proximity-sensor controller. The same test guards its
        // use in onStart, onStop, onDestroy and onNewIntent.
        if ("IQIYI".equals(app.qudao)) {
            lightIQIYI();
            iqiyiHelper = new PsensorController();
            iqiyiHelper.attach(MiLauncherActivity.this);
            iqiyiHelper.start();
        }
        dispatchBusiness();
        String wifiName = PivotEngine.getInstance(this).unityGetConnectWifiSsid();
        String deviceName = PivotEngine.getInstance(this).unityGetDeviceName();
        String appVersion = PivotEngine.getInstance(this).unityGetAppVersion();
        // From here on, discovery and TCP callbacks from the application object reach this
        // activity.
        app.setConnCallbackListener(this);
        app.setUdpMonitorListener(this);
        // The local hot fix and the applied-patch check wait 7 s after creation.
        app.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                app.doLocalHotFix();
                dispatchHotFix();
            }
        }, 7000);
        Log.d(TAG, "wifiName=: " + wifiName);
        Log.d(TAG, "deviceName=: " + deviceName);
        Log.d(TAG, "appVersion=: " + appVersion);
        Log.d(TAG, "onCreate: ");
        // Handles the launch intent's extras. onNewIntent repeats this for later intents.
        dispatchIntent(getIntent());
        dispatchRcconnection();
        // The startup monitor is started 5 s later, and only if openMonitor is enabled.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (NoloApplicationLike.openMonitor) {
                    startMonitor();
                }
            }
        }, 5000);
    }

    /**
     * Any configuration change delivered here, not just a language switch, restarts the app. A
     * one-shot relaunch alarm is set 2 s ahead, and then the current process is killed.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        NoloLogger.debug(TAG, "onConfigurationChanged: 检测到语言切换 ==> " + newConfig.locale.getLanguage());
        // Schedule a relaunch of the app, then kill the current process
        Intent launchIntent = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(getBaseContext().getPackageName());
        launchIntent.putExtra("REBOOT", "reboot");
        // FLAG_ONE_SHOT lets the PendingIntent fire only once. The "REBOOT" extra marks the
        // relaunch.
        PendingIntent restartIntent = PendingIntent.getActivity(getApplicationContext(), 0, launchIntent,
                PendingIntent.FLAG_ONE_SHOT);
        ((AlarmManager) getSystemService(Context.ALARM_SERVICE))
                .set(AlarmManager.RTC, System.currentTimeMillis() + 2000, restartIntent);
        // Killing the process right after setting the alarm leaves the RTC alarm to start the app
        // again.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Pausing must not crash, so failures from the analytics call or from udpOnPause are caught
     * and only logged.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            MobclickAgent.onPause(this);
            Log.e(TAG, "onPause: ");
            if (app != null) {
                app.udpOnPause();
            }
        } catch (Exception e) {
            Log.e(TAG, "MiLauncherActivity onPause Exception ==> " + e.getMessage());
        }
    }

    /**
     * Diagnostic that computes a CRC32 over a literal and logs the value, its hex form and that
     * form's length.
     */
    private void testDataWrap() {
        CRC32 c = new CRC32();
        String strr = "exampleuser";
        c.update(strr.getBytes());

        // Long.toHexString drops leading zeros, so the hex length is anywhere from 1 to 8
        // characters depending on the checksum.
        String crc32 = Long.toHexString(c.getValue());
        byte[] bytes = crc32.getBytes();
        Log.d(TAG, "testDataWrap: =>" + c.getValue());
        Log.d(TAG, "===》CRC32:" + crc32);
        Log.d(TAG, "onCreate: bytes.length=" + bytes.length);
    }

    /**
     * Timed measurement run. After 20 s it turns on the first-frame flags and protocol logging. At
     * 320 s it kills the process, which leaves a 300-second capture window.
     */
    private void initResearchEnv() {
        app.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "run: 统计开始");
                app.isFistLeft = true;
                app.isFistRight = true;
                app.printProtocollog = true;
            }
        }, 20000);
        app.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "run: 统计结束");
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        }, 320000);
    }

    /**
     * Most of the resume work runs on app.mThreadPool to keep it off the UI thread. It starts UDP
     * broadcast, starts the prune timer, logs device and software details, schedules the patch
     * download and the menu registration, and checks Bluetooth.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        Log.d(TAG, "onResume: " + app.targetIP);


        app.mThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                // currentUI is only set 500 ms later on the main thread. Until then, the back and
                // home checks do not treat this activity as the current UI and ignore those keys.
                app.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        app.currentUI = MiLauncherActivity.class.getName();
                    }
                }, 500);
                checkTargentIP();


                if (app != null) {
                    app.startUdpBroadCast();
                    app.udpOnResume();
                }

                // Restarts pruning after resume. If the timer is already running this does
                // nothing.
                startScanner();

                try {
                    String hardware = Build.HARDWARE;
                    String manufacturer = Build.MANUFACTURER;
                    String model = Build.MODEL;

                    Log.d(TAG, "onResume:hardware= " + hardware);
                    Log.d(TAG, "onResume:manufacturer= " + manufacturer);
                    Log.d(TAG, "onResume:model= " + model);

                    Log.d(TAG, "onResume: hahah0612---");
                    // If any BelvoNix call throws RemoteException, the rest of this try block is
                    // skipped, including scheduling Beta.downloadPatch.
                    Log.d(TAG, "onResume: " + BelvoNix.getInstance(getApplication())
                            .getNoloSoftwareVersionByDeviceType(0));
                    Log.d(TAG, "onResume: " + BelvoNix.getInstance(getApplication())
                            .getNoloSoftwareVersionByDeviceType(1));
                    Log.d(TAG, "onResume: " + BelvoNix.getInstance(getApplication())
                            .getNoloSoftwareVersionByDeviceType(2));
                    Log.d(TAG, "onResume: " + BelvoNix.getInstance(getApplication())
                            .getNoloSoftwareVersionByDeviceType(3));

                    Log.d(TAG, "onResume: reportManufacturer=" + new DeviceModelResolver().resolveDeviceModel(app.qudao));

                    // Beta.downloadPatch is queued 7 s later on the main handler, but only if the
                    // four version queries above did not throw.
                    app.mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            Beta.downloadPatch();
                        }
                    }, 7000);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

                // Posted with noloMenuListener as its token, 2 s ahead on the uptime clock, so
                // onStop can cancel it if the activity stops before the registration runs.
                app.mainHandler.postAtTime(new Runnable() {
                    @Override
                    public void run() {
                        registerMenu(noloMenuListener);
                    }
                }, noloMenuListener, SystemClock.uptimeMillis() + 2000);
                // Runs on the pool thread right after scheduling. It makes its own getNoloDoF
                // call.
                checkBle();
                try {
                    // A separate query whose only purpose is to log the value. A RemoteException
                    // here is only printed.
                    int noloDoF = BelvoNix.getInstance(MiLauncherActivity.this).getNoloDoF();

                    Log.d(TAG, "onResume: noloDoF=" + noloDoF);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }


                Log.d(TAG, "onResume: mac=" + DeviceUtils.getMacAddress(MiLauncherActivity.this.getApplicationContext()));
            }
        });

    }

    /**
     * Turns the Bluetooth adapter on when getNoloDoF reports 3 and the adapter is off. Any other
     * value leaves Bluetooth alone. Every exception is caught, including the one raised when
     * getDefaultAdapter returns null on a device without Bluetooth.
     */
    private void checkBle() {
        try {
            int anInt = BelvoNix.getInstance(MiLauncherActivity.this)
                    .getNoloDoF();
            Log.d(TAG, "checkBle: noloDoF=" + anInt);
            if (3 == anInt) {
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (!bluetoothAdapter.isEnabled()) {
                    bluetoothAdapter.enable();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The pending menu registration is cancelled before unregistering. If it were not, a
     * registration still queued from onResume could run after unregisterMenu and leave the
     * listener registered.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Log.e(TAG, "onStop: ");
        if ("IQIYI".equals(app.qudao)) {
            releaseIQIYI();
        }
        app.mainHandler.removeCallbacksAndMessages(noloMenuListener);
        unregisterMenu(noloMenuListener);
    }

    /**
     * Starts the channel-specific environment, which onStop releases on every stop.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart: ");


        if ("IQIYI".equals(app.qudao)) {
            Log.d(TAG, "initEnv:  IQIYI ");
            initIQIYI();
        }


    }

    /**
     * Cleans up and then ends the process. The broadcast receiver, the listeners, the scanner and
     * EventBus are all released before exit.
     */
    @Override
    protected void onDestroy() {
        Log.e(TAG, "onDestroy: onDestroy");
        super.onDestroy();
        Log.e(TAG, "onDestroy: 000");

        app.printProtocollog = false;

        // iqiyiHelper exists only under this same channel test, so it is set whenever this branch
        // runs.
        if ("IQIYI".equals(app.qudao)) {
            iqiyiHelper.wakeUp();
            breakIQIYI();
        }

        unregisterReceiver(installAppReceiver);
        Log.d(TAG, "onDestroy: 111");
        // Clearing both listeners stops the application object from calling back into this
        // destroyed instance.
        app.setConnCallbackListener(null);
        app.setUdpMonitorListener(null);
        Log.d(TAG, "onDestroy: 222");
        // Cancels the prune timer. Otherwise it would keep queuing passes.
        stopScanner();
        Log.e(TAG, "onDestroy: 333");
        // Starts the application's location work with the application context before the process
        // exits.
        app.startNoloLocation(app.getApplication());
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        Log.d(TAG, "onDestroy: 444");
        // The process is ended even on an ordinary destroy, so nothing in this activity outlives
        // it.
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Re-binds this instance as the application's listeners and re-checks the target before
     * handling the new intent's extras, the same way onCreate does for the launch intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(TAG, "onNewIntent: ");
        app.setConnCallbackListener(this);
        app.setUdpMonitorListener(this);
        checkTargentIP();
        if ("IQIYI".equals(app.qudao)) {
            lightIQIYI();
        }
        dispatchIntent(intent);

    }

    /**
     * Reads the "HOT_FIX_APPLY_SUCCESS" preference, which defaults to false. Only when it is true
     * does it send "HotFixPatchReceived".
     */
    private void dispatchHotFix() {
        boolean hotfixApplySucess = PreferenceManager.getDefaultSharedPreferences(getApplication())
                .getBoolean("HOT_FIX_APPLY_SUCCESS", false);
        Log.d(TAG, "dispatchHotFix: hotfixApplySucess=" + hotfixApplySucess);
        if (hotfixApplySucess) {
            app.notification2Unity("HotFixPatchReceived");
        }
    }

    private void dispatchBusiness() {
        app.dispatchBackgroundBusiness();
    }

    /**
     * Restores the connection saved under the FLOW_OCULUS_KILLED_* preferences, but only if the
     * saved timestamp is less than 5 s old. Both saved strings are cleared once they are used or
     * once they have expired.
     */
    private void dispatchRcconnection() {
        long currentTimeMillis = System.currentTimeMillis();
        String killedIP = PreferenceManager.getDefaultSharedPreferences(this.getApplication())
                .getString("FLOW_OCULUS_KILLED_IP", "");

        String killedPcName = PreferenceManager
                .getDefaultSharedPreferences(this.getApplication()).getString("FLOW_OCULUS_KILLED_PC_NAME", "");

        Log.d(TAG, "onCreate: ////killedIP=" + killedIP);
        // With no saved timestamp, the default is the current time, so dif is about 0. That case
        // takes the recent branch, where an empty IP only gets logged.
        long lastCommit = PreferenceManager.getDefaultSharedPreferences(this.getApplication())
                .getLong("FLOW_OCULUS_KILLED_CORRENTTIME", System.currentTimeMillis());
        long dif = currentTimeMillis - lastCommit;
        // For example, a timestamp saved at 100,000 and read at 103,000 gives dif 3,000 < 5,000,
        // so the PC reconnects. The same timestamp read at 106,000 gives 6,000, and both values
        // are cleared without reconnecting.
        if (dif < 1000 * 5) {
            Log.d(TAG, "onCreate: lastCommit=" + lastCommit);
            Log.d(TAG, "onCreate: 差值=" + dif);
            if (!TextUtils.isEmpty(killedIP)) {
                Log.d(TAG, "onCreate: 重连");
                restoreConnected(killedIP, killedPcName);

                // commit() writes synchronously, so the saved IP is already cleared before another
                // launch could read it and reconnect twice.
                PreferenceManager.getDefaultSharedPreferences(getApplication())
                        .edit()
                        .putString("FLOW_OCULUS_KILLED_IP", "")
                        .commit();
                PreferenceManager.getDefaultSharedPreferences(getApplication())
                        .edit()
                        .putString("FLOW_OCULUS_KILLED_PC_NAME", "")
                        .commit();
            } else {
                Log.d(TAG, "onCreate: killedIP==null");
            }
            return;
        } else {
            // An expired record is wiped so a later launch cannot reconnect to it. The timestamp
            // key itself is left in place.
            Log.d(TAG, "onCreate: 不需要重连");
            PreferenceManager.getDefaultSharedPreferences(getApplication())
                    .edit()
                    .putString("FLOW_OCULUS_KILLED_IP", "")
                    .commit();
            PreferenceManager.getDefaultSharedPreferences(getApplication())
                    .edit()
                    .putString("FLOW_OCULUS_KILLED_PC_NAME", "")
                    .commit();
        }
    }


    /**
     * Sends "PowerLowUnityEvent" only when the "KEY_POWER_LOW_MSG" extra equals "VALUE_POWER_LOW"
     * exactly. A missing extra comes back as null, fails the isEmpty check, and is ignored.
     */
    private void dispatchIntent(Intent intent) {


        String powerLowValue = intent.getStringExtra("KEY_POWER_LOW_MSG");
        if (!TextUtils.isEmpty(powerLowValue)) {
            if ("VALUE_POWER_LOW".equals(powerLowValue)) {
                app.notification2Unity("PowerLowUnityEvent");
                Log.d(TAG, "dispatchIntent: powerLowValue=" + powerLowValue);
            }
        }

    }


    /**
     * Runs on an EventBus background thread. "EVENT_EXIT" is only logged, and other events are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(CBEvent messageEvent) {
        if ("EVENT_EXIT".equals(messageEvent.getEvent())) {
            Log.d(TAG, "run: exit unity ui");
        }

    }

    /**
     * POSTING mode runs these handlers on the thread that posted the event. Each of these five
     * handlers does nothing but log.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void dev_bussiness_data_up_ack(MFBussinessUpAckEvent event) {
        Log.d(TAG, "dev_bussiness_data_up_ack: ");

    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void dev_management_data_up_ack(MFManagementUpAckEvent event) {
        Log.d(TAG, "dev_management_data_up_ack: ");
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void dev_data_down(MFDownDataEvent event) {
        Log.d(TAG, "dev_data_down: " + event.toString());

    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void do_upgrade_cmd(MFUpgradeCmdEvent event) {
        Log.d(TAG, "do_upgrade_cmd: ");
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void do_upgrade_param(MFUpgradeParamEvent event) {
        Log.d(TAG, "do_upgrade_param: ");
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.d(TAG, "dispatchKeyEvent: ---" + event.getKeyCode());
        Log.d(TAG, "dispatchKeyEvent: app.targetIP=" + app.targetIP);
        Log.d(TAG, "dispatchKeyEvent: 设备名称：=" + DeviceUtils.getDeviceName(getApplication()));
        // Both the key down and the key up of one press arrive here, and only the key up of Back
        // records a press. Back and Home are always consumed, so the default handling never
        // runs for them.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Log.d(TAG, "dispatchKeyEvent: 返回键");
            if (event.getAction() == KeyEvent.ACTION_UP) doContinueBackPress();
            return true;

        } else if (event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
            Log.e(TAG, "dispatchKeyEvent: Home键");
            // Home exits only when this activity is the current UI. In every other case the key is
            // still consumed, and nothing happens.
            if (MiLauncherActivity.class.getName()
                    .equals(app.currentUI)) {
                doExit();
            }
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Opens this package's app-details settings screen. A failure to start it is caught and
     * printed.
     */
    private void goIntentSetting() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
        try {
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the last known fix from the gps, network and passive providers, in whatever order
     * getAllProviders returns them.
     */
    private void checkLocation() {
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = locationManager.getAllProviders();
        for (String provider : providers) {
            if ("gps".equals(provider)) {
                Location gpsLocation = locationManager.getLastKnownLocation(
                        LocationManager.GPS_PROVIDER);
                if (gpsLocation != null) {
                    String latLngStr = gpsLocation.getLatitude() + "|" + gpsLocation.getLongitude() + "|";
                    Log.d(TAG, "checkLocation: " + latLngStr);
                    // A GPS fix ends the whole method, including the loop and the provider log
                    // line. Network and passive fixes are logged, and the loop continues.
                    return;
                }
            } else if ("network".equals(provider)) {
                Location networkLocation = locationManager.getLastKnownLocation(
                        LocationManager.NETWORK_PROVIDER);
                if (networkLocation != null) {
                    String latLngStr = networkLocation.getLatitude() + "|" + networkLocation.getLongitude() + "|";
                    Log.d(TAG, "checkLocation: " + latLngStr);
                }
            } else if ("passive".equals(provider)) {
                Location passiveLocation = locationManager.getLastKnownLocation(
                        LocationManager.PASSIVE_PROVIDER);
                if (passiveLocation != null) {
                    String latLngStr = passiveLocation.getLatitude() + "|" + passiveLocation.getLongitude() + "|";
                    Log.d(TAG, "checkLocation: " + latLngStr);
                }
            }

            Log.d(TAG, "checkLocation: provider=" + provider);
        }
    }

    /**
     * Tries to open a vendor's startup-management screen by its explicit class name. If that
     * throws, for example because the activity does not exist on this device, it opens the general
     * Settings screen.
     */
    private void goToGuide() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            intent.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity");
            startActivity(intent);
        } catch (Exception e) {//抛出异常就直接打开设置页面
            e.printStackTrace();
            // The fallback intent does not carry FLAG_ACTIVITY_NEW_TASK. The activity context this
            // method runs in does not need that flag.
            startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }

    /**
     * Same vendor-screen attempt as goToGuide, using a different component and any caller-supplied
     * context. Settings is again the fallback.
     */
    public static void openStart(Context context) {
        // Does nothing below API 23.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.huawei.systemmanager",
                "com.huawei.systemmanager.startupmgr" +
                        ".ui.StartupNormalAppListActivity"));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            context.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }

    /**
     * After 500 ms on the main handler, it shares the killed IP with other processes, restores the
     * PC name, opens a TCP connection to that IP with the fixed value 22791, and calls
     * closeNoloData.
     */
    private void restoreConnected(final String killedIP, String killedPcName) {
        app.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "restoreConnected: killedIP=" + killedIP);
                ProcessSharedData processSharedData = new ProcessSharedData();
                processSharedData.setTargetIP(killedIP);
                // The target IP is shared before the TCP connection opens, so other processes
                // already see it when the connection starts.
                app.notificationProcessSharedData(processSharedData);
                app.currentConnectedPcName = killedPcName;
                app.openTcpConnect(killedIP, 22791);
                app.closeNoloData();
            }
        }, 500);
    }

}
