package com.belvonix.lorlavex.launcher.cardboard;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.belvonix.androidsdkclient.BelvoNix;
import com.belvonix.lorlavex.core.listener.ConnCallbackListener;
import com.belvonix.lorlavex.core.listener.UdpMonitorListener;
import com.belvonix.lorlavex.common.utils.NetworkUtils;
import com.belvonix.lorlavex.core.base.NoloApplicationLike;
import com.belvonix.lorlavex.core.bean.IQIYIMsg;
import com.belvonix.lorlavex.core.bean.PCInfo;
import com.belvonix.lorlavex.core.bean.ProcessSharedData;
import com.belvonix.lorlavex.core.store.SharedDataStore;
import com.belvonix.lorlavex.core.timer.ScanTimer;
import com.belvonix.lorlavex.common.utils.DeviceUtils;
import com.belvonix.lorlavex.core.utils.ScreenUtils;
import com.belvonix.lorlavex.unityjar.engine.PivotEngine;
import com.tencent.bugly.beta.Beta;
import com.umeng.analytics.MobclickAgent;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import iqiyi.client.sdk.controller.IqiyiController;

public class MiLauncherActivity extends UnityPlayerActivity implements UdpMonitorListener, ConnCallbackListener{

    private static final String TAG = "MiLauncherActivity";
    private static final long SCANER_PERIOD = 5 * 1000;
    // internal constants
    private static final long SCANER_TIME_OUT = 5000;;


    /**
     * Keyed by IP. Hashtable rejects null keys, so a PCInfo with a null IP throws on put.
     */
    private Map<String, PCInfo> pcList = new Hashtable<>();
    // scaner设备扫描
    private ScanTimer scaner;

    private NoloApplicationLike app;

    IqiyiController iqiyiController;


    /**
     * Output shape is {"pcInfoList":[{"ip":..,"name":..}]}. On a JSONException the partly built
     * object is still saved, and Unity is notified after the save.
     */
    private void dataChange() {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            for (PCInfo pcInfo : pcList.values()) {
                org.json.JSONObject jsonObject1 = new org.json.JSONObject();
                jsonObject1.put("ip", pcInfo.getIp());
                jsonObject1.put("name", pcInfo.getPcName());
                jsonArray.put(jsonObject1);
            }
            jsonObject.put("pcInfoList", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = jsonObject.toString();
        SharedDataStore.getInstance(this).savePcList(jsonStr);


        app.notification2Unity("PcChange");


    }

    private void dispatchHotFix(){
        boolean hotfixApplySucess = PreferenceManager.getDefaultSharedPreferences(getApplication()).getBoolean("HOT_FIX_APPLY_SUCCESS", false);
        Log.d(TAG, "dispatchHotFix: hotfixApplySucess="+hotfixApplySucess);
        if (hotfixApplySucess) {
            app.notification2Unity("HotFixPatchReceived");
        }
    }


    private void dispatchIntent(Intent intent){
        String powerLowValue = intent.getStringExtra("KEY_POWER_LOW_MSG");
        if(!TextUtils.isEmpty(powerLowValue) && "VALUE_POWER_LOW".equals(powerLowValue)){
            app.notification2Unity("PowerLowUnityEvent");
            Log.d(TAG, "dispatchIntent: powerLowValue="+powerLowValue);
        }
    }

    private void doExit() {
        // Unity is told before the store is cleared and the link server released. finish() runs
        // last.
        app.notification2UnityAtOnce("UserExitUnityEvent");
        Log.d(TAG, "doExit: notification2Unity"+"UserExitUnityEvent");
        SharedDataStore.getInstance(this).clear();
        ProcessSharedData item1 = new ProcessSharedData();
        item1.setTargetIP(null);
        app.notificationProcessSharedData(item1);
        app.releadeLinkServer();
        finish();
    }



    /**
     * Synchronized so timer-driven passes never overlap. onDevDiscoved is not synchronized, so
     * this does not exclude it.
     */
    private synchronized void doScannce() {
        if (pcList.size() == 0) {
            return;
        }
        if(!NetworkUtils.isNetworkAvailable()) return;


        Iterator<String> it = pcList.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            // An empty key ends the whole pass, not just this entry.
            if (TextUtils.isEmpty(key)) {
                return;
            }
            PCInfo pcItem = pcList.get(key);
            long pcItemTime = pcItem.getReceiveTime();
            long diff = System.currentTimeMillis() - pcItemTime;
            // A receive time of 0 never expires here. Example: a PC received at 10000 ms is
            // dropped once now is past 15000 ms, e.g. 15001 - 10000 = 5001 > 5000.
            if (diff > SCANER_TIME_OUT && pcItemTime != 0) {
                Log.d(TAG, "startScanner: 执行移除-->"+pcItem.getIp());
                it.remove(); //删除数据

                PCInfo item = pcList.remove(key);
                Log.d(TAG, item != null ? "startScanner: 1111111111" : "startScanner: 2222222222");

                // Unity is notified once per removed PC, so one pass can send several PcChange
                // events.
                dataChange();
                Log.d(TAG, "startScanner: pcList.size()222222222===" + pcList.size());
            }
        }


    }

    // 延时开启协议统计，统计结束后退出进程
    private void initResearchEnv() {
        // Protocol logging starts 20000 ms after the call. The process is killed at 320000 ms, so
        // logging runs for about 300 s.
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

    private void startScanner() {
        // Only one timer exists at a time; calls while it runs do nothing. start(0, period) scans
        // at once, then every 5 s.
        if (scaner == null) {
            scaner = new ScanTimer();
            scaner.setListener(new ScanTimer.ScanListener() {
                @Override
                public void onScan() {
                    // 执行扫描动作
                    doScannce();
                }
            });
            scaner.start(0, SCANER_PERIOD);
        }
    }

    private void stopScanner() {
        if (scaner != null) {
            scaner.stop();
            // Cleared so the next startScanner creates a fresh timer.
            scaner = null;
        }
    }


    long[] mHits = new long[3];

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // 控制点击三次 doFinish 退出app
        Log.d(TAG, "dispatchKeyEvent: ---" + keyEvent.getKeyCode());
        Log.d(TAG, "dispatchKeyEvent: app.targetIP=" + app.targetIP);
        Log.d(TAG, "dispatchKeyEvent: 设备名称：=" + DeviceUtils.getDeviceName(getApplication()));
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Log.d(TAG, "dispatchKeyEvent: 返回键");
            // Back and Home are consumed and ignored unless this screen is the current UI.
            // currentUI is set 500 ms after onResume, so presses in that window are swallowed.
            if(!MiLauncherActivity.class.getName().equals(app.currentUI)){
                return true;
            }
            if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                return true;
            }
            // mHits keeps the uptimes of the last three back presses, oldest first. Example:
            // presses at 1000, 1800 and 2600 ms leave mHits[0] = 1000, and 1000 > 2600 - 2000 =
            // 600, so the app exits. A slower third press only notifies Unity.
            System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
            mHits[mHits.length - 1] = SystemClock.uptimeMillis();
            if (mHits[0] > SystemClock.uptimeMillis() - 2000L) {
                Log.d(TAG, "doFinish: 执行 finish");
                doExit();
            } else {
                Log.d(TAG, "doFinish: 给用户提示！！");
                app.notification2Unity("UserBackEvent");
            }
            return true;
        }else if(keyEvent.getKeyCode() == KeyEvent.KEYCODE_HOME){
            Log.d(TAG, "dispatchKeyEvent: Home键");
            if(!MiLauncherActivity.class.getName().equals(app.currentUI)){
                return true;
            }
            doExit();
            return true;

        } else {
            return super.dispatchKeyEvent(keyEvent);
        }


    }



    /**
     * Shares mHits with dispatchKeyEvent, so presses from either path count toward the same three.
     */
    @Override
    public void doFinish(final String key) {
        super.doFinish(key);
        Log.d(TAG, "doFinish: --------------------------");
        // 控制点击三次 doFinish 退出app
        if ("KEY_BACK".equals(key)) {
            if(!MiLauncherActivity.class.getName().equals(app.currentUI)){
                return;
            }
            System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
            mHits[mHits.length - 1] = SystemClock.uptimeMillis();
            if (mHits[0] > SystemClock.uptimeMillis() - 2000L) {
                Log.d(TAG, "doFinish: 执行 finish");
            } else {
                Log.d(TAG, "doFinish: 给用户提示！！");
                app.notification2Unity("UserBackEvent");
                return;
            }
        } else if (!"KEY_HOME".equals(key)) {
            return;
        }
        doExit();

    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        app=NoloApplicationLike.getAppAgency();
        //注册eventBus
        EventBus.getDefault().register(this);
        // These services are started here only on Android 8.0 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.d(TAG, "onCreate: 执行启动server1");
            app.startJobService(getApplication());
            app.startNoloLocation(getApplication());
            app.startLinkServer(getApplication());
            Log.d(TAG, "onCreate: 执行启动server2");

        }

        app.startWifiAnalyzer(this);
        //测试获取信息
        String wifiName = PivotEngine.getInstance(this).unityGetConnectWifiSsid();
        String deviceName = PivotEngine.getInstance(this).unityGetDeviceName();
        String appVersion = PivotEngine.getInstance(this).unityGetAppVersion();


        app.setConnCallbackListener(this);
        app.setUdpMonitorListener(this);

        // doLocalHotFix, dispatchHotFix and the upgrade check wait 7000 ms after creation.
        app.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                app.doLocalHotFix();

                dispatchHotFix();

                if("NOLOCardBoard".equals(app.qudao)){//纸盒
                    Beta.checkUpgrade();//检查升级
                }

            }
        }, 7000);

        Log.d(TAG, "wifiName=: " + wifiName);
        Log.d(TAG, "deviceName=: " + deviceName);
        Log.d(TAG, "appVersion=: " + appVersion);
        Log.d(TAG, "onCreate: ");

        dispatchIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        app.printProtocollog=false;
        if ("IQIYI".equals(app.qudao) && iqiyiController != null) {
            iqiyiController.destroy();
        }
        Log.d(TAG, "onDestroy: 111");
        app.setConnCallbackListener(null);
        app.setUdpMonitorListener(null);

        Log.d(TAG, "onDestroy: 222");
        stopScanner();
        Log.d(TAG, "onDestroy: 333");
        // Location start is requested again as the activity goes away.
        app.startNoloLocation(this);

        super.onDestroy();
        //注销eventBus
        EventBus.getDefault().unregister(this);
        Log.d(TAG, "onDestroy: 444");
    }

    @Override
    public void onDevDiscoved(PCInfo pcItem) {
        if(!NetworkUtils.isNetworkAvailable()) return;

        Log.d(TAG, "onDevDiscoved: ");
        // A new IP is stored and Unity is notified. A known IP only has its entry replaced, which
        // refreshes the receive time without a notification.
        if (!pcList.keySet().contains(pcItem.getIp())) {
            pcList.put(pcItem.getIp(), pcItem);
            dataChange();
        } else {
            pcList.remove(pcItem.getIp());
            pcList.put(pcItem.getIp(), pcItem);
        }
        // Always true after the put above, so every discovery ensures the scanner runs.
        if (pcList.size() > 0) {
            startScanner();
        }

    }

    @Override
    public void onDevLost(PCInfo pcItem) {
        // Loss events are dropped while the network is unavailable, leaving the entry for the
        // scanner's timeout.
        if(!NetworkUtils.isNetworkAvailable()) return;

        if (pcItem != null) {
            pcList.remove(pcItem.getIp());
            dataChange();
        }
    }


    //监听 异常跳转状态的eventbus
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(final IQIYIMsg iqiyiMsg) {
        Log.d(TAG, "onMessageEvent: ");
        MiLauncherActivity.class.getName().equals(iqiyiMsg.getCurrentActivityName());
    }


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
        dispatchIntent(getIntent());
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        Log.d(TAG, "onPause: ");

        if (app != null) {
            app.udpOnPause();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        Log.d(TAG, "onResume: "+app.targetIP);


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

        startScanner();

        try {
            Log.d(TAG, "onResume: hahah0612---");
            Log.d(TAG, "onResume: "+ BelvoNix.getInstance(this.getApplication()).getNoloSoftwareVersionByDeviceType(0));
            Log.d(TAG, "onResume: "+BelvoNix.getInstance(this.getApplication()).getNoloSoftwareVersionByDeviceType(1));
            Log.d(TAG, "onResume: "+BelvoNix.getInstance(this.getApplication()).getNoloSoftwareVersionByDeviceType(2));
            Log.d(TAG, "onResume: "+BelvoNix.getInstance(this.getApplication()).getNoloSoftwareVersionByDeviceType(3));

            String size=ScreenUtils.getScreenSize(this);
            float pingmusize= ScreenUtils.getScreenSizeInches((Context) this);
            Log.d(TAG, "onResume: screen size="+size);
            Log.d(TAG, "onResume: pingmu size="+pingmusize);

            // Queued on every resume, 7000 ms later.
            app.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Beta.downloadPatch();
                }
            }, 7000);
        } catch (RemoteException e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart: ");
        if ("IQIYI".equals(app.qudao)) {
            Log.d(TAG, "initEnv: " + " IQIYI ");
            initIQIYI();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop: ");
        if ("IQIYI".equals(app.qudao)) {
            releaseIQIYI();
        }
    }

    @Override
    public void onTCPOverCallback(Exception exception, PCInfo pcInfo) {// 接受端主动断开链接1
        // Only an IP present in the list triggers PcChange, so repeated disconnects notify once.
        if (!TextUtils.isEmpty(pcInfo.getIp()) && pcList.keySet().contains(pcInfo.getIp())) {
            pcList.remove(pcInfo.getIp());
            dataChange();
        }
    }

    @Override
    public void onTCPClosedCallback(Exception exception, PCInfo pcInfo) {// 接受端主动断开链接3
        if (!TextUtils.isEmpty(pcInfo.getIp()) && pcList.keySet().contains(pcInfo.getIp())) {
            pcList.remove(pcInfo.getIp());
            dataChange();
        }
    }

    public void onTCPEndCallback(Exception exception, PCInfo pcInfo) {

    }

}
