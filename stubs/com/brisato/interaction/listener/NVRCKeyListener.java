/*
 * Stand-in for the headset vendor's interaction SDK (controllers of the headset; not served, absent here).
 */
package com.brisato.interaction.listener;

import com.brisato.interaction.NVRCKeyEvent;

public interface NVRCKeyListener {
    void onCKeyDown(int keyCode, NVRCKeyEvent event);

    void onCKeyUp(int keyCode, NVRCKeyEvent event);
}
