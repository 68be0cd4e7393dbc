/*
 * Stand-in for the VR platform's external-device SDK (not served).
 * The device interface the platform binds. This stand-in serves callers in the same process
 * (asInterface hands back the local object); it has no cross-process transactions.
 */
package com.huawei.hwvrexternaldevice.interactive;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.huawei.hwvrexternaldevice.DeviceInfo;
import com.huawei.hwvrexternaldevice.DeviceStateChangedCallback;
import com.huawei.hwvrexternaldevice.Posture;
import com.huawei.hwvrexternaldevice.interactive.controller.ControllerData;

import java.util.List;

public interface IHWVRInteractiveDevice extends IInterface {
    int getBatteryLevel(int deviceIndex) throws RemoteException;

    ControllerData getControllerData(int deviceIndex) throws RemoteException;

    List<DeviceInfo> getCurrentDevices() throws RemoteException;

    Posture getPosture(int deviceIndex, long timestamp) throws RemoteException;

    String getValue(int deviceIndex, String key) throws RemoteException;

    void registerListener(DeviceStateChangedCallback listener) throws RemoteException;

    void setValue(int deviceIndex, String key, String value) throws RemoteException;

    void startVibrate(int deviceIndex, long duration, int amplitude) throws RemoteException;

    void unregisterListener(DeviceStateChangedCallback listener) throws RemoteException;

    abstract class Stub extends Binder implements IHWVRInteractiveDevice {
        private static final String DESCRIPTOR = "com.huawei.hwvrexternaldevice.interactive.IHWVRInteractiveDevice";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IHWVRInteractiveDevice asInterface(IBinder binder) {
            // A binder from another process answers queryLocalInterface with null, so this stub
            // returns null there, while an AIDL-generated Stub wraps such a binder in a proxy that
            // forwards each call.
            return binder == null ? null : (IHWVRInteractiveDevice) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
