/*
 * Hosts a Unity player as an Android activity, forwarding lifecycle calls, memory signals, focus
 * changes and input events to it. On create it starts the HomeCore server and registers itself as
 * HomeCore's listener, so the Android-side callbacks below reach Unity through UnitySendMessage to
 * the "BG" object; onDestroy closes that server and tears HomeCore down. Until the window first
 * gains focus, a background thread fires a shell tap once per second. The back key never reaches
 * Unity: it opens the home screen and, unless the "vrmode" meta-data is "only", also routes to
 * "/app/mainActivity" after 800 ms.
 */
package com.belvonix.vrhome;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorlavex.callandroid.HomeCore;
import com.lorlavex.callandroid.UnityExchangesListener;
import com.belvonix.lorlavex.common.utils.AppUtil;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.util.List;

public class UnityPlayerActivity extends Activity implements UnityExchangesListener {
    protected UnityPlayer unityPlayer;
    /**
     * Written on the UI thread by onWindowFocusChanged and read by the tap thread, so volatile is
     * what lets the loop see the change; once the loop has ended, losing focus again does not
     * restart it.
     */
    private volatile boolean windowFocused = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Log.d("UnityPlayerActivity", "onCreate: ");
        super.onCreate(savedInstanceState);
        unityPlayer = new UnityPlayer(this);
        // The server is started and this activity registered as listener before the view is shown,
        // so HomeCore callbacks can arrive as soon as the server runs.
        HomeCore.getInstance(this).startServer();
        HomeCore.getInstance(this).setUnityExchangesListener(this);
        setContentView(unityPlayer);
        // The player takes focus so key events are delivered to it.
        unityPlayer.requestFocus();

        startTapLoop();
    }

    /**
     * Runs on a background thread and stops once onWindowFocusChanged sets windowFocused to true
     * or the activity is destroyed, with one simulated tap per second until then.
     */
    private void startTapLoop() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 每隔 1 秒触发一次模拟点击，直到窗口获得焦点
                while (!windowFocused && !isDestroyed()) {
                    if (!isDestroyed()) {
                        simulateTap();

                        try {
                            // An interrupt is only logged, so the loop keeps running until focus
                            // or destruction stops it.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only stores the intent, so a later getIntent returns the newest one; nothing is passed
        // to Unity.
        setIntent(intent);
        Log.d("UnityPlayerActivity", "onNewIntent: ");
    }

    // Quit Unity
    @Override
    protected void onDestroy() {
        try {
            Log.d("UnityPlayerActivity", "onDestroy: ");
            unityPlayer.quit();
            // closeServer has its own catch so that a failure there still lets HomeCore.onDestroy
            // run; the outer catch makes sure super.onDestroy is always reached.
            try {
                HomeCore.getInstance(this).closeServer();
            } catch (Exception e) {
                Log.e("UnityPlayerActivity", "onDestroy: " + e.getMessage());
            }
            HomeCore.getInstance(this).onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("UnityPlayerActivity", "onDestroy: " + e.getMessage());

        }
        super.onDestroy();
    }

    // Pause Unity
    @Override
    protected void onPause() {
        super.onPause();
        Log.d("UnityPlayerActivity", "onPause: ");
        unityPlayer.pause();
        MobclickAgent.onPause(this);
    }

    // Resume Unity
    @Override
    protected void onResume() {
        super.onResume();
        Log.d("UnityPlayerActivity", "onResume: ");
        unityPlayer.resume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("UnityPlayerActivity", "onStart: ");
        unityPlayer.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("UnityPlayerActivity", "onStop: ");
        unityPlayer.stop();
    }

    // Low Memory Unity
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        unityPlayer.lowMemory();
    }

    // Trim Memory Unity
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Lower trim levels are ignored; only the critical level is treated like onLowMemory.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            unityPlayer.lowMemory();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        unityPlayer.configurationChanged(newConfig);
    }

    // Notify Unity of the focus change.
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flag is set before Unity is told, and it ends the tap loop the first time it becomes
        // true.
        this.windowFocused = hasFocus;
        unityPlayer.windowFocusChanged(hasFocus);
    }

    // Force event injection of multiple-type key events by overriding dispatchKeyEvent().
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE events skip normal dispatch and go straight to the player.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return unityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return unityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and never injected into Unity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.d("UnityPlayerActivity", "onKeyDown: topActivity=" + getTopActivity(this));
            returnToHome();
            return true;
        }
        return unityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return unityPlayer.injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return unityPlayer.injectEvent(event);
    }

    public static String getTopActivity(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        // Asks for at most one task and returns its top activity component as a string, or null
        // when the list itself is null.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);

        if (runningTaskInfos != null) {
            return (runningTaskInfos.get(0).topActivity).toString();
        } else return null;
    }


    private void returnToHome() {

        // A missing meta-data value is not "only", so it takes the else branch.
        if ("only".equals(AppUtil.getMetaData(this, "vrmode"))) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
        } else {
            // The Handler is created on the calling thread, the UI thread when reached from
            // onKeyDown, and the route runs 800 ms after the home intent below is started.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ARouter.getInstance().build("/app/mainActivity").navigation();
                }
            }, 800);

            Intent home2 = new Intent(Intent.ACTION_MAIN);
            home2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            home2.addCategory(Intent.CATEGORY_HOME);
            startActivity(home2);
        }
    }

    private void simulateTap() {
        // 生成随机的点击位置在屏幕的 1/10 至 3/10 范围内
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        int screenHeight = getWindowManager().getDefaultDisplay().getHeight();

        // Math.random is in [0, 1), so x falls from 10% up to, but not including, 30% of the
        // width; with a width of 1080 that is 108 to 323 after the int cast.
        int tapX = (int) (Math.random() * screenWidth * 0.2 + screenWidth * 0.1);
        int tapY = (int) (Math.random() * screenHeight * 0.2 + screenHeight * 0.1);

        // 构建 input tap 命令
        String[] cmd = {"input", "tap", tapX + "", tapY + ""};

        try {
            // The process is started without waiting for it or reading its output; a start failure
            // is only logged.
            new ProcessBuilder(cmd).start();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Log.d("UnityPlayerActivity", "simulationEvent: x=" + tapX + "--------------------y=" + tapY);
    }

    /**
     * Login changes from Unity are accepted but ignored.
     */
    @Override
    public void onUnityLoginChanged(String dataJson) {

    }

    /**
     * Pay results from Unity are ignored as well.
     */
    @Override
    public void onUnityPayResult(String dataJson) {

    }

    @Override
    public void onAndroidAppsChanged(String dataJson) {
        // The JSON is passed unchanged to the "BG" object's method of the same name.
        UnityPlayer.UnitySendMessage("BG", "onAndroidAppsChanged", dataJson);
    }

    @Override
    public void onAndroidHelmetChanged(String dataJson) {

        UnityPlayer.UnitySendMessage("BG", "onAndroidHelmetChanged", dataJson);
    }

    @Override
    public void onAndroidLoginChanged(String dataJson) {
        String userInfo = HomeCore.getInstance(this).getUserInfo();

        // Null or empty input is normalised to an empty string before it is sent to Unity.
        if (TextUtils.isEmpty(dataJson)) {
            dataJson = "";
        }

        UnityPlayer.UnitySendMessage("BG", "onAndroidLoginChanged", dataJson);
        // dataapk and userInfo are only logged; Unity receives just dataJson.
        String dataapk = HomeCore.getInstance(this).getDataapk();
        Log.d("UnityPlayerActivity", "onAndroidLoginChanged: dataJson=" + dataJson);
        Log.d("UnityPlayerActivity", "onAndroidLoginChanged: userInfo=" + userInfo);
        Log.d("UnityPlayerActivity", "onAndroidLoginChanged: dataapk=" + dataapk);
    }

    @Override
    public void onAndroidShippingCartChanged(String dataJson) {

        // Forwarded unchanged to "BG", like the other Android-side callbacks.
        UnityPlayer.UnitySendMessage("BG", "onAndroidShippingCartChanged", dataJson);
    }


}
