package com.taltato.sensor;

/**
 * A USB inertial sensor decoded by the native NativeUSensor; USensorTask polls it on a timer.
 */
class USensor {
    private final long mHandle = NativeUSensor.ctor();
    private final USensorListener mListener;

    USensor(USensorListener listener) {
        mListener = listener;
    }

    /**
     * Passes the latest sample (gyro x, y, z, accel x, y, z, magnitude) to the listener.
     */
    void dispatchData() {
        float[] d = NativeUSensor.getData(mHandle);
        if (d != null && d.length >= 7) {
            mListener.onSensorChanged(NativeUSensor.getTimeStamp(mHandle), d[0], d[1], d[2], d[3], d[4], d[5], d[6]);
        }
    }
}
