/*
 * Stand-in for the headset vendor's interaction SDK (controllers of the headset; not served, absent here).
 */
package com.brisato.interaction.listener;

import com.brisato.interaction.NVRAction;

public interface NVRCDeviceListener {
    void onDeviceConnectState(NVRAction.NACTION_CONNECT_STATE state, NVRAction.NACTION_HAND_TYPE handType, String deviceName);
}
