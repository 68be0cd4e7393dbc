/*
 * Declares the operations a device backend must offer. These cover raw byte input and output
 * (onDataDispatch, writeNoloData, writeNoloDataWithChanel, sendData), per-device queries selected
 * by an int device type (pose, controller state, battery, version), and registration of many
 * listener kinds. Most listener kinds are added and removed in register/unregister pairs that take
 * a String key plus the listener. Connection control comes in two groups: a three-MAC
 * connect/disconnect pair, and a set of C1 scan/connect and Bluetooth enable/disable methods.
 */
package com.belvonix.lorlavex.core.device;

import com.belvonix.bean.BleBean;
import com.belvonix.bean.IAuthentiListener;
import com.belvonix.bean.ICallback;
import com.belvonix.bean.IExceptionListener;
import com.belvonix.bean.IMenuEventListener;
import com.belvonix.bean.INControllerRefreshData;
import com.belvonix.bean.INDeviceInfoRefreshData;
import com.belvonix.bean.INoloDataListener;
import com.belvonix.bean.INoloFirmWareInfoListener;
import com.belvonix.bean.INoloParsedDataListener;
import com.belvonix.bean.NControllerState;
import com.belvonix.bean.NQuaternion;
import com.belvonix.bean.NTrackedDevicePose;
import com.belvonix.bean.NVector3;
import com.belvonix.lorlavex.core.callback.DeviceMoniterListener;

import java.util.ArrayList;

/*
 * Define the dependencies of the device API
 * */
public interface DeviceApi extends DeviceApiBase {

    int add(int a, int b);

    void onDataDispatch(byte[] data);

    /**
     * Callbacks in this pair are keyed by a path String, not by the key String used by the typed
     * listener pairs further down.
     */
    void unregisterCallback(String path, ICallback callback);

    void registerCallback(String path, ICallback callback);

    void triggerHapticPulse(int axis, int pulseDurationMicroSec);

    /**
     * Carries the same kind of byte payload as writeNoloData, plus the extra int argument
     * i2cIndex.
     */
    void writeNoloDataWithChanel(byte[] data, int i2cIndex);

    void setHmdType(int type);

    int getIsTurnAround();

    NVector3 getInitializedPosition();

    void setInitializedPosition(NVector3 vector3);

    /**
     * These queries share one int deviceType selector, and the implementation decides which values
     * are valid; the same value should pick the same device across pose, controller state, battery
     * and version calls.
     */
    NTrackedDevicePose getPoseByDeviceType(int deviceType);

    NControllerState getControllerStatesByDeviceType(int deviceType);

    /**
     * Battery is offered through two separate int getters, getElectricityByDeviceType and
     * getElectricityValueByDeviceType, and the interface does not say how their scales differ.
     */
    int getElectricityByDeviceType(int deviceType);

    int getElectricityValueByDeviceType(int deviceType);

    /**
     * Version information comes in two forms per device: a String description and a numeric value,
     * which is a float for software and an int for hardware.
     */
    String getNoloSoftwareVersionInfoByDeviceType(int deviceType);

    float getNoloSoftwareVersionByDeviceType(int deviceType);

    int getNoloHardwareVersionByDeviceType(int deviceType);

    String getNoloHardwareVersionInfoByDeviceType(int deviceType);

    void writeNoloData(byte[] data);

    void registerNoloDataListener(INoloDataListener noloDataListener);

    void unregisterNoloDataListener(INoloDataListener noloDataListener);

    /**
     * From here on, each listener pair takes a String key plus the listener; a caller removes a
     * registration by passing the same key and instance to the matching unregister method.
     */
    void registerNoloParsedDataListener(String key, INoloParsedDataListener noloParsedDataListener);

    void unregisterNoloParsedDataListener(String key, INoloParsedDataListener noloParsedDataListener);

    void registerBSRefreshDataListener(String key, INControllerRefreshData bsRefreshDataListener);

    void unregisterBSRefreshDataListener(String key, INControllerRefreshData bsRefreshDataListener);

    void registerRRefreshDataListener(String key, INControllerRefreshData rRefreshDataListener);

    void unregisterRRefreshDataListener(String key, INControllerRefreshData rRefreshDataListener);

    void registerLRefreshDataListener(String key, INControllerRefreshData lRefreshDataListener);

    void unregisterLRefreshDataListener(String key, INControllerRefreshData lRefreshDataListener);

    void registerHMDRefreshDataListener(String key, INControllerRefreshData hmdRefreshDataListener);

    void unregisterHMDRefreshDataListener(String key, INControllerRefreshData hmdRefreshDataListener);

    void registerNDeviceInfoRefreshListener(String key, INDeviceInfoRefreshData nDeviceInfoRefreshDataListener);

    void unregisterNDeviceInfoRefreshListener(String key, INDeviceInfoRefreshData nDeviceInfoRefreshDataListener);

    void registerNoloFirmWareInfoListener(String key, INoloFirmWareInfoListener noloFirmWareInfoListener);

    void unregisterNoloFirmWareInfoListener(String key, INoloFirmWareInfoListener noloFirmWareInfoListener);

    void registerAuthentiListener(String key, IAuthentiListener authentiListener);

    void unregisterAuthentiListener(String key, IAuthentiListener authentiListener);

    void registerNoloMenuEventListener(String key, IMenuEventListener menuEventListener);

    void unregisterNoloMenuEventListener(String key, IMenuEventListener menuEventListener);

    /**
     * Unlike the other setters here, which return void, this one returns an int.
     */
    int setPredictionTime(int time);

    NQuaternion getPredictedHeadPose(float time);

    int getNoloSoVersion();

    void setAppKey(String appKey);

    void clearAppKey(String appKey);

    /**
     * Device-monitor listeners, like the raw INoloDataListener pair above, are registered without
     * a key.
     */
    void registerDeviceMoniterListener(DeviceMoniterListener listener);

    void unregisterDeviceMoniterListener(DeviceMoniterListener listener);

    void registerExceptionListener(String key, IExceptionListener exceptionListener);

    void unregisterExceptionListener(String key, IExceptionListener exceptionListener);

    void reportError(String strError);

    void reportGameCondition(int gameCondition, String gameName, String ctx);

    void SetHmdTrackingCenter(float v, float v1, float v2);

    int getNoloDoF();

    float getRealHeadYaw();


    /**
     * Takes three MAC strings in the order hmdMac, lControllerMac, rControllerMac.
     */
    void connect(String hmdMac, String lControllerMac, String rControllerMac);

    void disconnect();

    int getC1CurrentState();

    ArrayList<BleBean> getC1ConnectedDevice();

    String exchange(String data);

    /**
     * The C1 and Bluetooth control methods return int results rather than void, so callers can
     * inspect an outcome code.
     */
    int startScanC1();

    int stopScanC1();

    int disconnectAllC1();

    int disconnectC1(String mac);

    int connectC1(String mac);

    int enableBle();

    int disableBle();

    boolean isBluethoothEnable();

    void stopDevice();

    void startDevice();

    void authenticate(String data, String packageName);

    void resetDevice();

    void sendData(byte[] data);
}
