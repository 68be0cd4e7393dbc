/*
 * Receives reset, power and low-battery broadcasts and turns each into a Unity message, once the
 * Unity activity has been created.
 */
package com.brisato.lib.xr.unity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.unity3d.player.UnityPlayer;

/**
 * 广播接收，处理系统消息
 */
public class BrisatoReceiver extends BroadcastReceiver {
    public static final String RESET_HEADTRACK_ACTION = "com.brisato.vr.sdk.action.reset";      //重置action
    public static final String ACTION_POWER = "com.nvr.action.ACTION_POWER";                  //关机action
    public static final String ACTION_LOWBATTERY = "com.nvr.action.ACTION_LOWBATTERY";        //低电量action

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("onReceive--------------------" + intent.getAction() + "------action");
        // Broadcasts arriving before the activity is created are dropped rather than queued.
        if (!BrisatoXRUnityActivity.activityCreated)
            return;
        // TextUtils.equals tolerates a null action. A reset goes to the VR object once inited is
        // set, otherwise to the viewer main object under a different method name.
        if (TextUtils.equals(intent.getAction(), RESET_HEADTRACK_ACTION)) {
            if (BrisatoVRUnityService.inited) {		//已初始化时通知VR对象重置
                UnityPlayer.UnitySendMessage(BrisatoVRUnityService.UNITY_VR_OBJ, "onNVRReset", "ResetHeadTracker");
            } else {
                UnityPlayer.UnitySendMessage(BrisatoXRUnityActivity.UNITY_VIEWER_MAIN_NAME, "ResetHeadTrackerFromAndroid", "ResetHeadTracker");
            }
        }
        if (TextUtils.equals(intent.getAction(), ACTION_LOWBATTERY)) {		//处理低电量广播
            BrisatoRemindBox.createElectricity();
        }

        // The checks are independent ifs, but the three constants differ, so each broadcast
        // triggers at most one handler.
        if (TextUtils.equals(intent.getAction(), ACTION_POWER)) {       //处理关机广播
            BrisatoRemindBox.createCloseBox();
        }
    }

}
