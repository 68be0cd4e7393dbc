/*
 * Stand-in for the VR platform's external-device SDK (not served).
 * quat is w, x, y, z; move is x, y, z.
 */
package com.huawei.hwvrexternaldevice;

public class Posture {
    public float[] quat = new float[4];
    public float[] move = new float[3];
}
