package com.taltato.sensor;

/**
 * Rotation as w, x, y, z.
 */
public class Quaternion {
    float w, x, y, z;

    public Quaternion(float w, float x, float y, float z) {
        this.w = w;
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
