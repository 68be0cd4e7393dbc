/*
 * Static helpers that each send one message to Unity's viewer object; the method name selects the
 * reminder, and only the volume message carries data, the level as a decimal string.
 */
package com.brisato.lib.xr.unity;

import com.unity3d.player.UnityPlayer;

/**
 * 提醒框界面处理
 */
public class BrisatoRemindBox {

    /**
     * 音量调节提醒，并传递当前音量给Unity
     * @param volume 当前音量
     */
    public static void createVolume(int volume) {
        UnityPlayer.UnitySendMessage(BrisatoXRUnityActivity.UNITY_VIEWER_MAIN_NAME, "Volume",String.valueOf(volume));
    }

    /**
     * 关机提醒
     */
    public static void createCloseBox() {
        UnityPlayer.UnitySendMessage(BrisatoXRUnityActivity.UNITY_VIEWER_MAIN_NAME, "CloseBox", "");
    }

    /**
     * 低电量提醒
     */
    public static void createElectricity() {
        UnityPlayer.UnitySendMessage(BrisatoXRUnityActivity.UNITY_VIEWER_MAIN_NAME, "Electricity","");
    }
}
