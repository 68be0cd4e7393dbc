/*
 * Stand-in for the VR platform's external-device SDK (not served).
 * Buttons are 0 or 1; touchX and touchY run from 0 to 1.
 */
package com.huawei.hwvrexternaldevice.interactive.controller;

public class ControllerData {
    public int backBtn;
    public int homeBtn;
    public int touch;
    public int trigger;
    public int confirmBtn;
    public float touchX;
    public float touchY;
}
