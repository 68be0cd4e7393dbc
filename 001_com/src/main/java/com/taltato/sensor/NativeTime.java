package com.taltato.sensor;

/**
 * Time value from native code; its units are defined there.
 */
class NativeTime {

    static native long getCurrentTime();
}
