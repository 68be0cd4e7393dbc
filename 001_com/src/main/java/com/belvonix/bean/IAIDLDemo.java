/*
 * Defines the binder contract between client apps and the device service, and holds both halves of
 * its marshalling. A caller gets an IAIDLDemo from Stub.asInterface. A local object is used
 * directly, while a remote binder is wrapped in Proxy, whose methods write the interface token and
 * the arguments into a Parcel, transact with a numeric code, and read back an exception header and
 * a result. On the service side, Stub.onTransact switches on the same code, checks the token,
 * reads the arguments in the order Proxy wrote them, calls the implementing method and writes the
 * reply. Listeners travel as binders, and nullable objects travel as a 1/0 flag followed by their
 * fields.
 */
package com.belvonix.bean;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import java.util.List;

/**
 * 设备服务接口：NoloService 实现，客户端 SDK 通过 bindService 调用
 */
public interface IAIDLDemo extends IInterface {
    /**
     * Each method here throws RemoteException when the binder call fails, for example after the
     * service process has died. Proxy sends every call as a blocking two-way transaction, so a
     * remote caller waits until the service's method has returned and its reply has been written.
     */
    void registerNoloDataListener(INoloDataListener listener) throws RemoteException;
    /**
     * Across processes the array is flattened into a Parcel, so the service works on its own copy
     * of the bytes. When asInterface returned a local object, the caller's array itself is handed
     * to the implementation, and changes made by either side are visible to both.
     */
    void writeNoloData(byte[] data) throws RemoteException;
    void writeNoloDataWithChanel(byte[] data, int channel) throws RemoteException;
    void unregisterNoloDataListener(INoloDataListener listener) throws RemoteException;
    boolean isBluethoothEnable() throws RemoteException;
    int getIsTurnAround() throws RemoteException;
    int enableBle() throws RemoteException;
    int disableBle() throws RemoteException;
    /**
     * This can return null. The Stub then writes a single 0 flag instead of the object, and Proxy
     * turns that flag back into null, so callers need a null check before using the pose.
     */
    NTrackedDevicePose getPoseByDeviceType(int deviceType) throws RemoteException;
    int getNoloDoF() throws RemoteException;
    NControllerState getControllerStatesByDeviceType(int deviceType) throws RemoteException;
    void setHmdType(int hmdType) throws RemoteException;
    /**
     * The tag travels as a plain string ahead of the listener binder. This interface does not
     * decide how register and unregister match entries by tag and by listener; the implementation
     * decides that.
     */
    void registerRRefreshDataListener(String tag, INControllerRefreshData listener) throws RemoteException;
    void unregisterRRefreshDataListener(String tag, INControllerRefreshData listener) throws RemoteException;
    void registerLRefreshDataListener(String tag, INControllerRefreshData listener) throws RemoteException;
    void unregisterLRefreshDataListener(String tag, INControllerRefreshData listener) throws RemoteException;
    void registerHMDRefreshDataListener(String tag, INControllerRefreshData listener) throws RemoteException;
    void unregisterHMDRefreshDataListener(String tag, INControllerRefreshData listener) throws RemoteException;
    void registerBSRefreshDataListener(String tag, INControllerRefreshData listener) throws RemoteException;
    void unregisterBSRefreshDataListener(String tag, INControllerRefreshData listener) throws RemoteException;
    void registerCallback(String tag, ICallback callback) throws RemoteException;
    void unregisterCallback(String tag, ICallback callback) throws RemoteException;
    int getNoloSoVersion() throws RemoteException;
    int getPrimaryhand(int deviceType) throws RemoteException;
    int getNoloHardwareVersionByDeviceType(int deviceType) throws RemoteException;
    float getNoloSoftwareVersionByDeviceType(int deviceType) throws RemoteException;
    String getNoloSoftwareVersionInfoByDeviceType(int deviceType) throws RemoteException;
    String getNoloHardwareVersionInfoByDeviceType(int deviceType) throws RemoteException;
    void setPrimaryhand(int hand) throws RemoteException;
    void registerNoloFirmWareInfoListener(String tag, INoloFirmWareInfoListener listener) throws RemoteException;
    void unregisterNoloFirmWareInfoListener(String tag, INoloFirmWareInfoListener listener) throws RemoteException;
    int setPredictionTime(int time) throws RemoteException;
    NQuaternion getPredictedHeadPose(float time) throws RemoteException;
    void SetHmdTrackingCenter(float x, float y, float z) throws RemoteException;
    NVector3 getInitializedPosition() throws RemoteException;
    /**
     * Accepts null: Proxy sends a 0 flag with no fields, and the Stub then passes null to the
     * implementation instead of calling NVector3.CREATOR.
     */
    void setInitializedPosition(NVector3 position) throws RemoteException;
    void registerNoloParsedDataListener(String tag, INoloParsedDataListener listener) throws RemoteException;
    void unregisterNoloParsedDataListener(String tag, INoloParsedDataListener listener) throws RemoteException;
    int getElectricityByDeviceType(int deviceType) throws RemoteException;
    int getElectricityValueByDeviceType(int deviceType) throws RemoteException;
    void reportGameCondition(int actionType, String packageName, String noloId) throws RemoteException;
    void reportError(String packageName) throws RemoteException;
    void authenticate(String packageName, String appKey) throws RemoteException;
    void registerExceptionListener(String tag, IExceptionListener listener) throws RemoteException;
    void unregisterExceptionListener(String tag, IExceptionListener listener) throws RemoteException;
    void registerAuthentiListener(String tag, IAuthentiListener listener) throws RemoteException;
    void unregisterAuthentiListener(String tag, IAuthentiListener listener) throws RemoteException;
    void registerNoloMenuEventListener(String tag, IMenuEventListener listener) throws RemoteException;
    void unregisterNoloMenuEventListener(String tag, IMenuEventListener listener) throws RemoteException;
    void disconnect() throws RemoteException;
    void sendData(byte[] data) throws RemoteException;
    String exchange(String message) throws RemoteException;
    void connect(String port, String appKey, String ip) throws RemoteException;
    int add(int a, int b) throws RemoteException;
    int getC1CurrentState() throws RemoteException;
    int startScanC1() throws RemoteException;
    int stopScanC1() throws RemoteException;
    int connectC1(String macAddress) throws RemoteException;
    int disconnectC1(String macAddress) throws RemoteException;
    int disconnectAllC1() throws RemoteException;
    /**
     * Returned across binder as a typed list, so a null list from the service arrives as null, and
     * BleBean.CREATOR rebuilds each element from its name and address.
     */
    List<BleBean> getC1ConnectedDevice() throws RemoteException;
    void triggerHapticPulse(int deviceType, int millisecondsPerSecond) throws RemoteException;
    /**
     * Either bean may be null. Each one is sent as its own presence flag, followed by its name and
     * address only when the flag is 1, so left and right stay distinguishable even when one is
     * missing.
     */
    boolean connectMutiC1(BleBean left, BleBean right) throws RemoteException;
    boolean disconnectMutiC1() throws RemoteException;
    void registerScanC1ResultCallBack(String tag, IC1ScanResult callback) throws RemoteException;
    void unregisterScanC1ResultCallBack(String tag, IC1ScanResult callback) throws RemoteException;
    void registerC1ConnectStateChangeCallBack(String tag, IC1ConnectStateChange callback) throws RemoteException;
    void unregisterC1ConnectStateChangeCallBack(String tag, IC1ConnectStateChange callback) throws RemoteException;
    void registerNDeviceInfoRefreshListener(String tag, INDeviceInfoRefreshData listener) throws RemoteException;
    void unregisterNDeviceInfoRefreshListener(String tag, INDeviceInfoRefreshData listener) throws RemoteException;
    float getRealHeadYaw() throws RemoteException;

    /**
     * The service-side base. An implementation extends Stub, and the constructor registers the
     * object under DESCRIPTOR so that lookups from the same process find it without going through
     * a Proxy.
     */
    abstract class Stub extends Binder implements IAIDLDemo {
        /**
         * Every Proxy call writes this first, and every onTransact case checks it. The string must
         * be identical in the client and service builds, or every call fails the token check.
         */
        private static final String DESCRIPTOR = "com.belvonix.bean.IAIDLDemo";
        /**
         * Proxy sends these codes and onTransact dispatches on them; both sides must agree on the order.
         */
        static final int TRANSACTION_registerNoloDataListener = Binder.FIRST_CALL_TRANSACTION + 0;
        /**
         * Binder.FIRST_CALL_TRANSACTION is 1, so this code is 2 and registerNoloDataListener above
         * is 1. Each later constant adds one more.
         */
        static final int TRANSACTION_writeNoloData = Binder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_writeNoloDataWithChanel = Binder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_unregisterNoloDataListener = Binder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_isBluethoothEnable = Binder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getIsTurnAround = Binder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_enableBle = Binder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_disableBle = Binder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_getPoseByDeviceType = Binder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_getNoloDoF = Binder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_getControllerStatesByDeviceType = Binder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_setHmdType = Binder.FIRST_CALL_TRANSACTION + 11;
        /**
         * Codes 13 to 20 are four register/unregister pairs (R, L, HMD, BS) that share one wire
         * shape: a tag string followed by an INControllerRefreshData binder. Only the code tells
         * the four groups apart.
         */
        static final int TRANSACTION_registerRRefreshDataListener = Binder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_unregisterRRefreshDataListener = Binder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_registerLRefreshDataListener = Binder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_unregisterLRefreshDataListener = Binder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_registerHMDRefreshDataListener = Binder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_unregisterHMDRefreshDataListener = Binder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_registerBSRefreshDataListener = Binder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_unregisterBSRefreshDataListener = Binder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_registerCallback = Binder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_unregisterCallback = Binder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_getNoloSoVersion = Binder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_getPrimaryhand = Binder.FIRST_CALL_TRANSACTION + 23;
        static final int TRANSACTION_getNoloHardwareVersionByDeviceType = Binder.FIRST_CALL_TRANSACTION + 24;
        static final int TRANSACTION_getNoloSoftwareVersionByDeviceType = Binder.FIRST_CALL_TRANSACTION + 25;
        static final int TRANSACTION_getNoloSoftwareVersionInfoByDeviceType = Binder.FIRST_CALL_TRANSACTION + 26;
        static final int TRANSACTION_getNoloHardwareVersionInfoByDeviceType = Binder.FIRST_CALL_TRANSACTION + 27;
        static final int TRANSACTION_setPrimaryhand = Binder.FIRST_CALL_TRANSACTION + 28;
        static final int TRANSACTION_registerNoloFirmWareInfoListener = Binder.FIRST_CALL_TRANSACTION + 29;
        static final int TRANSACTION_unregisterNoloFirmWareInfoListener = Binder.FIRST_CALL_TRANSACTION + 30;
        static final int TRANSACTION_setPredictionTime = Binder.FIRST_CALL_TRANSACTION + 31;
        static final int TRANSACTION_getPredictedHeadPose = Binder.FIRST_CALL_TRANSACTION + 32;
        static final int TRANSACTION_SetHmdTrackingCenter = Binder.FIRST_CALL_TRANSACTION + 33;
        static final int TRANSACTION_getInitializedPosition = Binder.FIRST_CALL_TRANSACTION + 34;
        static final int TRANSACTION_setInitializedPosition = Binder.FIRST_CALL_TRANSACTION + 35;
        static final int TRANSACTION_registerNoloParsedDataListener = Binder.FIRST_CALL_TRANSACTION + 36;
        static final int TRANSACTION_unregisterNoloParsedDataListener = Binder.FIRST_CALL_TRANSACTION + 37;
        static final int TRANSACTION_getElectricityByDeviceType = Binder.FIRST_CALL_TRANSACTION + 38;
        static final int TRANSACTION_getElectricityValueByDeviceType = Binder.FIRST_CALL_TRANSACTION + 39;
        /**
         * Codes 41 to 43 (reportGameCondition, reportError, authenticate) carry only strings and
         * one int. They return nothing beyond the exception header, so the caller learns only
         * whether the service threw.
         */
        static final int TRANSACTION_reportGameCondition = Binder.FIRST_CALL_TRANSACTION + 40;
        static final int TRANSACTION_reportError = Binder.FIRST_CALL_TRANSACTION + 41;
        static final int TRANSACTION_authenticate = Binder.FIRST_CALL_TRANSACTION + 42;
        static final int TRANSACTION_registerExceptionListener = Binder.FIRST_CALL_TRANSACTION + 43;
        static final int TRANSACTION_unregisterExceptionListener = Binder.FIRST_CALL_TRANSACTION + 44;
        static final int TRANSACTION_registerAuthentiListener = Binder.FIRST_CALL_TRANSACTION + 45;
        static final int TRANSACTION_unregisterAuthentiListener = Binder.FIRST_CALL_TRANSACTION + 46;
        static final int TRANSACTION_registerNoloMenuEventListener = Binder.FIRST_CALL_TRANSACTION + 47;
        static final int TRANSACTION_unregisterNoloMenuEventListener = Binder.FIRST_CALL_TRANSACTION + 48;
        static final int TRANSACTION_disconnect = Binder.FIRST_CALL_TRANSACTION + 49;
        static final int TRANSACTION_sendData = Binder.FIRST_CALL_TRANSACTION + 50;
        static final int TRANSACTION_exchange = Binder.FIRST_CALL_TRANSACTION + 51;
        static final int TRANSACTION_connect = Binder.FIRST_CALL_TRANSACTION + 52;
        /**
         * add is code 54. The numbering is positional, so inserting a method before it would move
         * this code and every later one, and peers built with the old numbers would reach the
         * wrong case.
         */
        static final int TRANSACTION_add = Binder.FIRST_CALL_TRANSACTION + 53;
        static final int TRANSACTION_getC1CurrentState = Binder.FIRST_CALL_TRANSACTION + 54;
        static final int TRANSACTION_startScanC1 = Binder.FIRST_CALL_TRANSACTION + 55;
        static final int TRANSACTION_stopScanC1 = Binder.FIRST_CALL_TRANSACTION + 56;
        static final int TRANSACTION_connectC1 = Binder.FIRST_CALL_TRANSACTION + 57;
        static final int TRANSACTION_disconnectC1 = Binder.FIRST_CALL_TRANSACTION + 58;
        static final int TRANSACTION_disconnectAllC1 = Binder.FIRST_CALL_TRANSACTION + 59;
        static final int TRANSACTION_getC1ConnectedDevice = Binder.FIRST_CALL_TRANSACTION + 60;
        static final int TRANSACTION_triggerHapticPulse = Binder.FIRST_CALL_TRANSACTION + 61;
        static final int TRANSACTION_connectMutiC1 = Binder.FIRST_CALL_TRANSACTION + 62;
        static final int TRANSACTION_disconnectMutiC1 = Binder.FIRST_CALL_TRANSACTION + 63;
        static final int TRANSACTION_registerScanC1ResultCallBack = Binder.FIRST_CALL_TRANSACTION + 64;
        static final int TRANSACTION_unregisterScanC1ResultCallBack = Binder.FIRST_CALL_TRANSACTION + 65;
        static final int TRANSACTION_registerC1ConnectStateChangeCallBack = Binder.FIRST_CALL_TRANSACTION + 66;
        static final int TRANSACTION_unregisterC1ConnectStateChangeCallBack = Binder.FIRST_CALL_TRANSACTION + 67;
        static final int TRANSACTION_registerNDeviceInfoRefreshListener = Binder.FIRST_CALL_TRANSACTION + 68;
        static final int TRANSACTION_unregisterNDeviceInfoRefreshListener = Binder.FIRST_CALL_TRANSACTION + 69;
        /**
         * This is the highest code here, 1 + 70 = 71. New methods can be appended as 72 onward
         * without disturbing the codes that older peers already use.
         */
        static final int TRANSACTION_getRealHeadYaw = Binder.FIRST_CALL_TRANSACTION + 70;

        /**
         * attachInterface records this object together with DESCRIPTOR. That is what lets
         * queryLocalInterface in asInterface return the object itself within the same process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder from this process gives back the local object itself; any other binder is
         * wrapped in a Proxy that marshals calls. A null binder gives null.
         */
        public static IAIDLDemo asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // This is non-null only when obj is a Binder in this process that attached an
            // interface under this exact descriptor. A binder proxy for another process gives null
            // here, which leads to the Proxy path.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof test keeps an object attached under the same descriptor string, but
            // of another type, from being cast. Such a binder falls through to a Proxy instead.
            if (iin instanceof IAIDLDemo) {
                return (IAIDLDemo) iin;
            }
            // Each call builds a new Proxy around the same binder. Proxies keep no state beyond
            // mRemote, so two Proxies for one binder behave alike.
            return new IAIDLDemo.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // A Stub is its own binder, so writing it with writeStrongBinder, or returning it from
            // a service, hands out this very object.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // The framework's interface query carries no token, so it is answered with the
                // descriptor before any enforceInterface check takes place.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_registerNoloDataListener: {
                    // Reads the token that Proxy wrote first and throws SecurityException when it
                    // is not DESCRIPTOR. A parcel meant for another interface is therefore
                    // rejected before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    // The listener arrives as a raw binder. The listener type's own asInterface
                    // turns it into an INoloDataListener: the object itself for a caller in the
                    // same process, otherwise a proxy whose calls go back to the client.
                    INoloDataListener _arg0 = INoloDataListener.Stub.asInterface(data.readStrongBinder());
                    this.registerNoloDataListener(_arg0);
                    // Writes the zero header that Proxy's readException consumes. If the
                    // implementation throws, this line is never reached and the exception leaves
                    // onTransact instead.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_writeNoloData: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the length-prefixed array that Proxy wrote with writeByteArray. A
                    // length of -1 yields null, so the implementation receives null whenever the
                    // caller passed null.
                    byte[] _arg0 = data.createByteArray();
                    this.writeNoloData(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_writeNoloDataWithChanel: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _arg0 = data.createByteArray();
                    // The channel int follows the array because Proxy writes them in that order.
                    // Reading the int first would take the array length as the channel and
                    // misalign everything after it.
                    int _arg1 = data.readInt();
                    this.writeNoloDataWithChanel(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterNoloDataListener: {
                    data.enforceInterface(DESCRIPTOR);
                    INoloDataListener _arg0 = INoloDataListener.Stub.asInterface(data.readStrongBinder());
                    this.unregisterNoloDataListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isBluethoothEnable: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isBluethoothEnable();
                    reply.writeNoException();
                    // Booleans travel as an int, 1 for true and 0 for false. Proxy's
                    // isBluethoothEnable turns any non-zero value back into true.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getIsTurnAround: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getIsTurnAround();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_enableBle: {
                    data.enforceInterface(DESCRIPTOR);
                    // The int from enableBle is passed back unchanged. This marshalling gives it
                    // no meaning; the implementation defines what each value means.
                    int _result = this.enableBle();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_disableBle: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.disableBle();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getPoseByDeviceType: {
                    data.enforceInterface(DESCRIPTOR);
                    // The device type is the only argument and is forwarded exactly as read. No
                    // range check happens here, so unknown types reach the implementation.
                    int _arg0 = data.readInt();
                    NTrackedDevicePose _result = this.getPoseByDeviceType(_arg0);
                    reply.writeNoException();
                    // A null pose is encoded as a single 0 int with nothing after it. Otherwise a
                    // 1 is followed by the object's own fields, which Proxy reads back with
                    // NTrackedDevicePose.CREATOR.
                    if (_result != null) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE tells the object it is being written as a
                        // return value. The flag itself is not written into the reply, so the
                        // reading side needs only the same field layout.
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getNoloDoF: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getNoloDoF();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getControllerStatesByDeviceType: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    NControllerState _result = this.getControllerStatesByDeviceType(_arg0);
                    reply.writeNoException();
                    // Uses the same nullable framing as getPoseByDeviceType, with
                    // NControllerState.CREATOR on the reading side. The flag and the object's
                    // fields must stay adjacent in the reply for Proxy to parse them.
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_setHmdType: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.setHmdType(_arg0);
                    // setHmdType returns nothing, so the reply holds only the exception header,
                    // and Proxy reads nothing more.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerRRefreshDataListener: {
                    data.enforceInterface(DESCRIPTOR);
                    // The tag is read before the binder because Proxy writes the tag first. R
                    // refresh listeners share this layout with the L, HMD and BS cases below.
                    String _arg0 = data.readString();
                    INControllerRefreshData _arg1 = INControllerRefreshData.Stub.asInterface(data.readStrongBinder());
                    this.registerRRefreshDataListener(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterRRefreshDataListener: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    INControllerRefreshData _arg1 = INControllerRefreshData.Stub.asInterface(data.readStrongBinder());
                    this.unregisterRRefreshDataListener(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerLRefreshDataListener: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    // Only the method called differs from the R case. The wire layout cannot tell
                    // the four listener groups apart, so this switch alone decides which group a
                    // listener joins.
                    INControllerRefreshData _arg1 = INControllerRefreshData.Stub.asInterface(data.readStrongBinder());
                    this.registerLRefreshDataListener(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterLRefreshDataListener: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    INControllerRefreshData _arg1 = INControllerRefreshData.Stub.asInterface(data.readStrongBinder());
                    this.unregisterLRefreshDataListener(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerHMDRefreshDataListener: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    INControllerRefreshData _arg1 = INControllerRefreshData.Stub.asInterface(data.readStrongBinder());
                    this.registerHMDRefreshDataListener(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterHMDRefreshDataListener: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    INControllerRefreshData _arg1 = INControllerRefreshData.Stub.asInterface(data.readStrongBinder());
                    this.unregisterHMDRefreshDataListener(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerBSRefreshDataListener: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    INControllerRefreshData _arg1 = INControllerRefreshData.Stub.asInterface(data.readStrongBinder());
                    this.registerBSRefreshDataListener(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterBSRefreshDataListener: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    INControllerRefreshData _arg1 = INControllerRefreshData.Stub.asInterface(data.readStrongBinder());
                    this.unregisterBSRefreshDataListener(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    // ICallback binders are converted by ICallback.Stub.asInterface, so a callback
                    // registered from the service's own process arrives as the original object
                    // rather than a proxy.
                    ICallback _arg1 = ICallback.Stub.asInterface(data.readStrongBinder());
                    this.registerCallback(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    ICallback _arg1 = ICallback.Stub.asInterface(data.readStrongBinder());
                    this.unregisterCallback(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getNoloSoVersion: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getNoloSoVersion();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getPrimaryhand: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    // The deviceType argument here has no counterpart in setPrimaryhand, which
                    // sends only one int. The two calls are not symmetric on the wire.
                    int _result = this.getPrimaryhand(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getNoloHardwareVersionByDeviceType: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _result = this.getNoloHardwareVersionByDeviceType(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getNoloSoftwareVersionByDeviceType: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    float _result = this.getNoloSoftwareVersionByDeviceType(_arg0);
                    reply.writeNoException();
                    // The float result travels with writeFloat and must be read with readFloat.
                    // Reading it as an int would give the raw bit pattern instead of the version
                    // value.
                    reply.writeFloat(_result);
                    return true;
                }
                case TRANSACTION_getNoloSoftwareVersionInfoByDeviceType: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    String _result = this.getNoloSoftwareVersionInfoByDeviceType(_arg0);
                    reply.writeNoException();
                    // writeString accepts null, and Proxy's readString gives null back, so a
                    // missing version string reaches the caller as null.
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getNoloHardwareVersionInfoByDeviceType: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    String _result = this.getNoloHardwareVersionInfoByDeviceType(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_setPrimaryhand: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.setPrimaryhand(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerNoloFirmWareInfoListener: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    // Firmware info listeners follow the same tag-then-binder layout.
                    // INoloFirmWareInfoListener.Stub.asInterface builds the callback object from
                    // the binder.
                    INoloFirmWareInfoListener _arg1 = INoloFirmWareInfoListener.Stub.asInterface(data.readStrongBinder());
                    this.registerNoloFirmWareInfoListener(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterNoloFirmWareInfoListener: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    INoloFirmWareInfoListener _arg1 = INoloFirmWareInfoListener.Stub.asInterface(data.readStrongBinder());
                    this.unregisterNoloFirmWareInfoListener(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setPredictionTime: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    // setPredictionTime reads its time as an int and returns an int, while
                    // getPredictedHeadPose below reads a float. The two time values use different
                    // readers and are not interchangeable.
                    int _result = this.setPredictionTime(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getPredictedHeadPose: {
                    data.enforceInterface(DESCRIPTOR);
                    // The prediction time is read as a float to match Proxy's writeFloat. The
                    // NQuaternion result uses the same 1/0 null framing as the pose calls.
                    float _arg0 = data.readFloat();
                    NQuaternion _result = this.getPredictedHeadPose(_arg0);
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_SetHmdTrackingCenter: {
                    data.enforceInterface(DESCRIPTOR);
                    // x, y and z are read in that order to match Proxy's three writeFloat calls.
                    // Floats carry no field tags, so reordering either side would silently swap
                    // axes.
                    float _arg0 = data.readFloat();
                    float _arg1 = data.readFloat();
                    float _arg2 = data.readFloat();
                    this.SetHmdTrackingCenter(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getInitializedPosition: {
                    data.enforceInterface(DESCRIPTOR);
                    // getInitializedPosition has no arguments. Only the token is checked before
                    // the NVector3 result is framed with its null flag.
                    NVector3 _result = this.getInitializedPosition();
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_setInitializedPosition: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads Proxy's presence flag first. Only a non-zero flag means NVector3
                    // fields follow, and NVector3.CREATOR consumes them; a zero flag passes null
                    // to setInitializedPosition.
                    NVector3 _arg0 = (0 != data.readInt()) ? NVector3.CREATOR.createFromParcel(data) : null;
                    this.setInitializedPosition(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerNoloParsedDataListener: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    INoloParsedDataListener _arg1 = INoloParsedDataListener.Stub.asInterface(data.readStrongBinder());
                    this.registerNoloParsedDataListener(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterNoloParsedDataListener: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    INoloParsedDataListener _arg1 = INoloParsedDataListener.Stub.asInterface(data.readStrongBinder());
                    this.unregisterNoloParsedDataListener(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getElectricityByDeviceType: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    // Both electricity calls take a device type and return an int, but they use
                    // separate codes, 39 and 40. Swapping the constants would swap the two answers
                    // without any error.
                    int _result = this.getElectricityByDeviceType(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getElectricityValueByDeviceType: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _result = this.getElectricityValueByDeviceType(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_reportGameCondition: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    // The read order is actionType, packageName, noloId, matching Proxy. The two
                    // strings are indistinguishable on the wire, so swapping them on one side
                    // would mix up the package and the id.
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    this.reportGameCondition(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reportError: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    // reportError carries only a package name string, which may be null, and the
                    // reply holds only the exception header.
                    this.reportError(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_authenticate: {
                    data.enforceInterface(DESCRIPTOR);
                    // packageName is read before appKey. authenticate returns void, so the caller
                    // gets no result from this call itself, only whether the service threw.
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    this.authenticate(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerExceptionListener: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    // Exception listeners follow the tag-then-binder layout, converted through
                    // IExceptionListener.Stub.asInterface.
                    IExceptionListener _arg1 = IExceptionListener.Stub.asInterface(data.readStrongBinder());
                    this.registerExceptionListener(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterExceptionListener: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    IExceptionListener _arg1 = IExceptionListener.Stub.asInterface(data.readStrongBinder());
                    this.unregisterExceptionListener(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerAuthentiListener: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    // Authentication listeners arrive the same way, through
                    // IAuthentiListener.Stub.asInterface, under code 46.
                    IAuthentiListener _arg1 = IAuthentiListener.Stub.asInterface(data.readStrongBinder());
                    this.registerAuthentiListener(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterAuthentiListener: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    IAuthentiListener _arg1 = IAuthentiListener.Stub.asInterface(data.readStrongBinder());
                    this.unregisterAuthentiListener(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerNoloMenuEventListener: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    // Menu event listeners use the same layout under code 48, converted through
                    // IMenuEventListener.Stub.asInterface.
                    IMenuEventListener _arg1 = IMenuEventListener.Stub.asInterface(data.readStrongBinder());
                    this.registerNoloMenuEventListener(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterNoloMenuEventListener: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    IMenuEventListener _arg1 = IMenuEventListener.Stub.asInterface(data.readStrongBinder());
                    this.unregisterNoloMenuEventListener(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_disconnect: {
                    data.enforceInterface(DESCRIPTOR);
                    // disconnect takes no arguments. The token check is the only read before the
                    // implementation runs.
                    this.disconnect();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendData: {
                    data.enforceInterface(DESCRIPTOR);
                    // sendData uses the same length-prefixed byte array framing as writeNoloData,
                    // under its own code 51.
                    byte[] _arg0 = data.createByteArray();
                    this.sendData(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_exchange: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    // exchange is the only call that sends a string and gets a string back. Either
                    // string may be null because writeString and readString both carry null.
                    String _result = this.exchange(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_connect: {
                    data.enforceInterface(DESCRIPTOR);
                    // The wire order is port, appKey, ip, following the parameter list. A caller
                    // who passed the ip first would still have it read here as the port.
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    this.connect(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_add: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    // add's two ints are read left to right as a and then b. The implementation's
                    // int result goes back as one int after the header.
                    int _result = this.add(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getC1CurrentState: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getC1CurrentState();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_startScanC1: {
                    data.enforceInterface(DESCRIPTOR);
                    // The int status from startScanC1 is returned exactly as the implementation
                    // produced it; stopScanC1 below works the same way.
                    int _result = this.startScanC1();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_stopScanC1: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.stopScanC1();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_connectC1: {
                    data.enforceInterface(DESCRIPTOR);
                    // No format check is made here. The MAC address string reaches connectC1
                    // exactly as read, and may be null.
                    String _arg0 = data.readString();
                    int _result = this.connectC1(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_disconnectC1: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    int _result = this.disconnectC1(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_disconnectAllC1: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.disconnectAllC1();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getC1ConnectedDevice: {
                    data.enforceInterface(DESCRIPTOR);
                    List<BleBean> _result = this.getC1ConnectedDevice();
                    reply.writeNoException();
                    // writeTypedList writes the element count and then each BleBean behind a 1/0
                    // flag, using BleBean.writeToParcel; a null list is written as -1. For
                    // example, two beans give 2, 1, name, address, 1, name, address.
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_triggerHapticPulse: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    this.triggerHapticPulse(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_connectMutiC1: {
                    data.enforceInterface(DESCRIPTOR);
                    // Left is read before right. Each is a presence flag followed, when non-zero,
                    // by the name and address that BleBean.CREATOR reads in that order.
                    BleBean _arg0 = (0 != data.readInt()) ? BleBean.CREATOR.createFromParcel(data) : null;
                    BleBean _arg1 = (0 != data.readInt()) ? BleBean.CREATOR.createFromParcel(data) : null;
                    boolean _result = this.connectMutiC1(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_disconnectMutiC1: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.disconnectMutiC1();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_registerScanC1ResultCallBack: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    // Scan result callbacks arrive as binders and are converted by
                    // IC1ScanResult.Stub.asInterface, under code 65.
                    IC1ScanResult _arg1 = IC1ScanResult.Stub.asInterface(data.readStrongBinder());
                    this.registerScanC1ResultCallBack(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterScanC1ResultCallBack: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    IC1ScanResult _arg1 = IC1ScanResult.Stub.asInterface(data.readStrongBinder());
                    this.unregisterScanC1ResultCallBack(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerC1ConnectStateChangeCallBack: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    // Connection state callbacks use the same tag-then-binder layout, under code
                    // 67.
                    IC1ConnectStateChange _arg1 = IC1ConnectStateChange.Stub.asInterface(data.readStrongBinder());
                    this.registerC1ConnectStateChangeCallBack(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterC1ConnectStateChangeCallBack: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    IC1ConnectStateChange _arg1 = IC1ConnectStateChange.Stub.asInterface(data.readStrongBinder());
                    this.unregisterC1ConnectStateChangeCallBack(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerNDeviceInfoRefreshListener: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    // Device info refresh listeners are converted by
                    // INDeviceInfoRefreshData.Stub.asInterface, under code 69.
                    INDeviceInfoRefreshData _arg1 = INDeviceInfoRefreshData.Stub.asInterface(data.readStrongBinder());
                    this.registerNDeviceInfoRefreshListener(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterNDeviceInfoRefreshListener: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    INDeviceInfoRefreshData _arg1 = INDeviceInfoRefreshData.Stub.asInterface(data.readStrongBinder());
                    this.unregisterNDeviceInfoRefreshListener(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getRealHeadYaw: {
                    data.enforceInterface(DESCRIPTOR);
                    // getRealHeadYaw returns its float with writeFloat. It is code 71, the last
                    // case in the switch.
                    float _result = this.getRealHeadYaw();
                    reply.writeNoException();
                    reply.writeFloat(_result);
                    return true;
                }
            }
            // Any code not matched above, including codes above 71 from a newer client, goes to
            // Binder.onTransact, which returns false for codes it does not handle.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * The client-side implementation for a binder in another process. Each method wraps one
         * transaction and holds no state besides the remote binder, so calls from several threads
         * can share one Proxy.
         */
        private static class Proxy implements IAIDLDemo {
            /**
             * The service's binder, never reassigned after construction. transact on it fails with
             * RemoteException once the service process is gone.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, not this Proxy, so asInterface on the result, or
                // passing it on, still reaches the service object.
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void registerNoloDataListener(INoloDataListener listener) throws RemoteException {
                // Parcels come from a shared pool and must be given back with recycle. The finally
                // block below does that for both parcels, even when transact or readException
                // throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token must be the first thing written, because every Stub case starts
                    // with enforceInterface before it reads any argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null listener is sent as a null binder. The Stub then passes whatever its
                    // listener asInterface makes of null on to registerNoloDataListener.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // Flag 0 makes this a two-way call: the calling thread blocks until the
                    // service's onTransact has filled _reply.
                    mRemote.transact(Stub.TRANSACTION_registerNoloDataListener, _data, _reply, 0);
                    // Throws the exception the service reported in the reply header, if there is
                    // one. Otherwise it consumes the zero header so that later reads line up.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void writeNoloData(byte[] data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeByteArray sends the length and then the bytes, and null is written as
                    // length -1. For example, {5, 6} goes out as 2, 5, 6.
                    _data.writeByteArray(data);
                    mRemote.transact(Stub.TRANSACTION_writeNoloData, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void writeNoloDataWithChanel(byte[] data, int channel) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(data);
                    // channel is written after the array, matching the Stub's createByteArray
                    // followed by readInt.
                    _data.writeInt(channel);
                    mRemote.transact(Stub.TRANSACTION_writeNoloDataWithChanel, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterNoloDataListener(INoloDataListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_unregisterNoloDataListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isBluethoothEnable() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                // _result is assigned inside the try block. If transact or readException throws,
                // the method leaves through finally without returning, so no unset value escapes.
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isBluethoothEnable, _data, _reply, 0);
                    _reply.readException();
                    // Any non-zero int counts as true, matching the Stub writing 1 for true and 0
                    // for false.
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getIsTurnAround() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getIsTurnAround, _data, _reply, 0);
                    _reply.readException();
                    // The int is read only after readException has consumed the header. Reversing
                    // the two reads would return the header as the result.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int enableBle() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_enableBle, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int disableBle() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_disableBle, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public NTrackedDevicePose getPoseByDeviceType(int deviceType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                NTrackedDevicePose _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(deviceType);
                    mRemote.transact(Stub.TRANSACTION_getPoseByDeviceType, _data, _reply, 0);
                    _reply.readException();
                    // Reads the 1/0 flag the Stub wrote. On 1, NTrackedDevicePose.CREATOR rebuilds
                    // the pose from the same reply; on 0 the method returns null.
                    _result = (0 != _reply.readInt()) ? NTrackedDevicePose.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getNoloDoF() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getNoloDoF, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public NControllerState getControllerStatesByDeviceType(int deviceType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                NControllerState _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(deviceType);
                    mRemote.transact(Stub.TRANSACTION_getControllerStatesByDeviceType, _data, _reply, 0);
                    _reply.readException();
                    // Same null framing for NControllerState. The CREATOR must read exactly the
                    // fields that the service's writeToParcel wrote, or later reads would be
                    // offset.
                    _result = (0 != _reply.readInt()) ? NControllerState.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setHmdType(int hmdType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // setHmdType sends one int and reads nothing after the exception header.
                    _data.writeInt(hmdType);
                    mRemote.transact(Stub.TRANSACTION_setHmdType, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerRRefreshDataListener(String tag, INControllerRefreshData listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The tag is written before the listener, matching the Stub's readString
                    // followed by readStrongBinder. writeString also accepts a null tag.
                    _data.writeString(tag);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_registerRRefreshDataListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterRRefreshDataListener(String tag, INControllerRefreshData listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(tag);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_unregisterRRefreshDataListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerLRefreshDataListener(String tag, INControllerRefreshData listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(tag);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_registerLRefreshDataListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterLRefreshDataListener(String tag, INControllerRefreshData listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(tag);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_unregisterLRefreshDataListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerHMDRefreshDataListener(String tag, INControllerRefreshData listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(tag);
                    // Apart from the code, HMD listeners are framed exactly like the R and L ones.
                    // The code sent here is the only thing that places the listener in the HMD
                    // group.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_registerHMDRefreshDataListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterHMDRefreshDataListener(String tag, INControllerRefreshData listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(tag);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_unregisterHMDRefreshDataListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerBSRefreshDataListener(String tag, INControllerRefreshData listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(tag);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_registerBSRefreshDataListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterBSRefreshDataListener(String tag, INControllerRefreshData listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(tag);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_unregisterBSRefreshDataListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerCallback(String tag, ICallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(tag);
                    // The callback's binder is sent, not the object itself. The service calls back
                    // into this process through that binder.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_registerCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterCallback(String tag, ICallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(tag);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_unregisterCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getNoloSoVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getNoloSoVersion, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getPrimaryhand(int deviceType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(deviceType);
                    mRemote.transact(Stub.TRANSACTION_getPrimaryhand, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getNoloHardwareVersionByDeviceType(int deviceType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(deviceType);
                    mRemote.transact(Stub.TRANSACTION_getNoloHardwareVersionByDeviceType, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public float getNoloSoftwareVersionByDeviceType(int deviceType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                float _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(deviceType);
                    mRemote.transact(Stub.TRANSACTION_getNoloSoftwareVersionByDeviceType, _data, _reply, 0);
                    _reply.readException();
                    // readFloat must pair with the Stub's writeFloat for this code. The
                    // neighbouring hardware version call returns an int instead.
                    _result = _reply.readFloat();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getNoloSoftwareVersionInfoByDeviceType(int deviceType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(deviceType);
                    mRemote.transact(Stub.TRANSACTION_getNoloSoftwareVersionInfoByDeviceType, _data, _reply, 0);
                    _reply.readException();
                    // This can return null when the service returned null, because readString
                    // mirrors writeString.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getNoloHardwareVersionInfoByDeviceType(int deviceType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(deviceType);
                    mRemote.transact(Stub.TRANSACTION_getNoloHardwareVersionInfoByDeviceType, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setPrimaryhand(int hand) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the hand value is sent, and setPrimaryhand gets no reply data beyond
                    // the exception header.
                    _data.writeInt(hand);
                    mRemote.transact(Stub.TRANSACTION_setPrimaryhand, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerNoloFirmWareInfoListener(String tag, INoloFirmWareInfoListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(tag);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_registerNoloFirmWareInfoListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterNoloFirmWareInfoListener(String tag, INoloFirmWareInfoListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(tag);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_unregisterNoloFirmWareInfoListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int setPredictionTime(int time) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The prediction time goes out as an int here, unlike getPredictedHeadPose,
                    // which writes a float.
                    _data.writeInt(time);
                    mRemote.transact(Stub.TRANSACTION_setPredictionTime, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public NQuaternion getPredictedHeadPose(float time) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                NQuaternion _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The float time is the only argument. The reply is a 1/0 flag followed, when
                    // the flag is 1, by the NQuaternion fields.
                    _data.writeFloat(time);
                    mRemote.transact(Stub.TRANSACTION_getPredictedHeadPose, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt()) ? NQuaternion.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void SetHmdTrackingCenter(float x, float y, float z) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // x, y and z are written in parameter order, and the Stub reads them back as
                    // _arg0, _arg1 and _arg2.
                    _data.writeFloat(x);
                    _data.writeFloat(y);
                    _data.writeFloat(z);
                    mRemote.transact(Stub.TRANSACTION_SetHmdTrackingCenter, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public NVector3 getInitializedPosition() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                NVector3 _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getInitializedPosition, _data, _reply, 0);
                    _reply.readException();
                    // The NVector3 result uses the same presence-flag framing, and a 0 flag yields
                    // null.
                    _result = (0 != _reply.readInt()) ? NVector3.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setInitializedPosition(NVector3 position) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The presence flag comes first: a 1 followed by the vector's fields, or a 0
                    // alone for null. The Stub reads this flag before deciding whether to call
                    // NVector3.CREATOR.
                    if (position != null) {
                        _data.writeInt(1);
                        // Flags 0 marks this object as an argument rather than a return value.
                        position.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_setInitializedPosition, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerNoloParsedDataListener(String tag, INoloParsedDataListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(tag);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_registerNoloParsedDataListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterNoloParsedDataListener(String tag, INoloParsedDataListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(tag);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_unregisterNoloParsedDataListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getElectricityByDeviceType(int deviceType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(deviceType);
                    mRemote.transact(Stub.TRANSACTION_getElectricityByDeviceType, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getElectricityValueByDeviceType(int deviceType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(deviceType);
                    mRemote.transact(Stub.TRANSACTION_getElectricityValueByDeviceType, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void reportGameCondition(int actionType, String packageName, String noloId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // actionType, packageName and noloId are written in parameter order, and the
                    // Stub reads them in the same order.
                    _data.writeInt(actionType);
                    _data.writeString(packageName);
                    _data.writeString(noloId);
                    mRemote.transact(Stub.TRANSACTION_reportGameCondition, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reportError(String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    mRemote.transact(Stub.TRANSACTION_reportError, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void authenticate(String packageName, String appKey) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // packageName is written before appKey; both are nullable strings.
                    _data.writeString(packageName);
                    _data.writeString(appKey);
                    mRemote.transact(Stub.TRANSACTION_authenticate, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerExceptionListener(String tag, IExceptionListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(tag);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_registerExceptionListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterExceptionListener(String tag, IExceptionListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(tag);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_unregisterExceptionListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerAuthentiListener(String tag, IAuthentiListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(tag);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_registerAuthentiListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterAuthentiListener(String tag, IAuthentiListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(tag);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_unregisterAuthentiListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerNoloMenuEventListener(String tag, IMenuEventListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(tag);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_registerNoloMenuEventListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterNoloMenuEventListener(String tag, IMenuEventListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(tag);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_unregisterNoloMenuEventListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void disconnect() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // No arguments: the parcel holds only the token.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_disconnect, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendData(byte[] data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same byte array framing as writeNoloData. The contents are copied into the
                    // parcel at this point, so later changes to the array by the caller do not
                    // affect what is sent.
                    _data.writeByteArray(data);
                    mRemote.transact(Stub.TRANSACTION_sendData, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String exchange(String message) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(message);
                    mRemote.transact(Stub.TRANSACTION_exchange, _data, _reply, 0);
                    _reply.readException();
                    // The answer string is read after the exception header, and a null answer
                    // comes back as null.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void connect(String port, String appKey, String ip) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Written as port, appKey, ip, the parameter order of connect, which the Stub
                    // reads as _arg0 to _arg2.
                    _data.writeString(port);
                    _data.writeString(appKey);
                    _data.writeString(ip);
                    mRemote.transact(Stub.TRANSACTION_connect, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int add(int a, int b) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // a is written before b. For example, add(2, 3) sends 2 and then 3, and
                    // returns whatever int the service wrote back.
                    _data.writeInt(a);
                    _data.writeInt(b);
                    mRemote.transact(Stub.TRANSACTION_add, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getC1CurrentState() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getC1CurrentState, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int startScanC1() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_startScanC1, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int stopScanC1() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_stopScanC1, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int connectC1(String macAddress) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The MAC address goes out as a plain string, and the int reply is returned
                    // unchanged.
                    _data.writeString(macAddress);
                    mRemote.transact(Stub.TRANSACTION_connectC1, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int disconnectC1(String macAddress) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(macAddress);
                    mRemote.transact(Stub.TRANSACTION_disconnectC1, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int disconnectAllC1() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_disconnectAllC1, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public List<BleBean> getC1ConnectedDevice() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<BleBean> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getC1ConnectedDevice, _data, _reply, 0);
                    _reply.readException();
                    // createTypedArrayList reads the count and then each flagged BleBean through
                    // BleBean.CREATOR. A count of -1 gives null, so callers need a null check
                    // before iterating.
                    _result = _reply.createTypedArrayList(BleBean.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void triggerHapticPulse(int deviceType, int millisecondsPerSecond) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // deviceType is written first and then millisecondsPerSecond, both as ints, in
                    // the order the Stub reads them.
                    _data.writeInt(deviceType);
                    _data.writeInt(millisecondsPerSecond);
                    mRemote.transact(Stub.TRANSACTION_triggerHapticPulse, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean connectMutiC1(BleBean left, BleBean right) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Each bean gets its own presence flag. For example, with left set and right
                    // null, the parcel carries 1, name, address, 0.
                    if (left != null) {
                        _data.writeInt(1);
                        left.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (right != null) {
                        _data.writeInt(1);
                        right.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_connectMutiC1, _data, _reply, 0);
                    _reply.readException();
                    // The result is true whenever the Stub wrote a non-zero int.
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean disconnectMutiC1() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_disconnectMutiC1, _data, _reply, 0);
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void registerScanC1ResultCallBack(String tag, IC1ScanResult callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(tag);
                    // Sends the callback's binder, so the service calls back into this process
                    // through that binder, not through this Proxy.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_registerScanC1ResultCallBack, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterScanC1ResultCallBack(String tag, IC1ScanResult callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(tag);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_unregisterScanC1ResultCallBack, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerC1ConnectStateChangeCallBack(String tag, IC1ConnectStateChange callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(tag);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_registerC1ConnectStateChangeCallBack, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterC1ConnectStateChangeCallBack(String tag, IC1ConnectStateChange callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(tag);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_unregisterC1ConnectStateChangeCallBack, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerNDeviceInfoRefreshListener(String tag, INDeviceInfoRefreshData listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(tag);
                    // Device info listeners use the same tag-then-binder layout as every other
                    // register call, under code 69.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_registerNDeviceInfoRefreshListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterNDeviceInfoRefreshListener(String tag, INDeviceInfoRefreshData listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(tag);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_unregisterNDeviceInfoRefreshListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public float getRealHeadYaw() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                float _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getRealHeadYaw, _data, _reply, 0);
                    _reply.readException();
                    // The last call in the interface. It reads the yaw float that the Stub wrote
                    // with writeFloat.
                    _result = _reply.readFloat();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
