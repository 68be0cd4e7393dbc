/*
 * Stand-in for the headset vendor's interaction SDK (controllers of the headset; not served, absent here).
 */
package com.brisato.interaction;

public class NVRCKeyEvent {
    private int type;

    public int getType() {
        return type;
    }
}
