/*
 * Once started, waits 100 ms and then starts the app's launcher activity through appLike if the
 * top activity is one of four known components. It then cancels the alarm that started it.
 * onStartCommand spawns a RouterThread whose only job is to post to the Handler made in onCreate,
 * so the check itself runs on the service's main thread. Binding returns a RouterBinder that has
 * no methods.
 */
package com.belvonix.lorlavex.core.monitor;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.belvonix.lorlavex.core.base.NoloApplicationLike;
import com.belvonix.lorlavex.core.utils.ActivityUtils;

public class Router extends Service {
    private Handler handler;
    private NoloApplicationLike appLike;

    public Router() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new RouterBinder();
    }

    @Override
    public void onCreate() {
        Log.d("Router", "onCreate: ");
        handler = new Handler();
        appLike = NoloApplicationLike.getAppAgency();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("Router", "onDestroy: ");
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("Router", "onStartCommand: ");
        RouterThread routerThread = new RouterThread();
        routerThread.start();
        return super.onStartCommand(intent, flags, startId);
    }

    class RouterThread extends Thread {
        @Override
        public void run() {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d("Router", "run: \u5904\u7406Router\u6307\u4ee4");
                    launchLauncherIfForeground();
                    cancelRouterAlarm();
                }
            }, 100);
        }
    }

    /**
     * 如果桌面在最前，则启动Launcher
     */
    private void launchLauncherIfForeground() {
        // The four checks below compare this value against distinct component names. At most one
        // can match, so starLauncherActivity runs at most once per run.
        String PRE_ACTIVITY = ActivityUtils.getTopActivity(getApplication());
        //判断是否是桌面在最前
        Log.d("Router", "run: \u5f53\u524dActivity="
                + PRE_ACTIVITY);
        //处理DpnLauncher
        if (!TextUtils.isEmpty(PRE_ACTIVITY) && "ComponentInfo{com.deepoon.DpnLauncher/com.deepoon.DpnLauncher.Main}".equals(PRE_ACTIVITY)) {
            appLike.starLauncherActivity();
        }
        //处理爱奇艺Launcher
        if (!TextUtils.isEmpty(PRE_ACTIVITY) && "ComponentInfo{com.iqiyi.vr.launcher/com.iqiyi.vr.vrlauncherplugin.LauncherActivity}".equals(PRE_ACTIVITY)) {
            appLike.starLauncherActivity();
        }
        //处理PVR的Launcher
        if (!TextUtils.isEmpty(PRE_ACTIVITY) && "ComponentInfo{com.pvr.launcher/com.picovr.launcherlib.UnityActivity}".equals(PRE_ACTIVITY)) {
            appLike.starLauncherActivity();
        }
        //处理自已
        if (!TextUtils.isEmpty(PRE_ACTIVITY)
                && ("ComponentInfo{" + getPackageName() + "/com.belvonix.lorlavex.core.SplashActivity}").equals(PRE_ACTIVITY)
                ) {
            appLike.starLauncherActivity();
        }
    }

    /**
     * 只执行一次
     */
    private void cancelRouterAlarm() {
        //取消Router指令定时器
        AlarmScheduler.cancelAlarm(this.getApplication(), Router.class, "com.belvonix.lorlavex.core.monitor.Router");
    }

    public class RouterBinder extends Binder {

    }

}
