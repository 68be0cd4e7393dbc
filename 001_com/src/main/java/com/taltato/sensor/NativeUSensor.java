/*
 * JNI entry points; ctor returns the handle the other three take.
 */
package com.taltato.sensor;

class NativeUSensor {

    static native long ctor();

    static native boolean update(long handle, byte[] jni);

    static native long getTimeStamp(long handle);

    static native float[] getData(long handle);
}
