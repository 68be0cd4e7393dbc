package com.taltato.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

/**
 * Head rotation for Unity. start() feeds the phone's accelerometer, magnetometer and gyroscope to
 * InternalSensorListener, and each fused quaternion goes to the RotationSensorListener. While a
 * USB sensor is attached its readings are fused instead and the phone's are not passed on.
 */
public class RotationSensor {
    private final SensorManager mSensorManager;
    private final RotationSensorListener mListener;
    private final InternalSensorListener mInternalListener = new InternalSensorListener(this);
    private final SensorFusion mUsbFusion = new SensorFusion(0.035f);
    private volatile boolean mUsbAttached = false;
    private long mLastUsbTime = 0;

    public RotationSensor(Context context, RotationSensorListener listener) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        mListener = listener;
    }

    public void start() {
        int[] types = {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_GYROSCOPE};
        for (int type : types) {
            Sensor sensor = mSensorManager.getDefaultSensor(type);
            if (sensor != null) {
                mSensorManager.registerListener(mInternalListener, sensor, SensorManager.SENSOR_DELAY_GAME);
            }
        }
    }

    public void stop() {
        mSensorManager.unregisterListener(mInternalListener);
    }

    void onInternalRotationSensor(long timeStamp, float w, float x, float y, float z, float velx, float vely, float velz) {
        if (!mUsbAttached) {
            mListener.onRotationSensor(timeStamp, w, x, y, z, velx, vely, velz);
        }
    }

    void onUSensorAttached() {
        mLastUsbTime = 0;
        mUsbAttached = true;
    }

    void onUSensorDetached() {
        mUsbAttached = false;
    }

    void onUSensorError() {
        mUsbAttached = false;
    }

    /**
     * Six-axis fusion of a USB sample: it carries no magnetometer vector, so the magnetic terms of
     * the filter are zero. The step is the time since the previous sample.
     */
    void onUSensor(long timeStamp, float gx, float gy, float gz, float ax, float ay, float az, float mag) {
        long now = System.nanoTime();
        if (mLastUsbTime != 0) {
            mUsbFusion.MadgwickQuaternionUpdateAHRS((now - mLastUsbTime) / 1000000000.0f, ax, ay, az, gx, gy, gz, 0, 0, 0);
            Quaternion q = mUsbFusion.m_RotQuat;
            mListener.onRotationSensor(timeStamp, q.w, q.x, q.y, q.z, 0, 0, 0);
        }
        mLastUsbTime = now;
    }
}
