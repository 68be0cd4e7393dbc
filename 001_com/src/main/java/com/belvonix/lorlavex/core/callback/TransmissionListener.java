/*
 * Callback contract that hands over a byte array for dispatch, or signals an exception.
 */
package com.belvonix.lorlavex.core.callback;

public interface TransmissionListener {
    void onDataDispatch(byte[] data);

    void onException();
}
