/*
 * Static pass-through that reads the current time from NativeTime.
 */
package com.taltato.sensor;

public class TaltatoTime {

    static long getCurrentTime() {
        return NativeTime.getCurrentTime();
    }
}
