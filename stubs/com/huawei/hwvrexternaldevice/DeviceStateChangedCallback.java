/*
 * Stand-in for the VR platform's external-device SDK (not served).
 * The platform's callback for devices becoming available or unavailable.
 */
package com.huawei.hwvrexternaldevice;

import android.os.IInterface;
import android.os.RemoteException;

public interface DeviceStateChangedCallback extends IInterface {
    void onAvailableStateChanged(DeviceInfo info) throws RemoteException;
}
