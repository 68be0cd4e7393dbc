package com.taltato.sensor;

/**
 * Time value from the native sensor library (its stand-in answers nanoseconds since boot).
 */
class NativeTime {

    static long getCurrentTime() { return NativeTimeLib.getCurrentTime(); }
}
