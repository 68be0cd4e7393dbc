/*
 * Stand-in for the headset vendor's interaction SDK (controllers of the headset; not served, absent here).
 */
package com.brisato.interaction;

public class NVRAction {
    public enum NACTION_HAND_TYPE {
        LEFT, RIGHT
    }

    public enum NACTION_CONNECT_STATE {
        DISCONNECTED, CONNECTED
    }
}
