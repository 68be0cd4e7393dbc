/*
 * Bridges controller input from NVRInteractionManager to Unity. The constructor subscribes this
 * object to device, key and touch events only when the interaction SDK is enabled. Each event is
 * then flattened into an underscore-separated string and sent to Unity's viewer object through
 * notifyUnityMsg: code 1015 for keys, 1016 for touch and 1017 for connection state. Volume keys
 * also adjust the music stream on the UI thread and report the new level. The getters pass
 * straight through to the manager for controller model, battery, hand mode and pose.
 */
package com.brisato.lib.xr.unity;

import android.app.Activity;
import android.app.Service;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.brisato.api.ControllerConfig;
import com.brisato.interaction.NVRAction;
import com.brisato.interaction.NVRCKeyEvent;
import com.brisato.interaction.NVRCTouchEvent;
import com.brisato.interaction.NVRInteractionManager;
import com.brisato.interaction.listener.NVRCDeviceListener;
import com.brisato.interaction.listener.NVRCKeyListener;
import com.brisato.interaction.listener.NVRCTouchListener;
import com.brisato.lib.vr.BrisatoVR;
import com.unity3d.player.UnityPlayer;

/**
 * 手柄事件回调
 */
public class BrisatoInteractionSDK implements NVRCKeyListener,NVRCTouchListener, NVRCDeviceListener {
    public BrisatoInteractionSDK(){
        if (NVRInteractionManager.getInstance().isInteractionSDKEnabled()) {
            // 连接状态改变回调
            NVRInteractionManager.getInstance().setOnDeviceListener(this);
            // KEY事件回调
            NVRInteractionManager.getInstance().setCKeyListener(this);
            // 触摸事件回调
            NVRInteractionManager.getInstance().setCTouchListener(this);
        }

        // Logged at error level whether or not the listeners were installed.
        BrisatoVR.logError("isInteractionSDKEnabled :" + NVRInteractionManager.getInstance().isInteractionSDKEnabled());
    }

    public boolean isInteractionSDKEnabled() {
        boolean enabled = NVRInteractionManager.getInstance().isInteractionSDKEnabled();
        return enabled;
    }

    public boolean isSupportControllerModel() {
        boolean SupportControllerModel = NVRInteractionManager.getInstance().isSupportControllerModel();
        return SupportControllerModel;
    }

    public int getControllerModelType() {
        int controllerModelType = NVRInteractionManager.getInstance().getControllerModelType();
        return controllerModelType;
    }

    public String getControllerModelConfig(int controllerModelType) {
        ControllerConfig controllerConfig = NVRInteractionManager.getInstance().getControllerModelConfig(controllerModelType);
        if(controllerConfig == null)
            return null;
        // Null when no config exists for the type; otherwise the config's source string.
        return controllerConfig.sourceString;
    }

    public int getControllerBatteryLevel(int handType) {
        // handType is an index into NACTION_HAND_TYPE.values(); a value below 0 or at least the
        // number of constants throws ArrayIndexOutOfBoundsException.
        int battery = NVRInteractionManager.getInstance().getControllerBatteryLevel(NVRAction.NACTION_HAND_TYPE.values()[handType]);
        return battery;
    }



    public int getControllerHandMode() {
        int result = NVRInteractionManager.getInstance().getControllerHandMode();
        return result;
    }


    public float[] getControllerPose(int handType) {
        // Same index rule as getControllerBatteryLevel; the array is returned as produced by
        // getControllerRotPos.
        float[] result = NVRInteractionManager.getInstance().getControllerRotPos(NVRAction.NACTION_HAND_TYPE.values()[handType]);
        return result;

    }


    public void resetController() {
        NVRInteractionManager.getInstance().resetController();
    }



    public void notifyUnityMsg(int messageCode, String content){
        // Unity receives one string, the code and content joined by an underscore; for example,
        // code 1017 with content 0_1_NULL becomes 1017_0_1_NULL.
        UnityPlayer.UnitySendMessage(BrisatoXRUnityActivity.UNITY_VIEWER_MAIN_NAME,"onHandleAndroidMsg", String.valueOf(messageCode) + "_" + content);
    }

    // KEY事件回调接口
    @Override
    public void onCKeyDown(final int keyCode, NVRCKeyEvent event) {
        // Second field 0 marks key down, while onCKeyUp sends 1; for example, volume up (keycode
        // 24) with type t gives 1015_0_24_t. Unity is told before the volume is changed.
        notifyUnityMsg(1015,0 + "_" + keyCode + "_" + event.getType());
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP) || (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
            Activity volumeContext = BrisatoXRUnityActivity.instance;
            if (volumeContext != null) {
                volumeContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AudioManager audiomanage = (AudioManager) BrisatoXRUnityActivity.instance.getSystemService(Service.AUDIO_SERVICE);
                        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                            // Flags 0 changes the music volume without showing the system volume
                            // panel; the level read back afterwards is forwarded to Unity.
                            audiomanage.adjustStreamVolume(audiomanage.STREAM_MUSIC, audiomanage.ADJUST_RAISE, 0);
                        } else {
                            audiomanage.adjustStreamVolume(audiomanage.STREAM_MUSIC, audiomanage.ADJUST_LOWER, 0);
                        }
                        BrisatoRemindBox.createVolume(audiomanage.getStreamVolume(AudioManager.STREAM_MUSIC));
                    }
                });
            }
        }
    }

    @Override
    public void onCKeyUp(int keyCode, NVRCKeyEvent event) {
        notifyUnityMsg(1015,1 + "_" + keyCode + "_" + event.getType());
    }

    // 触摸事件回调接口
    @Override
    public void onCTouchEvent(NVRCTouchEvent event) {
        // Fields are action, x, y and type, in that order.
        notifyUnityMsg(1016,event.getAction() + "_" + event.getX() + "_" + event.getY() + "_" + event.getType());

    }

    // 连接状态改变回调接口
    @Override
    public void onDeviceConnectState(NVRAction.NACTION_CONNECT_STATE nactionConnectState, NVRAction.NACTION_HAND_TYPE nactionHandType, String deviceName) {
        BrisatoVR.logError("X.onDeviceConnectState: " + nactionConnectState + ", handType=" + nactionHandType + ", deviceName=" + deviceName);
        // Enum ordinals are sent, so reordering either enum changes what Unity receives; a null
        // device name is sent as the text NULL.
        notifyUnityMsg(1017,nactionConnectState.ordinal() + "_" + nactionHandType.ordinal() + "_" + (deviceName == null ? "NULL" : deviceName));
    }
}
