/*
 * Runs a channel-change and reconnect cycle against the device reached at the Wi-Fi gateway, and
 * reports progress through inform2Unity and inform2PC. A request event calls queryR1AndJump, which
 * queries the gateway using this device's MAC, stores the returned SSID and password in Defaults
 * and shared preferences, and then jump2Best asks the gateway to change channel and turns scanning
 * back on. resultSuc looks for Defaults.defaultSsid in scan results and hands matches to the scan
 * manager, whose connection callback, connectedWifiCallback, schedules queryR1 seven seconds later
 * to confirm the switch. Defaults.defaultSsid is shared state: setting it to empty is the stop
 * signal that makes both scan callbacks clear results and quit. sucessMac ties the cycle together,
 * because the confirmation queries run only while it is set.
 */
package com.belvonix.lorlavex.launcher.qualcomm;

import android.app.NotificationManager;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.belvonix.lorlavex.core.ConnectService;
import com.belvonix.lorlavex.core.connect.ZmqEngine;
import com.belvonix.lorlavex.core.base.NoloApplicationLike;
import com.belvonix.lorlavex.core.bean.R1Event;
import com.belvonix.lorlavex.core.callback.R1EventDipatchListener;
import com.belvonix.lorlavex.core.http.HttpAssist;
import com.belvonix.lorlavex.core.r1.bean.ResponseChangeChannel;
import com.belvonix.lorlavex.core.r1.bean.ResponseQueryWifiInfo;
import com.belvonix.lorlavex.core.utils.IpUtils;
import com.belvonix.lorlavex.common.utils.DeviceUtils;
import com.belvonix.lorlavex.common.utils.NetworkUtils;
import com.belvonix.wifiscan.callback.WifiScanCallback;
import com.belvonix.wifiscan.defaults.Defaults;
import com.belvonix.wifiscan.manager.WifiHelper;
import com.belvonix.wifiscan.manager.WifiScanManager;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class R1Activity extends EnvCheckActivity implements WifiScanCallback, R1EventDipatchListener {
    Context mContext;
    private static final String TAG = "R1Activity";

    private WifiManager mWifiManager;
    /**
     * Debounce window for the success notice in queryR1 and directR1; a second confirmation within
     * this many milliseconds of the last one is dropped.
     */
    public static final long TIME_INTERVAL = 1000;//ms
    /**
     * Debounce window for connectedWifiCallback; a second "connected to target" callback within
     * this window does not schedule another confirmation query.
     */
    public static final long CONNECTED_TIME_INTERVAL = 1000;//ms
    private long mLastConnectedTime = 0;
    //查询结果
    private ResponseQueryWifiInfo responseBean;


    /**
     * Scan manager, created lazily in queryR1AndJump on the first successful gateway query. It
     * stays null until then, which is why the callbacks check it before use.
     */
    private WifiScanManager helper;
    private ZmqEngine interflowEngine;
    /**
     * MAC sent in the gateway query that last succeeded. When empty, queryR1 and directR1 return
     * at once, so nothing can be confirmed before checkR1 or queryR1AndJump has recorded it.
     */
    private String sucessMac;
    /**
     * Created in onCreate, so its delayed runnables run on the activity's main looper; onDestroy
     * removes everything still pending on it.
     */
    private Handler handler;
    //记录上次通知跳频成功的时间
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Receives the PC and channel-change events; onDestroy unregisters only if this instance
        // is still the listener.
        NoloApplicationLike.getAppAgency().setEventDipatchListener(this);
        mWifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        mContext = this;
        handler = new Handler();
        interflowEngine = ZmqEngine.getInstance(getApplicationContext());
        // First gateway check runs 5000 ms after creation, with inform=true so the SSID and
        // password it finds are written into Defaults and preferences. onResume calls
        // checkR1(false) as well.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    checkR1(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 5000);
    }

    /**
     * Makes sure Wi-Fi is on and, if the network named in Defaults.defaultSsid is in range and not
     * already connected, adds a configuration for it built from the stored password and the
     * scanned security type. It returns early if Wi-Fi is still disabled after the enable request,
     * or if it is already connected to the target.
     */
    private void connectedHand() {
        WifiHelper helper = new WifiHelper(this);
        //如果wifi未打开 则进行操作
        if (!helper.isWifiOn()) {
            helper.enableWifi();
        }
        if (!helper.getWifiManager().isWifiEnabled()) {
            return;
        }
        //如果wifi已经连接
        if (helper.isConnectedTo(Defaults.defaultSsid)) {
            return;
        }
        //步骤1：连接指定网络,检测是否有无线网络
        if (helper.isNetworkInRange(Defaults.defaultSsid)) {
            int targetNetId = helper.getWifiManager().addNetwork(helper.createConfiguration(Defaults.defaultSsid, Defaults.defaultPassword, helper.getSecurityType(Defaults.defaultSsid)));
            helper.disconnectNetwork(targetNetId);
        }
    }

    /**
     * 告诉电脑 R1热点的SSID PWD CHANNEL
     */
    private void inform2PC() {
        // trafficService may be null (for example, before the service is bound), and then nothing
        // is sent.
        ConnectService connectService = app.trafficService;
        if (null != connectService) {
            connectService.sendR1Info();
        }
    }

    /**
     * The message is forwarded on the UI thread, and only when app.getUintyMsg() is empty. While a
     * message is still pending there, later messages passed here are dropped rather than queued.
     */
    private void inform2Unity(final String msge) {
        Log.d(TAG, "inform2Unity: " + msge);
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(app.getUintyMsg())) {
                    app.notification2Unity(msge);
                }
            }
        });
    }

    private void jump() {
        try {
            jump2Best();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳频到比较好的频道
     *
     * @throws Exception
     */
    private void jump2Best() throws Exception {
        // Posts a change-channel request to the gateway and waits for a JSON reply. A reply of
        // "success" re-enables scanning so resultSuc can find the network again on its new
        // channel. Any other result clears Defaults.defaultSsid, which stops the scan loop. A
        // reply that cannot be parsed reports a failure that cannot be retried.
        HttpAssist http = new HttpAssist();
        String gatewayAddress = NetworkUtils.getGatewayAddress(this);
        Log.d(TAG, "jump2Best: gateway" + gatewayAddress);
        inform2Unity("CloudSpeedupDoing");
        http.changeChannel(gatewayAddress, mContext, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "jump2Best onFailure: " + e.getMessage());
                // A transport failure is still treated as a possible switch: the accelerator flag
                // is set and scanning restarts. The gateway may have changed channel and dropped
                // the link before it could answer.
                app.useR1accelerator = true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //跳频失败 重新启动wifi扫描
                        if (helper != null)
                            helper.setScanEnabled(true);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is kept in result for parsing and logging.
                String result = response.body().string();
                Log.d(TAG, "jump2Best onResponse: " + result);
                try {
                    ResponseChangeChannel responseChangeChannel = new Gson().fromJson(result, ResponseChangeChannel.class);
                    //跳频成功
                    if (responseChangeChannel.getChangeChannel().getResult().equals("success")) {
                        app.useR1accelerator = true;
                        Log.d(TAG, "run:  helper.startScan();");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (helper != null)
                                    helper.setScanEnabled(true);
                            }
                        });

                    }
                    //跳频失败
                    else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                inform2Unity("CloudSpeedupFailCanRetry");
                                if (helper != null) {
                                    helper.clearResults();
                                    // Emptying the target SSID makes resultSuc and
                                    // connectedWifiCallback clear results and return on their next
                                    // call.
                                    Defaults.defaultSsid = "";
                                    Log.d(TAG, "jump2Best run: HOTPOINT_NBO=" + Defaults.defaultSsid);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "jump2Best onResponse: ", e);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            inform2Unity("CloudSpeedupFailCanNotRetry");
                        }
                    });

                }
            }
        });
    }

    /**
     * Builds {"version":2,"messageType":"0001","body":{"port":15419,"ip":<local IP>}} and sends it
     * through the ZmqEngine singleton. If a JSON put throws, the partly filled object is sent
     * anyway.
     */
    private void testZMQ() {
        JSONObject jsonObject = new JSONObject();
        JSONObject body = new JSONObject();
        try {
            body.put("port", 15419);
            body.put("ip", IpUtils.getIpAddress(mContext));
            jsonObject.put("version", 2);
            jsonObject.put("messageType", "0001");
            jsonObject.put("body", body);
            Log.d(TAG, "interflowEngine: " + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        interflowEngine.sendAndReceive(jsonObject.toString(), "");
    }

    /**
     * 检测R1是否已经连接，及其查询wifi的ssid，channel信息
     *
     * @throws Exception
     */
    protected void checkR1(boolean inform) throws Exception {
        String mac = DeviceUtils.getMacAddress(this);
        String gatewayAddress = NetworkUtils.getGatewayAddress(this);
        Log.d(TAG, "checkR1: gateway=" + gatewayAddress);
        new HttpAssist().queryConnectedInfo(gatewayAddress, mac, mContext, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "checkR1 onFailure: " + e.getMessage());
                // A failed request clears the accelerator flag, as do a "no" answer and a parse
                // error below.
                app.useR1accelerator = false;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.d(TAG, "checkR1 onResponse: code=" + response.code());
                try {
                    ResponseQueryWifiInfo responseQueryWifiInfo = new Gson().fromJson(result, ResponseQueryWifiInfo.class);
                    if (responseQueryWifiInfo.getConnectedInfo().getResult().equals("yes")) {
                        app.useR1accelerator = true;
                        String currentSSID = responseQueryWifiInfo.getConnectedInfo().getCurrentSSID();
                        String currentSSIDPwd = responseQueryWifiInfo.getConnectedInfo().getCurrentSSIDPwd();
                        responseQueryWifiInfo.getConnectedInfo().getCurrentChannel();
                        if (!TextUtils.isEmpty(currentSSID)) {
                            sucessMac = mac;
                            inform2Unity("ShowCloudSpeedup");
                            // onResume passes false, so returning to the activity refreshes the
                            // flag and sucessMac without replacing the SSID that a jump in
                            // progress may be targeting.
                            if (inform) {
                                Defaults.defaultSsid = currentSSID;
                                Defaults.defaultPassword = currentSSIDPwd;
                                // commit() writes synchronously; this runs on the HTTP callback
                                // thread rather than the UI thread.
                                PreferenceManager.getDefaultSharedPreferences(getApplication()).edit().putString("SP_TAG_KEY_R1_DEFAULT_SSID", currentSSID).commit();
                                PreferenceManager.getDefaultSharedPreferences(getApplication()).edit().putString("SP_TAG_KEY_R1_DEFAULT_SSID_PWD", currentSSIDPwd).commit();
                            }

                        }
                    } else {
                        app.useR1accelerator = false;
                    }
                } catch (Exception e) {
                    app.useR1accelerator = false;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
        Log.d(TAG, "onResume: manufacturer=" + Build.MANUFACTURER);
        try {
            checkR1(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        Log.e(TAG, "onDestroy");
        // Releasing the scan manager and removing handler callbacks here cancels a pending checkR1
        // or queryR1 runnable, so none can run after the activity is gone.
        super.onDestroy();
        if (helper != null)
            helper.release();
        handler.removeCallbacksAndMessages(null);
        // The listener is cleared only if it is still this instance, so a registration made by a
        // newer instance is not undone.
        if (NoloApplicationLike.getAppAgency().getEventDipatchListener() == this)
            NoloApplicationLike.getAppAgency().setEventDipatchListener(null);

        // Cancels every notification posted by the application, not just ones from this screen;
        // any failure is only logged.
        try {
            ((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        } catch (Exception e) {
            Log.e(TAG, "onReceive: ", e);
            e.printStackTrace();
        }

    }

    @Override
    public void onPCQuest(R1Event event) {
        try {
            // Only CHANGE_CHANNEL_QUEST starts a jump; other events are ignored. A null event
            // string throws and is swallowed by the catch.
            if (event.getEvent().equals("CHANGE_CHANNEL_QUEST")) {
                Log.d(TAG, "onPCQuest: pc quest");
                queryR1AndJump();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onUnityQuestChangeChannelAgain(R1Event event) {
        try {
            if (event.getEvent().equals("CHANGE_CHANNEL_QUEST")) {
                Log.d(TAG, "onUnityQuestChangeChannelAgain: unity quest try again");
                queryR1AndJump();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onResponseChangeChannel(R1Event event) {
        Log.d(TAG, "onResponseChangeChannel: ->" + event.getEvent()
                + "|" + event.getResult());

        // The target SSID is cleared immediately, so scan callbacks already on their way stop. It
        // is cleared again on the UI thread after clearResults.
        Defaults.defaultSsid = "";
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (helper != null) {
                    Log.d(TAG, "run: onResponseChangeChannel 停止扫描，停止监听");
                    helper.clearResults();
                    Defaults.defaultSsid = "";
                }
            }
        });
    }

    /**
     * 有连接时，wifi状态改变的回调
     *
     * @param curWifiInfo 当前连接的wifi信息
     */
    @Override
    public void connectedWifiCallback(WifiInfo curWifiInfo) {
        // Called by the scan manager when the connected network changes. It decides whether the
        // device joined the target network or some other one.
        String callBackSSID = curWifiInfo.getSSID();
        // WifiInfo.getSSID() returns the name wrapped in double quotes when it decodes as UTF-8.
        // The target is quoted the same way for comparison, e.g. "abc" becomes "\"abc\"".
        String targetSSID = "\"" + Defaults.defaultSsid + "\"";
        boolean isConnect = helper.checkConnection(curWifiInfo);
        int callBackNetworkId = curWifiInfo.getNetworkId();
        int connectedNetworkId = mWifiManager.getConnectionInfo().getNetworkId();
        Log.d(TAG, "connectedWifiCallback: isConnect=" + isConnect);
        Log.d(TAG, "connectedWifiCallback:targetSSID =" + targetSSID + "->|callBackSSID=" + callBackSSID);
        Log.d(TAG, "connectedWifiCallback: callBackNetworkId=" + callBackNetworkId
                + "|connectedNetworkId=" + connectedNetworkId);

        // An empty target SSID means the cycle was stopped or failed, so results are cleared and
        // nothing else happens.
        if (Defaults.defaultSsid.equals("") && helper != null) {
            Log.d(TAG, "connectedWifiCallback: 停止扫描！！！！");
            helper.clearResults();
            return;
        }
        //获取本机mac地址
        String macAddress = mWifiManager.getConnectionInfo().getMacAddress();
        //获取ip地址 字符串形式
        int ipaddr = mWifiManager.getConnectionInfo().getIpAddress();
        String readedIP = IpUtils.intToIp(ipaddr);
        String appIP = IpUtils.getIpAddress(mContext);
        Log.d(TAG, "connectedWifiCallback: ipaddr=" + readedIP + "==readedIP==" + appIP);
        Log.d(TAG, "connectedWifiCallback: macAddress=" + macAddress);


        //连接的不是目标路由器
        if (!targetSSID.equals(callBackSSID)) {
            Log.d(TAG, "connectedWifiCallback: 连接的不是R1");
            // getNetworkId() returns -1 when no configured network is associated, which is the
            // branch that only logs.
            if (callBackNetworkId >= 0) {
                // The wrong network is dropped only when the callback's network is still the
                // current connection; a stale callback for an older network just restarts
                // scanning.
                if (callBackNetworkId == connectedNetworkId) {
                    WifiHelper wifiHelper = new WifiHelper(this);
                    wifiHelper.disconnectNetwork(callBackNetworkId);
                    if (!callBackSSID.contains("<unknown ssid>"))
                        Log.d(TAG, "run: connectedWifiCallback 请去断开网络" + callBackSSID);
                    Log.d(TAG, "connectedWifiCallback: 出现小状况 其实连接到非R1路由器，断开连接，重新扫描！！" + callBackSSID);
                } else {
                    Log.d(TAG, "connectedWifiCallback: 非R1路由器连接成功，需要执行重新扫描>" + callBackSSID);
                }

                if (helper != null) {
                    // The wrong network was joined, so scanning is switched back on to find the target.
                    helper.setScanEnabled(true);
                }
            } else {
                Log.d(TAG, "connectedWifiCallback: 奇葩网络状态！！");
            }
        }
        //连接上了R1，延时确认查询
        else {
            Log.d(TAG, "connectedWifiCallback: 成功连接的到R1");
            // The SSID matched, but checkConnection must also pass before the switch is confirmed.
            // Otherwise scanning is turned off below.
            if (isConnect) {
                Log.d(TAG, "connectedWifiCallback: 确实连接到了");
                long time = System.currentTimeMillis();
                // Debounce example: a callback at 20000 ms sets mLastConnectedTime; one at 20600
                // ms gives 600 <= 1000 and returns, so only one confirmation is scheduled.
                if (time - mLastConnectedTime <= CONNECTED_TIME_INTERVAL) {
                    return;
                }
                mLastConnectedTime = time;
                // The 7000 ms delay gives the new connection time to settle before queryR1
                // contacts the gateway through it.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Log.d(TAG, "connectedWifiCallback run: 确认连接的是R1 执行queryR1()");
                            queryR1();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 7000);
            } else {
                Log.d(TAG, "connectedWifiCallback: 没连接上？？");
                if (helper != null) {
                    helper.setScanEnabled(false);
                }
            }


        }
    }

    /**
     * 直接查询
     *
     * @throws Exception
     */
    protected void directR1() throws Exception {
        // Like queryR1 but without the MAC check, used by resultSuc once the target has been seen
        // in many scans. On success it updates Defaults and preferences and sends the success
        // notices. A "no" answer or a failure is only logged.
        if (TextUtils.isEmpty(sucessMac)) {
            return;
        }
        String gatewayAddress = NetworkUtils.getGatewayAddress(this);
        Log.d(TAG, "queryR1: gateway=" + gatewayAddress);
        new HttpAssist().queryConnectedInfo(gatewayAddress, sucessMac, mContext, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "directR1 onFailure: " + call.request().url().toString() + "-->" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.d(TAG, "directR1 onResponse: code=" + response.code());
                try {
                    responseBean = new Gson().fromJson(result, ResponseQueryWifiInfo.class);
                    if (responseBean.getConnectedInfo().getResult().equals("yes")) {
                        String currentSSID = responseBean.getConnectedInfo().getCurrentSSID();
                        String currentSSIDPwd = responseBean.getConnectedInfo().getCurrentSSIDPwd();
                        Log.d(TAG, "directR1 run: 跳频成功频段：" + responseBean.getConnectedInfo().getCurrentChannel());
                        if (!TextUtils.isEmpty(currentSSID)) {

                            Defaults.defaultSsid = currentSSID;
                            Defaults.defaultPassword = currentSSIDPwd;
                            PreferenceManager.getDefaultSharedPreferences(getApplication()).edit().putString("SP_TAG_KEY_R1_DEFAULT_SSID", currentSSID).commit();
                            PreferenceManager.getDefaultSharedPreferences(getApplication()).edit().putString("SP_TAG_KEY_R1_DEFAULT_SSID_PWD", currentSSIDPwd).commit();

                            // The parsed response is released before the debounce check, so it is
                            // cleared even when the notice is suppressed.
                            responseBean = null;
                            long time = System.currentTimeMillis();
                            // Example: notices at 50000 ms and 50700 ms differ by 700 <= 1000, so
                            // the second returns without notifying again. With mLastClickTime
                            // still 0, the first always passes.
                            if (time - mLastClickTime <= TIME_INTERVAL) {
                                Log.d(TAG, "directR1: 重复提交了");
                                return;
                            }
                            mLastClickTime = time;

                            inform2Unity("CloudSpeedupSuccess");
                            inform2PC();
                            Log.d(TAG, "directR1 run: 跳频成功！！");
                        }
                    } else {
                        Log.d(TAG, "directR1 onResponse: 确认失败？？");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "onResponse: 出错了", e);

                }

            }
        });
    }

    /**
     * 查询R1信息
     *
     * @throws Exception
     */
    protected void queryR1() throws Exception {
        // Confirms a completed switch after a connection to the target. It proceeds only if
        // sucessMac is set and still equals the current MAC, then queries the gateway. On "yes" it
        // stores the SSID and password and sends CloudSpeedupSuccess plus the PC notice. A "no" or
        // parse error allows a retry, and a transport failure does not.
        if (TextUtils.isEmpty(sucessMac)) {
            return;
        }

        String mac = DeviceUtils.getMacAddress(this);
        //验证macaddress是否和之前跳频时的一致
        if (!sucessMac.equals(mac)) {
            Log.d(TAG, "queryR1: sucess sucessMac = " + sucessMac);
            Log.d(TAG, "queryR1: macChanged sucessMac=" + mac);
            return;
        }
        Log.d(TAG, "queryR1: 执行 确认查询");

        String gatewayAddress = NetworkUtils.getGatewayAddress(this);
        Log.d(TAG, "queryR1: gateway=" + gatewayAddress);
        new HttpAssist().queryConnectedInfo(gatewayAddress, sucessMac, mContext, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "queryR1 onFailure: " + call.request().url().toString() + "-->" + e.getMessage());
                inform2Unity("CloudSpeedupFailCanNotRetry");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.d(TAG, "queryR1 onResponse: code=" + response.code());
                try {
                    responseBean = new Gson().fromJson(result, ResponseQueryWifiInfo.class);
                    if (responseBean.getConnectedInfo().getResult().equals("yes")) {
                        String currentSSID = responseBean.getConnectedInfo().getCurrentSSID();
                        String currentSSIDPwd = responseBean.getConnectedInfo().getCurrentSSIDPwd();
                        Log.d(TAG, "queryR1 run: 跳频成功频段：" + responseBean.getConnectedInfo().getCurrentChannel());
                        if (!TextUtils.isEmpty(currentSSID)) {

                            Defaults.defaultSsid = currentSSID;
                            Defaults.defaultPassword = currentSSIDPwd;
                            PreferenceManager.getDefaultSharedPreferences(getApplication()).edit().putString("SP_TAG_KEY_R1_DEFAULT_SSID", currentSSID).commit();
                            PreferenceManager.getDefaultSharedPreferences(getApplication()).edit().putString("SP_TAG_KEY_R1_DEFAULT_SSID_PWD", currentSSIDPwd).commit();
                            responseBean = null;

                            long time = System.currentTimeMillis();
                            if (time - mLastClickTime <= TIME_INTERVAL) {
                                Log.d(TAG, "queryR1: 重复提交了");
                                return;
                            }
                            mLastClickTime = time;

                            inform2Unity("CloudSpeedupSuccess");
                            inform2PC();
                            Log.d(TAG, "queryR1 run: 跳频成功！！");
                        }
                    } else {
                        Log.d(TAG, "queryR1 onResponse: 确认失败？？");
                        // A "no" answer asks for a retry, which arrives as
                        // onUnityQuestChangeChannelAgain and restarts queryR1AndJump.
                        inform2Unity("CloudSpeedupFailCanRetry");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "onResponse: 出错了", e);
                    inform2Unity("CloudSpeedupFailCanRetry");
                }

            }
        });


    }

    /**
     * 查询R1信息并且跳频
     *
     * @throws Exception
     */
    protected void queryR1AndJump() throws Exception {
        // Entry point for a jump, triggered by onPCQuest or onUnityQuestChangeChannelAgain. It
        // queries the gateway and, on "yes" with an SSID, stores the credentials, sets sucessMac,
        // creates the scan manager if needed and calls jump(). A failed request reports a failure
        // that cannot be retried.
        String mac = DeviceUtils.getMacAddress(this);
        Log.d(TAG, "queryR1AndJump: sucessMac=" + sucessMac);
        String gatewayAddress = NetworkUtils.getGatewayAddress(this);
        Log.d(TAG, "queryR1AndJump: gateway=" + gatewayAddress);
        // Prefers the MAC recorded by an earlier success. It falls back to the current device MAC
        // when sucessMac is empty or holds the literal text "null".
        new HttpAssist().queryConnectedInfo(gatewayAddress, !TextUtils.isEmpty(sucessMac) && !"null".equals(sucessMac) ? sucessMac : mac, mContext, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onFailure: " + e.getMessage());
                inform2Unity("CloudSpeedupFailCanNotRetry");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.d(TAG, "onResponse: code=" + response.code());
                try {
                    // The parsed bean is also kept in a final local, so the UI runnable reads this
                    // response even if responseBean is replaced or cleared by another callback.
                    final ResponseQueryWifiInfo bean = responseBean = new Gson().fromJson(result, ResponseQueryWifiInfo.class);
                    if (bean.getConnectedInfo().getResult().equals("yes")) {
                        app.useR1accelerator = true;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String currentSSID = bean.getConnectedInfo().getCurrentSSID();
                                String currentSSIDPwd = bean.getConnectedInfo().getCurrentSSIDPwd();
                                Log.d(TAG, "run: 跳频前频段：" + bean.getConnectedInfo().getCurrentChannel());
                                if (!TextUtils.isEmpty(currentSSID)) {

                                    Defaults.defaultSsid = currentSSID;
                                    Defaults.defaultPassword = currentSSIDPwd;
                                    PreferenceManager.getDefaultSharedPreferences(getApplication()).edit().putString("SP_TAG_KEY_R1_DEFAULT_SSID", currentSSID).commit();
                                    PreferenceManager.getDefaultSharedPreferences(getApplication()).edit().putString("SP_TAG_KEY_R1_DEFAULT_SSID_PWD", currentSSIDPwd).commit();

                                    // sucessMac takes the current device MAC, which can differ
                                    // from the MAC sent in this query if an earlier one was
                                    // reused.
                                    sucessMac = mac;
                                    inform2Unity("ShowCloudSpeedup");
                                    // The scan manager is created here, on the UI thread, and
                                    // registers this activity for both its scan and its connection
                                    // callbacks.
                                    if (helper == null)
                                        helper = new WifiScanManager(R1Activity.this, R1Activity.this);
                                    jump();

                                }
                            }
                        });
                    } else {
                        inform2Unity("CloudSpeedupFailCanRetry");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            inform2Unity("CloudSpeedupFailCanNotRetry");
                        }
                    });

                }
            }
        });
    }

    /**
     * 扫描结果回调
     *
     * @param listScanResult 扫描到的wifi列表
     * @param isLastTime     是否是最后一次扫描结果
     */
    @Override
    public void resultSuc(final List<ScanResult> listScanResult, boolean isLastTime) {
        Log.d(TAG, "resultSuc: " + listScanResult.size() + "--isLastTime:" + isLastTime);
        if (Defaults.defaultSsid.equals("") && helper != null) {
            helper.clearResults();
            return;
        }
        if (helper != null) {
            Log.d(TAG, "resultSuc: 扫描次数：" + helper.getResultCount());
            if (helper.getResultCount() < 1)
                return;

            //扫描了指定的次数之后进行 超时判断
            if (isLastTime) {
                String currentMac = DeviceUtils.getMacAddress(mContext);
                Log.d(TAG, "resultSuc: currentMac" + currentMac);
                if (!TextUtils.isEmpty(sucessMac) && sucessMac.equals(currentMac)) {
                    inform2Unity("CloudSpeedupFailCanRetry");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (helper != null) {
                                helper.clearResults();
                                Defaults.defaultSsid = "";
                            }

                        }
                    });

                } else {
                    inform2Unity("CloudSpeedupFailCanNotRetry");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (helper != null) {
                                helper.clearResults();
                                Defaults.defaultSsid = "";
                            }
                        }
                    });
                }

                return;
            }
        }

        if (listScanResult != null && listScanResult.size() > 0) {

            for (ScanResult scanResult : listScanResult) {
                Log.d(TAG, "scanResult: >" + scanResult.SSID);
                //包含我们的路由器
                if (Defaults.defaultSsid.equals(scanResult.SSID)) {
                    if (helper != null) {
                        //直接扫描，重新查询
                        try {
                            String currentMac = DeviceUtils.getMacAddress(this);
                            // Once more than five results have been counted and the MAC is
                            // unchanged, the gateway is asked directly instead of connecting. An
                            // exception here, such as a null sucessMac, falls through to
                            // handleResults.
                            if (helper.getResultCount() > 5 && sucessMac.equals(currentMac)) {
                                Log.d(TAG, "resultSuc: 直接和路由器沟通" + sucessMac);
                                directR1();
                                return;
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        helper.handleResults(listScanResult, Defaults.defaultSsid, isLastTime);

                        Log.d(TAG, "resultSuc: filterAndConnectTargetWifi()");
                    }
                    return;
                }
            }
            // A non-empty batch without the target ends here silently, so the next scan batch can
            // try again.
            return;

        }
        Log.d(TAG, "resultSuc: todo 执行重新扫描。。。。。");

        // An empty or null batch, and also a batch that arrives before the scan manager exists,
        // reports a failure that cannot be retried.
        inform2Unity("CloudSpeedupFailCanNotRetry");
    }

    /**
     * 扫描结果回调失败
     */
    @Override
    public void filterFailure() {
        Log.d(TAG, "filterFailure: ");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                inform2Unity("CloudSpeedupFailCanRetry");
            }
        });

    }

    @Override
    protected void onStop() {
        // Clearing results when the activity is no longer visible keeps scan callbacks from acting
        // while it is in the background.
        super.onStop();
        if (helper != null)
            helper.clearResults();
    }
}
