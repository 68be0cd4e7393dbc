/*
 * Watches connectivity broadcasts and tells a NetworkStateListener when the device goes online or
 * offline. register adds the receiver for the connectivity action plus two Wi-Fi actions.
 * onReceive fetches the shared application object and logs details through logConnectivityChange
 * and getNetworkType, but only when openTest is set. Callbacks come only from the connectivity
 * action, and the connected field makes a connect callback fire just on an offline-to-online
 * change. The registered field makes register and unregister do nothing when repeated.
 */
package com.belvonix.lorlavex.core.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.itgoyo.logtofilelibrary.a_2;
import com.belvonix.lorlavex.core.base.NoloApplicationLike;

/**
 * 检测网络开启关闭情况
 */
public class TcNetworkObserver extends BroadcastReceiver {

    private Context context;
    private NetworkStateListener listener;
    /**
     * 是否已连接网络，初值为false
     */
    private boolean connected;
    /**
     * 是否已注册广播，初值为false
     */
    private boolean registered;
    /**
     * Assigned at the start of each onReceive. logConnectivityChange reads it, so it holds a value
     * only after onReceive has run.
     */
    private NoloApplicationLike appLike;

    /**
     * @param context  用于注册广播的Context
     * @param listener 网络状态监听器
     */
    public TcNetworkObserver(Context context, NetworkStateListener listener) {
        this.context = context;
        this.listener = listener;
        // Starting false means the first connectivity broadcast after register reports a connect
        // if a network is up.
        this.connected = false;
        this.registered = false;
    }
    /**
     * 获取当前网络状态 -1：没有网络  1：WIFI网络  0：移动网络
     */
    public  int getNetworkType(Context context){
        // The default -1 covers three cases: no active network, a network that is not yet
        // connected, and any type other than Wi-Fi or mobile.
        int netType = -1;
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null) {
            a_2.a("getNetWorkState()=======" + networkInfo.getType());
        }
        if(networkInfo==null){
            return netType;
        }
        int nType = networkInfo.getType();
        // Uses isConnected, unlike isNetworkAvailable, which uses isAvailable. The two can
        // therefore disagree while a network is still connecting.
        if(networkInfo.isConnected()){
            if(nType==ConnectivityManager.TYPE_WIFI){
                netType = 1;
            }else if(nType==ConnectivityManager.TYPE_MOBILE){
                netType = 0;
            }
        }
        return netType;
    }


    /**
     * 取消对网络状态的广播检测。如果没有执行过{@link TcNetworkObserver#register()} ，或调用过{@link TcNetworkObserver#unregister()}
     * ，不会有任何作用；仅执行一次广播的反注册。
     */
    public void unregister() {
        // Skipped when not registered, because unregisterReceiver throws for a receiver it does
        // not know.
        if (!registered) {
            return;
        }
        try {
            context.unregisterReceiver(this);
            registered = false;
        } catch (Exception e) {
            // Left true on failure, so a later unregister call tries again.
            registered = true;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("TcNetworkObserver", "onReceive: --------");
        // Must be fetched before logConnectivityChange, which reads appLike.openTest throughout.
        appLike = NoloApplicationLike.getAppAgency();
        // Diagnostics only. The two Wi-Fi actions also reach this receiver, but they only produce
        // logs, never callbacks.
        if (appLike.openTest){
            logConnectivityChange(context, intent);
            a_2.a("onReceive()=======" +getNetworkType(context));
        }
        if (TextUtils.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
            // Counts any available network type as online, whatever getNetworkType would return.
            boolean online = isNetworkAvailable(context);
            if (online) {
                // A connect fires only on an offline-to-online change. Once connected is true, a
                // second online broadcast, such as a switch from Wi-Fi to mobile, is silent.
                if (!connected && listener != null) {
                    listener.onNetworkConnected(context);
                }
            } else {
                // Disconnects are not deduplicated: two offline broadcasts in a row call
                // onNetworkUnConnected twice.
                if (listener != null) {
                    listener.onNetworkUnConnected(context);
                }
            }
            // Updated on every connectivity broadcast, whichever callback ran.
            connected = online;
        }
    }

    /**
     * 当前网络是否可用
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A null result means no network is active, which counts as unavailable.
        return networkInfo != null && networkInfo.isAvailable();
    }

    /**
     * 进行对网络状态的广播检测。
     * <p>
     * 网络连接时回调{@link NetworkStateListener#onNetworkConnected(Context)}
     * 后续有网络断开，则回调{@link NetworkStateListener#onNetworkUnConnected(Context)}；
     * <p>
     * 网络重连，则回调{@link NetworkStateListener#onNetworkConnected(Context)}
     *
     * 由于具有粘性，所以注册时会自动执行一次接收广播
     *
     */
    public void register() {
        if (registered) {//如果已经注册过广播接收器，就直接返回
            return;
        }
        try {
            //注册网络状态监听
            IntentFilter connectionChangeFilter = new IntentFilter();
            connectionChangeFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // These two strings are the Wi-Fi state action and the Wi-Fi network-state action that
            // logConnectivityChange checks through the WifiManager constants.
            connectionChangeFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
            connectionChangeFilter.addAction("android.net.wifi.STATE_CHANGE");
            context.registerReceiver(this, connectionChangeFilter);
            // Set only after registerReceiver succeeds, so a failed attempt can be retried by
            // calling register again.
            registered = true;
        } catch (Exception e) {
            registered = false;
        }
    }

    /**
     * Logs the Wi-Fi enable state, the Wi-Fi network state and the active network's details,
     * depending on which registered action arrived. It is called only when openTest is set,
     * changes no fields and fires no callbacks.
     */
    private void logConnectivityChange(Context context, Intent intent) {
        //noinspection deprecation
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            // 这个监听wifi的打开与关闭，与wifi的连接无关
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            if (appLike.openTest){
                Log.e("TcNetworkObserver", "wifiState" + wifiState);
                a_2.a("doAboutLogs()====wifiState===" + wifiState);
            }
        }
        // 这个监听wifi的连接状态即是否连上了一个有效无线路由，当上边广播的状态是WifiManager
        // .WIFI_STATE_DISABLING，和WIFI_STATE_DISABLED的时候，根本不会接到这个广播。
        // 在上边广播接到广播是WifiManager.WIFI_STATE_ENABLED状态的同时也会接到这个广播，
        // 当然刚打开wifi肯定还没有连接到有效的无线
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (null != parcelableExtra) {
                // For this action the extra is a NetworkInfo, so the cast holds. A null extra is
                // skipped above.
                NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                NetworkInfo.State state = networkInfo.getState();
                boolean isConnected = state == NetworkInfo.State.CONNECTED;// 当然，这边可以更精确的确定状态
                Log.e("TcNetworkObserver", "isConnected" + isConnected);
            }
        }
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            // 这个监听网络连接的设置，包括wifi和移动数据的打开和关闭。.
            // 显示一个网络连接的信息，则在网络状态已经改变的时候发送一个广播，而不是本身与网络的状态以及连接发生的改变后的广播
            // wifi打开与打开时，此广播不会执行，因为没有切换网络，没有网络<--->有网络
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            Log.i("TcNetworkObserver", "CONNECTIVITY_ACTION");

            // Reads the currently active network rather than the broadcast's extras. A null result
            // goes to the no-network branch below.
            NetworkInfo info = manager.getActiveNetworkInfo();

            if (info != null) {
                if (info.isConnected()) {
                    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        Log.e("TcNetworkObserver", "\u5f53\u524dWiFi\u8fde\u63a5\u53ef\u7528 ");
                        if (appLike.openTest) {
                            a_2.a("doAboutLogs()====WiFi=can use==");
                        }
                    } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        Log.e("TcNetworkObserver", "\u5f53\u524d\u79fb\u52a8\u7f51\u7edc\u8fde\u63a5\u53ef\u7528 ");
                        if (appLike.openTest) {
                            a_2.a("doAboutLogs()====Mobile=can use==");
                        }
                    }
                } else {
                    if (appLike.openTest) {
                        a_2.a("doAboutLogs()====no netWork=can use==");
                    }
                    Log.e("TcNetworkObserver", "\u5f53\u524d\u6ca1\u6709\u7f51\u7edc\u8fde\u63a5\uff0c\u8bf7\u786e\u4fdd\u4f60\u5df2\u7ecf\u6253\u5f00\u7f51\u7edc ");
                }

                if (appLike.openTest){
                    a_2.a("info.getTypeName()" + info.getTypeName());
                    a_2.a("getSubtypeName()" + info.getSubtypeName());
                    a_2.a("getState()" + info.getState());
                    a_2.a("getDetailedState()" + info.getDetailedState().name());
                    a_2.a("getDetailedState()" + info.getExtraInfo());
                    a_2.a("getType()" + info.getType());

                    Log.e("TcNetworkObserver", "info.getTypeName()" + info.getTypeName());
                    Log.e("TcNetworkObserver", "getSubtypeName()" + info.getSubtypeName());
                    Log.e("TcNetworkObserver", "getState()" + info.getState());
                    Log.e("TcNetworkObserver", "getDetailedState()" + info.getDetailedState().name());
                    Log.e("TcNetworkObserver", "getDetailedState()" + info.getExtraInfo());
                    Log.e("TcNetworkObserver", "getType()" + info.getType());
                }

            } else {
                if (appLike.openTest){
                    Log.e("TcNetworkObserver", "\u5f53\u524d\u6ca1\u6709\u7f51\u7edc\u8fde\u63a5\uff0c\u8bf7\u786e\u4fdd\u4f60\u5df2\u7ecf\u6253\u5f00\u7f51\u7edc ");
                    a_2.a("==========out of netWork===============");
                }
            }

        }
    }

    /**
     * 用于回调网络连接状态
     */
    public interface NetworkStateListener {
        /**
         * 当网络连接成功回调
         *
         * @param context 接收广播的Context
         */
        void onNetworkConnected(Context context);

        /**
         * 当网络断开回调
         *
         * @param context 接收广播的Context
         */
        void onNetworkUnConnected(Context context);
    }
}
