/*
 * Stand-in for the headset vendor's interaction SDK (controllers of the headset; not served, absent here).
 */
package com.brisato.interaction;

public class NVRCTouchEvent {
    private int action;
    private float x;
    private float y;
    private int type;

    public int getAction() {
        return action;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getType() {
        return type;
    }
}
