/*
 * Adapter that forwards attach, detach, data and error callbacks one-to-one to the RotationSensor
 * given at construction, passing every argument through unchanged and keeping no other state.
 */
package com.taltato.sensor;

public class USensorListener {

    private final RotationSensor mSensor;

    USensorListener(RotationSensor sensor) {
        mSensor = sensor;
    }

    void onAttached() {
        mSensor.onUSensorAttached();
    }

    void onDetached() {
        mSensor.onUSensorDetached();
    }

    void onSensorChanged(long timestamp,
                                 float gx, float gy, float gz,
                                 float ax, float ay, float az,
                                 float mag) {
        mSensor.onUSensor(timestamp, gx, gy, gz, ax, ay, az, mag);
    }

    void onSensorErrorDetected() {
        mSensor.onUSensorError();
    }
}
