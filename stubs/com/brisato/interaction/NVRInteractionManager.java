/*
 * Stand-in for the headset vendor's interaction SDK (controllers of the headset; not served, absent here).
 * No headset controller is attached to this device: the SDK reports itself disabled, no model,
 * no battery (-1) and an identity pose (rotation x, y, z, w then position x, y, z).
 */
package com.brisato.interaction;

import com.brisato.api.ControllerConfig;
import com.brisato.interaction.listener.NVRCDeviceListener;
import com.brisato.interaction.listener.NVRCKeyListener;
import com.brisato.interaction.listener.NVRCTouchListener;

public class NVRInteractionManager {
    private static final NVRInteractionManager INSTANCE = new NVRInteractionManager();
    private NVRCDeviceListener deviceListener;
    private NVRCKeyListener keyListener;
    private NVRCTouchListener touchListener;

    public static NVRInteractionManager getInstance() {
        return INSTANCE;
    }

    public boolean isInteractionSDKEnabled() {
        return false;
    }

    public void setOnDeviceListener(NVRCDeviceListener l) {
        deviceListener = l;
    }

    public void setCKeyListener(NVRCKeyListener l) {
        keyListener = l;
    }

    public void setCTouchListener(NVRCTouchListener l) {
        touchListener = l;
    }

    public boolean isSupportControllerModel() {
        return false;
    }

    public int getControllerModelType() {
        return 0;
    }

    public ControllerConfig getControllerModelConfig(int type) {
        return null;
    }

    public int getControllerBatteryLevel(NVRAction.NACTION_HAND_TYPE handType) {
        return -1;
    }

    public int getControllerHandMode() {
        return 0;
    }

    public float[] getControllerRotPos(NVRAction.NACTION_HAND_TYPE handType) {
        return new float[]{0f, 0f, 0f, 1f, 0f, 0f, 0f};
    }

    public void resetController() {
    }
}
