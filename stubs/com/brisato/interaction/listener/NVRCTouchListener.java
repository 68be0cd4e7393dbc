/*
 * Stand-in for the headset vendor's interaction SDK (controllers of the headset; not served, absent here).
 */
package com.brisato.interaction.listener;

import com.brisato.interaction.NVRCTouchEvent;

public interface NVRCTouchListener {
    void onCTouchEvent(NVRCTouchEvent event);
}
