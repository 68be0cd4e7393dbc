/*
 * Static helpers Unity calls to switch VR mode and to request shutdown or reboot, each by sending
 * a broadcast from UnityPlayer.currentActivity; inited and UNITY_VR_OBJ are shared state read by
 * BrisatoReceiver.
 */
package com.brisato.lib.xr.unity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

/**
 * Brisato VR UnityAPI封装层，代理导出Unity的VR模式切换Api
 */
public class BrisatoVRUnityService {
    /**
     * BrisatoReceiver reads this name and inited to decide where a head-tracker reset is sent.
     */
    public static String UNITY_VR_OBJ = "brisato_vr_obj";
    public static boolean inited = false;

    private static final String ACTION_SHUTDOWN = "com.nvr.action.ACTION_SHUTDOWN";
    private static final String ACTION_REBOOT = "com.nvr.action.ACTION_REBOOT";

    public static void log(String str) {
        Log.d("ccc", "BrisatoXRUnityService.log->" + str + ",Thread Info :" + Thread.currentThread().toString());
    }

    /*Brisato VR提供的切换VR模式的Api*/
    public static void setSystemVRMode(int vrMode) {
        Log.d("ccc", "setSystemVRMode : " + vrMode);
        final Intent mIntent = new Intent("com.brisato.vr.sdk.action.switchvr");
        // Only vrMode 1 sends true; 0, 2 or any other value sends false.
        mIntent.putExtra("vr_mode", vrMode == 1 ? true : false);  //vrMode为1时开启VR模式
        Activity currentActivity = UnityPlayer.currentActivity;
        // Without a current activity nothing is sent, and the call returns after logging.
        if (currentActivity == null){
            Log.e("ccc", "setSystemVRMode Error : UnityPlayer.currentActivity is null !!!");
            return;
        }
        currentActivity.sendBroadcast(mIntent);
    }

    /*
     * Nibiru提供的软关机Api
     */
    public static void shutdownBroadcast(){
        // The intent carries only the action, with no extras; rebootBroadcast builds its intent
        // the same way.
        final Intent mIntent = new Intent(ACTION_SHUTDOWN);
        UnityPlayer.currentActivity.sendBroadcast(mIntent);
    }

    /*
     * Nibiru提供的软重启Api
     */
    public static void rebootBroadcast(){
        final Intent mIntent = new Intent(ACTION_REBOOT);
        UnityPlayer.currentActivity.sendBroadcast(mIntent);
    }
}
