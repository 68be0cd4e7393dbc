/*
 * Stand-in for the native clock of the sensor library behind NativeTime (not in the tree). It
 * answers the time base of SensorEvent timestamps: nanoseconds since boot.
 */
package com.taltato.sensor;

import android.os.SystemClock;

class NativeTimeLib {
    static long getCurrentTime() {
        return SystemClock.elapsedRealtimeNanos();
    }
}
