/*
 * Reports screen-on and screen-off broadcasts to a ScreenStateListener. It reports the current
 * state once at register time, then drops any repeat of the same event that comes within 3 seconds
 * of the previous one. The debounce timestamps are static, so every instance in the process shares
 * them.
 */
package com.belvonix.lorlavex.core.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.util.Log;

/**
 * 监听系统屏幕状态
 */

public class TcScreenObserver extends BroadcastReceiver {
    private static final String TAG = TcScreenObserver.class.getSimpleName();
    private static long lastScreenOffTime;
    private static long lastScreenOnTime;
    private Context context;
    private ScreenStateListener listener;
    //防抖动
    public static boolean isScreenOffDebounced() {
        long nowTimeMillis = System.currentTimeMillis();
        boolean isDebounced = (nowTimeMillis - lastScreenOffTime) < 3000;
        lastScreenOffTime = nowTimeMillis;
        return isDebounced;
    }
    //防抖动
    public static boolean isScreenOnDebounced() {
        long nowTimeMillis = System.currentTimeMillis();
        boolean isDebounced = (nowTimeMillis - lastScreenOnTime) < 3000;
        lastScreenOnTime = nowTimeMillis;
        return isDebounced;
    }
    public TcScreenObserver(Context context, ScreenStateListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void register() {
        try {
            // 屏幕开启和关闭广播
            IntentFilter screenOnFilter = new IntentFilter();
            // 开启屏幕
            screenOnFilter.addAction(Intent.ACTION_SCREEN_ON);
            // 屏幕关闭
            screenOnFilter.addAction(Intent.ACTION_SCREEN_OFF);
            context.registerReceiver(this, screenOnFilter);
            //初始状态测试
            if (isScreenOn2(context)){
                if (listener != null) {
                    listener.onScreenOn(context);
                }
            }else {
                if (listener != null) {
                    listener.onScreenOff(context);
                }
            }

        } catch (Exception e) {

        }
    }

    public void unregister() {
        try {
            context.unregisterReceiver(this);
        } catch (Exception e) {

        }

    }

    /**
     * 检测系统广播
     *
     * @param intent receiver的注册回调，用于判断屏幕息屏/亮屏
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive: ");
        if (listener != null) {
            Log.d(TAG, "onReceive: "+listener.getClass());
        }
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            // The debounce check runs only when a listener is present, so events with no listener
            // leave the timestamps unchanged.
            if (listener != null) {
                if (isScreenOnDebounced()){
                    return;
                }
                listener.onScreenOn(context);
            }
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            if (listener != null) {
                if (isScreenOffDebounced()){
                    return;
                }
                listener.onScreenOff(context);
            }
        }
    }
    /**
     * 本机屏幕是否处于显示状态
     */
    public boolean isScreenOn2(Context context) {
        PowerManager mPowerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return mPowerManager.isScreenOn();
    }
    /**
     * 回调接口，用于通知屏幕开启/关闭。切忌带耗时的同步操作，否则会阻塞系统广播处理池
     */
    public interface ScreenStateListener {
        abstract void onScreenOn(Context context);

        abstract void onScreenOff(Context context);
    }
}
