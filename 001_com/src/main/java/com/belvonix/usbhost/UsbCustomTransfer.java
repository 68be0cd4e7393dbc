/*
 * Bridges an Android app and a native tracking library for a headset, two hand controllers and a
 * base station. Most methods pass straight through to static JNICore calls. The rest are entry
 * points that look up a registered listener and push data to it. Listeners live in public fields
 * filled by set methods, and each dispatch method returns silently when its listener is null, so
 * events that arrive before registration are dropped. Refresh dispatches build NControllerData,
 * NDeviceInfoData or NFullData objects by querying native code per device index (0 headset, 1 left
 * controller, 2 right controller, 3 base station), and noloHmdPositonDataMethod packs coordinates
 * into a 64-byte packet for its listener.
 */
package com.belvonix.usbhost;

import android.content.Context;
import android.util.Log;

import com.belvonix.bean.JNICore;
import com.belvonix.bean.NControllerData;
import com.belvonix.bean.NControllerState;
import com.belvonix.bean.NDeviceInfoData;
import com.belvonix.bean.NFullData;
import com.belvonix.bean.NHuaWeiImuData;
import com.belvonix.bean.NQuaternion;
import com.belvonix.bean.NTrackedDevicePose;

/**
 * The constructor is private and only getInstance calls it, so every object of this type is the
 * singleton, and `this` and `instance` refer to the same object inside its methods.
 */
public class UsbCustomTransfer {

    /**
     * Log tag used only when getInstance creates the object.
     */
    private static final String TAG = "UsbCustomTransfer";
    /**
     * 定义回调函数
     */
    public VrHomeCallback mVrHomeCallback;
    /**
     * The listener fields are public and can be replaced directly or through the matching set
     * method. Storing null mutes the matching dispatch method instead of making it fail.
     */
    public LongPressMenuMessage mLongPressMenuMessage;
    public ControllerDeviceStatus mControllerDeviceStatus;
    public NDeviceInfoRefreshData mDeviceInfoDataCallBack;
    public NControllerRefreshData mBaseHandleDataCallBack;
    public NControllerRefreshData mHmdHandleDataCallBack;
    public NControllerRefreshData mLeftHandleDataCallBack;
    public NControllerRefreshData mRightHandleDataCallBack;
    public NoloDeviceVersionMessage mNoloDeviceVersionMessage;
    public NoloDeviceLowElectricityAlert mNoloDeviceLowElectricityAlert;
    /**
     * Receives the 64-byte packet built by noloHmdPositonDataMethod.
     */
    public NoloBytesDataCallback mHmdPositonDataForCalibrationCallBack;
    public NoloRefreshData mNoloRefreshData;
    public IUpdateNrfResult updateNrfResultCallBack;
    public IUpdateNrfPercent updateNrfPercentCallBack;
    public IUpdateNrfWriteData updateNrfWriteDataCallBack;
    /**
     * Volatile, so a value written inside the synchronized getInstance is seen by threads that
     * later read this field directly, as the dispatch methods do through instance.
     */
    public static volatile UsbCustomTransfer instance = null;

    /**
     * Creates the object lazily on the first call. It is synchronized so that two concurrent first
     * callers cannot build two objects, and it never returns null.
     */
    public static synchronized UsbCustomTransfer getInstance() {
        {
            if (instance == null) {
                Log.d(TAG, "getInstance: UsbCustomTransfer");
                instance = new UsbCustomTransfer();
            }
            return instance;
        }
    }

    private UsbCustomTransfer() {
    }

    public void InitXNSensor(Context context){};

    /**
     * From native
     * 加载so
     */
    public void initSO() {
        JNICore.initSo();
    }

    /**
     * From activity
     * 卸载so
     */
    public void deinitSO() {
        JNICore.deinitSo();
    }

    /**
     * From native
     * 返回so定义协议
     *
     * @return
     */
    public int getNoloSoVersion() {
        return JNICore.getNoloSoVersion();
    }

    /**
     * From Activity
     * 用户调用peocess数据(可以使用线程池)
     *
     * @param dataPackage
     * @param packageLenth
     */
    public void sendDataToResolve(byte[] dataPackage, byte[] packageLenth) {
        // Both arrays go to native code unchanged; the lengths held in packageLenth are
        // interpreted there and not checked here.
        JNICore.sendDataToJNI(dataPackage, packageLenth);
    }

    /**
     * From Activity
     * 空实现
     *
     * @param dataPackage
     */
    public void sendDataToResolveCV1PRO(byte[] dataPackage, int packageLenth){

    };

    /**
     * From Activity
     * 用户调用peocess数据
     *
     * @param dataPackage
     */
    public void sendDataToResolveWithOnePackage(byte[] dataPackage) {
        // Single-buffer variant: the whole packet goes to native code in one array, with no
        // separate length array.
        JNICore.sendDataToJNIWithOnePackage(dataPackage);
    }

    /**
     * From Activity
     * 处理设备状态
     * int 设备类型  int 状态
     */
    public void getControllerDeviceStatusMethod(int deviceType, int deviceStatus) {
        // getInstance() never returns null, so this guard always passes; its only effect is to
        // make sure the singleton exists before the listener is read.
        if (getInstance() == null)
            return;
        if (mControllerDeviceStatus == null)
            return;
        // Reads the listener through `this`, where the sibling dispatch methods read it through
        // instance; both name the same object.
        this.mControllerDeviceStatus.bootUpOrDown(deviceType, deviceStatus);
    }

    /**
     * From Activity
     * 处理长按menu键的信息
     * int 设备类型
     */
    public void getLongPressMenuMessage(int deviceType) {
        if (getInstance() == null)
            return;
        if (instance.mLongPressMenuMessage == null)
            return;
        // The deviceType is passed through unchanged, with no range check here.
        instance.mLongPressMenuMessage.onCallback(deviceType);
    }

    /**
     * From Activity
     * 处理长按menu键的VRHOME信息
     * int 设备类型
     */
    public void vrHomeCallBack(int deviceType) {
        if (getInstance() == null)
            return;
        if (instance.mVrHomeCallback == null)
            return;
        instance.mVrHomeCallback.onCallback(deviceType);
    }

    /**
     * From Activity
     * 处理设备电量过低
     * int 设备类型
     */
    public void getNoloDeviceLowElectricityAlert(int deviceType) {
        if (getInstance() == null)
            return;
        if (instance.mNoloDeviceLowElectricityAlert == null)
            return;
        instance.mNoloDeviceLowElectricityAlert.onCallback(deviceType);
    }

    /**
     * From Activity
     * 获取版本信息
     * int 设备类型
     */
    public void getNoloDeviceVersionMessage(int deviceType) {
        if (getInstance() == null)
            return;
        if (instance.mNoloDeviceVersionMessage == null)
            return;
        instance.mNoloDeviceVersionMessage.onCallback(deviceType);
    }

    /**
     * From Activity
     * 返回所有设备的电量，硬件版本，软件版本，位姿和状态
     * int 设备类型
     */
    public void getNoloRefreshDataMethod(int deviceType) {
        if (getInstance() == null)
            return;
        if (instance.mNoloRefreshData == null)
            return;
        // onCallback fires first with the raw device type. The snapshot below is then built and
        // delivered through refreshFullData, so the listener receives both calls, in that order,
        // on the caller's thread.
        instance.mNoloRefreshData.onCallback(deviceType);
        // Six properties (level, value, hardware version, software version, pose, state) are
        // queried for each of the four indices, which makes twenty-four native calls per refresh.
        NFullData nFullOneControllerData = new NFullData();
        nFullOneControllerData.setHmdElectricity(getElectricityByDeviceType(0));
        nFullOneControllerData.setLeftControllerElectricity(getElectricityByDeviceType(1));
        nFullOneControllerData.setRightControllerElectricity(getElectricityByDeviceType(2));
        nFullOneControllerData.setBaseStationElectricity(getElectricityByDeviceType(3));
        nFullOneControllerData.setHmdElectricityValue(getElectricityValueByDeviceType(0));
        nFullOneControllerData.setLeftControllerElectricityValue(getElectricityValueByDeviceType(1));
        nFullOneControllerData.setRightControllerElectricityValue(getElectricityValueByDeviceType(2));
        nFullOneControllerData.setBaseStationElectricityValue(getElectricityValueByDeviceType(3));
        nFullOneControllerData.setHmdNoloHardwareVersion(getNoloHardwareVersionByDeviceType(0));
        nFullOneControllerData.setLeftControllerNoloHardwareVersion(getNoloHardwareVersionByDeviceType(1));
        nFullOneControllerData.setRightControllerNoloHardwareVersion(getNoloHardwareVersionByDeviceType(2));
        nFullOneControllerData.setBaseStationNoloHardwareVersion(getNoloHardwareVersionByDeviceType(3));
        nFullOneControllerData.setHmdNoloSoftwareVersion(getNoloSoftwareVersionByDeviceType(0));
        nFullOneControllerData.setLeftControllerNoloSoftwareVersion(getNoloSoftwareVersionByDeviceType(1));
        nFullOneControllerData.setRightControllerNoloSoftwareVersion(getNoloSoftwareVersionByDeviceType(2));
        nFullOneControllerData.setBaseStationNoloSoftwareVersion(getNoloSoftwareVersionByDeviceType(3));
        nFullOneControllerData.setHmdPose(getPoseByDeviceType(0));
        nFullOneControllerData.setLeftControllerPose(getPoseByDeviceType(1));
        nFullOneControllerData.setRightControllerPose(getPoseByDeviceType(2));
        nFullOneControllerData.setBaseStationPose(getPoseByDeviceType(3));
        nFullOneControllerData.setHmdState(getControllerStatesByDeviceType(0));
        nFullOneControllerData.setLeftControllerState(getControllerStatesByDeviceType(1));
        nFullOneControllerData.setRightControllerState(getControllerStatesByDeviceType(2));
        nFullOneControllerData.setBaseStationState(getControllerStatesByDeviceType(3));
        // Delivered only after every field above has been filled.
        instance.mNoloRefreshData.refreshFullData(nFullOneControllerData);
    }

    /**
     * From Activity
     * 返回基站的信息(电量，位姿，状态)
     * int 设备类型
     */
    public void baseHandleRefreshDataCallBack(int deviceType) {
        if (getInstance() == null)
            return;
        if (mBaseHandleDataCallBack == null)
            return;
        // The deviceType argument is not read; the base station index 3 is fixed for state, pose
        // and both battery readings.
        NControllerData nControllerData = new NControllerData();
        nControllerData.setnControllerState(getControllerStatesByDeviceType(3));
        nControllerData.setnTrackedPose(getPoseByDeviceType(3));
        nControllerData.setnElectricityLevel(getElectricityByDeviceType(3));
        nControllerData.setnElectricityValue(getElectricityValueByDeviceType(3));
        mBaseHandleDataCallBack.refreshNControllerData(nControllerData);
    }

    /**
     * From Activity
     * 返回头盔的信息(电量，位姿，状态)
     * int 设备类型
     */
    public void hmdHandleRefreshDataCallBack(int deviceType) {
        if (getInstance() == null)
            return;
        if (mHmdHandleDataCallBack == null)
            return;
        // Same pattern as the base station refresh, fixed to index 0 whatever deviceType is
        // passed.
        NControllerData nControllerData = new NControllerData();
        nControllerData.setnControllerState(getControllerStatesByDeviceType(0));
        nControllerData.setnTrackedPose(getPoseByDeviceType(0));
        nControllerData.setnElectricityLevel(getElectricityByDeviceType(0));
        nControllerData.setnElectricityValue(getElectricityValueByDeviceType(0));
        mHmdHandleDataCallBack.refreshNControllerData(nControllerData);
    }

    /**
     * From Activity
     * 返回左手柄的信息(电量，位姿，状态)
     * int 设备类型
     */
    public void leftHandleRefreshDataCallBack(int deviceType) {
        if (getInstance() == null)
            return;
        if (mLeftHandleDataCallBack == null)
            return;
        // Fixed to index 1 whatever deviceType is passed.
        NControllerData nControllerData = new NControllerData();
        nControllerData.setnControllerState(getControllerStatesByDeviceType(1));
        nControllerData.setnTrackedPose(getPoseByDeviceType(1));
        nControllerData.setnElectricityLevel(getElectricityByDeviceType(1));
        nControllerData.setnElectricityValue(getElectricityValueByDeviceType(1));
        mLeftHandleDataCallBack.refreshNControllerData(nControllerData);
    }

    /**
     * From Activity
     * 返回右手柄的信息(电量，位姿，状态)
     * int 设备类型
     */
    public void rightHandleRefreshDataCallBack(int deviceType) {
        if (getInstance() == null)
            return;
        if (mRightHandleDataCallBack == null)
            return;
        // Fixed to index 2 whatever deviceType is passed.
        NControllerData nControllerData = new NControllerData();
        nControllerData.setnControllerState(getControllerStatesByDeviceType(2));
        nControllerData.setnTrackedPose(getPoseByDeviceType(2));
        nControllerData.setnElectricityLevel(getElectricityByDeviceType(2));
        nControllerData.setnElectricityValue(getElectricityValueByDeviceType(2));
        mRightHandleDataCallBack.refreshNControllerData(nControllerData);
    }

    /**
     * From Activity
     * 返回设备信息
     * int 设备类型
     */
    public void deviceInfoRefreshDataCallBack(int deviceType) {
        if (getInstance() == null)
            return;
        if (mDeviceInfoDataCallBack == null)
            return;
        // Gathers only the hardware and software versions, for all four indices; the deviceType
        // argument is not read.
        NDeviceInfoData nDeviceInfoData = new NDeviceInfoData();
        nDeviceInfoData.setBaseStationNoloHardwareVersion(getNoloHardwareVersionByDeviceType(3));
        nDeviceInfoData.setBaseStationNoloSoftwareVersion(getNoloSoftwareVersionByDeviceType(3));
        nDeviceInfoData.setHmdNoloHardwareVersion(getNoloHardwareVersionByDeviceType(0));
        nDeviceInfoData.setHmdNoloSoftwareVersion(getNoloSoftwareVersionByDeviceType(0));
        nDeviceInfoData.setLeftControllerNoloHardwareVersion(getNoloHardwareVersionByDeviceType(1));
        nDeviceInfoData.setLeftControllerNoloSoftwareVersion(getNoloSoftwareVersionByDeviceType(1));
        nDeviceInfoData.setRightControllerNoloHardwareVersion(getNoloHardwareVersionByDeviceType(2));
        nDeviceInfoData.setRightControllerNoloSoftwareVersion(getNoloSoftwareVersionByDeviceType(2));
        mDeviceInfoDataCallBack.refreshNDeviceInfoData(nDeviceInfoData);
    }

    /**
     * From Natvie
     * 获取当前头盔的实时坐标
     */
    public float[] getHVRHelmetPose() {
        // Returns the array exactly as native code produces it; its length and layout are defined
        // there.
        return JNICore.getHVRHelmetPose();
    }

    public String getHmdChipID() {
        return JNICore.getHmdChipID();
    }

    /**
     * From Native
     * 启动华为手机插件获取位置信息
     */
    public void hwHelmetPoseStart() {
        JNICore.hwHelmetPoseStart();
    }

    /**
     * From Native
     * 暂停华为手机插件获取位置信息
     */
    public void hwHelmetPoseStop() {
        JNICore.hwHelmetPoseStop();
    }


    /**
     * Replaces any earlier progress listener; passing null stops updateNrfPercent from forwarding.
     */
    public void setUpdateNrfPercentMethod(IUpdateNrfPercent mUpdateNrfReq) {
        this.updateNrfPercentCallBack = mUpdateNrfReq;
    }

    /**
     * The progress value reaches the listener without clamping or scaling.
     */
    public void updateNrfPercent(float percent) {
        if (getInstance() == null)
            return;
        if (updateNrfPercentCallBack == null)
            return;
        this.updateNrfPercentCallBack.onUpdatePercent(percent);
    }

    public void setUpdateNrfResultMethod(IUpdateNrfResult mUpdateNrfResult) {
        this.updateNrfResultCallBack = mUpdateNrfResult;
    }

    /**
     * Both ints pass on unchanged: the first goes into onUpdateResult's deviceType parameter and
     * the second into code.
     */
    public void updateNrfResult(int percent, int result) {
        if (getInstance() == null)
            return;
        if (updateNrfResultCallBack == null)
            return;
        this.updateNrfResultCallBack.onUpdateResult(percent, result);
    }

    public interface IUpdateNrfResult {
        void onUpdateResult(int deviceType, int code);
    }

    public interface IUpdateNrfPercent {
        void onUpdatePercent(float percent);
    }

    /**
     * Passes on the same array reference it received, so any change the listener makes is visible
     * to the caller.
     */
    public void updateNrfWriteData(byte[] jniData) {
        if (getInstance() == null)
            return;
        if (updateNrfWriteDataCallBack == null)
            return;
        this.updateNrfWriteDataCallBack.writeData(jniData);
    }

    public void setUpdateNrfWriteDataMethod(IUpdateNrfWriteData writeData) {
        this.updateNrfWriteDataCallBack = writeData;
    }

    public interface IUpdateNrfWriteData {
        void writeData(byte[] jniData);
    }

    /**
     * From APP
     * native调用该方法，传输定位所需数据
     * int 相机编号   float x2d坐标   float y2d坐标   float z2d坐标
     */
    public void noloHmdPositonDataMethod(int whichCamera, float x2d, float y2d, float z2d) {
        if (getInstance() == null)
            return;
        if (mHmdPositonDataForCalibrationCallBack == null)
            return;
        // Packet layout: bytes 0-1 are 0xAA 0x55. Byte 2 is the high byte of packet_len (64 >> 8 =
        // 0), byte 3 is the low byte of switch_len (2), and byte 4 is the high byte of codeKey
        // (0x2900 >> 8 = 0x29). Byte 5 holds the camera number and bytes 6-11 hold three
        // little-endian 16-bit coordinates. Bytes 12-63 stay zero from array allocation.
        short packet_len = 64;
        short switch_len = 2;
        short codeKey = 0x2900;
        byte[] bluetoothData = new byte[packet_len];
        bluetoothData[0] = (byte) 0xAA;
        bluetoothData[1] = (byte) 0x55;
        bluetoothData[2] = (byte) (packet_len >> 8 & 0xff);
        bluetoothData[3] = (byte) (switch_len >> 0 & 0xff);
        bluetoothData[4] = (byte) (codeKey >> 8 & 0xff);
        // The cast keeps only the low 8 bits of whichCamera; for example 257 becomes 1.
        bluetoothData[5] = (byte) whichCamera;//曝光相机编号

        //第一个相机的二维坐标x
        int x2dTag = (int) (x2d * 10000);
        // x is scaled by 10000 and truncated toward zero, and the short cast then keeps only the
        // low 16 bits, so only inputs within about ±3.2767 keep their value. For example 0.5 gives
        // 5000 = 0x1388, stored as 0x88 then 0x13, while 4.0 gives 40000, which wraps to -25536.
        short shortX2d = (short) x2dTag;
        int x2dLength = 2;
        byte[] x2dByte = new byte[x2dLength];
        // Offset 0 writes the low byte first and offset 8 the high byte second, which gives
        // little-endian order in the packet.
        for (int i = 0; i < x2dLength; i++) {
            int offset = i * 8;
            x2dByte[i] = (byte) (shortX2d >> offset & 0xff);
        }
        bluetoothData[6] = x2dByte[0];
        bluetoothData[7] = x2dByte[1];

        // y is negated before scaling, so its sign is flipped compared with x and z. For example
        // y2d = 0.25 gives -2500, the short 0xF63C, stored as 0x3C then 0xF6.
        int y2dTag = (int) (-y2d * 10000);
        short shortY2d = (short) y2dTag;
        int y2dLength = 2;
        byte[] y2dByte = new byte[y2dLength];
        for (int i = 0; i < y2dLength; i++) {
            int offset = i * 8;
            y2dByte[i] = (byte) (shortY2d >> offset & 0xff);
        }
        bluetoothData[8] = y2dByte[0];
        bluetoothData[9] = y2dByte[1];


        // z uses the same scaling, truncation and 16-bit wrap as x, with no sign flip. For example
        // -0.5 gives -5000 = 0xEC78, stored as 0x78 then 0xEC.
        int z2dTag = (int) (z2d * 10000);
        short shortZ2d = (short) z2dTag;
        int z2dLength = 2;
        byte[] z2dByte = new byte[z2dLength];
        for (int j = 0; j < z2dLength; j++) {
            int offset = j * 8;
            z2dByte[j] = (byte) (shortZ2d >> offset & 0xff);
        }
        bluetoothData[10] = z2dByte[0];
        bluetoothData[11] = z2dByte[1];
        // Delivered synchronously; the listener gets the only reference to this newly allocated
        // array.
        mHmdPositonDataForCalibrationCallBack.noloBytesData(bluetoothData);
    }

    /**
     * The three port variants hand the array to three separate JNICore entry points, and nothing
     * here checks or copies it.
     */
    public void sendDataToJniByPort1(byte[] jniData) {

        JNICore.sendDataToJniByPort1(jniData);
    }

    public void sendDataToJniByPort2(byte[] jniData) {
        JNICore.sendDataToJniByPort2(jniData);
    }

    public void sendDataToJniByPort3(byte[] jniData) {
        JNICore.sendDataToJniByPort3(jniData);
    }

    /**
     * These getters use the same device indices as the refresh methods (0 headset, 1 left, 2
     * right, 3 base station). Out-of-range values go to native code unchecked.
     */
    public int getNoloHardwareVersionByDeviceType(int deviceType) {
        return JNICore.getNoloHardwareVersionByDeviceType(deviceType);
    }

    /**
     * Returns the software version as a float; getNoloSoftwareVersionInfoByDeviceType returns it
     * as a String.
     */
    public float getNoloSoftwareVersionByDeviceType(int deviceType) {
        return JNICore.getNoloSoftwareVersionByDeviceType(deviceType);
    }

    public int getElectricityByDeviceType(int deviceType) {
        return JNICore.getElectricityByDeviceType(deviceType);
    }

    /**
     * Backed by JNICore.getElectricityNumberByDeviceType, a separate native query from the level
     * returned by getElectricityByDeviceType.
     */
    public int getElectricityValueByDeviceType(int deviceType) {
        return JNICore.getElectricityNumberByDeviceType(deviceType);
    }

    public NControllerState getControllerStatesByDeviceType(int deviceType) {
        return JNICore.getControllerStatesByDeviceType(deviceType);
    }

    public NTrackedDevicePose getPoseByDeviceType(int deviceType) {
        return JNICore.getPoseByDeviceType(deviceType);
    }


    public String getNoloSoftwareVersionInfoByDeviceType(int deviceType) {
        return JNICore.getNoloSoftwareVersionInfoByDeviceType(deviceType);
    }

    public String getNoloHardwareVersionInfoByDeviceType(int deviceType) {
        return JNICore.getNoloHardwareVersionInfoByDeviceType(deviceType);
    }

    public void setLeftHandleRefreshDataCallBack(NControllerRefreshData mNControllerRefreshData) {
        this.mLeftHandleDataCallBack = mNControllerRefreshData;
    }

    public void setRightHandleRefreshDataCallBack(NControllerRefreshData mNControllerRefreshData) {
        this.mRightHandleDataCallBack = mNControllerRefreshData;
    }

    public void setHmdHandleRefreshDataCallBack(NControllerRefreshData mNControllerRefreshData) {
        this.mHmdHandleDataCallBack = mNControllerRefreshData;
    }

    public void setDeviceInfoRefreshDataCallBack(NDeviceInfoRefreshData mDeviceInfoDataCallBack) {
        this.mDeviceInfoDataCallBack = mDeviceInfoDataCallBack;
    }

    public void setNoloDeviceVersionMessageCallback(NoloDeviceVersionMessage mNoloDeviceVersionMessage) {
        this.mNoloDeviceVersionMessage = mNoloDeviceVersionMessage;
    }

    public void setVrHomeCallback(VrHomeCallback mVrHomeCallback) {
        this.mVrHomeCallback = mVrHomeCallback;
    }

    public void setLongPressMenuMessage(LongPressMenuMessage mLongPressMenuMessage) {
        this.mLongPressMenuMessage = mLongPressMenuMessage;
    }

    public void setControllerDeviceStatusMethod(ControllerDeviceStatus mControllerDeviceStatus) {
        this.mControllerDeviceStatus = mControllerDeviceStatus;
    }

    public void setNoloDeviceLowElectricityAlert(NoloDeviceLowElectricityAlert mNoloDeviceLowElectricityAlert) {
        this.mNoloDeviceLowElectricityAlert = mNoloDeviceLowElectricityAlert;
    }

    /**
     * The per-device threshold goes to native code; nothing is cached on the Java side.
     */
    public void setNoloDeviceLowElectricityThreshold(int deviceType, int threshold) {
        JNICore.setNoloDeviceLowElectricityThreshold(deviceType, threshold);
    }

    public void setBaseHandleRefreshDataCallBack(NControllerRefreshData mBaseHandleDataCallBack) {
        this.mBaseHandleDataCallBack = mBaseHandleDataCallBack;
    }

    public void setHmdPositonDataForCalibrationMethod(NoloBytesDataCallback mHmdPositonData) {
        this.mHmdPositonDataForCalibrationCallBack = mHmdPositonData;
    }

    public void setNoloRefreshDataMethod(NoloRefreshData mNoloRefreshData) {
        this.mNoloRefreshData = mNoloRefreshData;
    }

    // 定义一个回调函数的接口
    public interface VrHomeCallback {
        void onCallback(int deviceType);
    }

    // 定义一个回调函数的接口
    public interface NoloDeviceVersionMessage {
        void onCallback(int deviceType);
    }

    // 定义一个回调函数的接口
    public interface LongPressMenuMessage {
        void onCallback(int deviceType);
    }

    // 定义一个回调函数的接口
    public interface ControllerDeviceStatus {
        void bootUpOrDown(int deviceType, int deviceStatus);
    }

    // 定义一个回调函数的接口
    public interface NoloDeviceLowElectricityAlert {
        void onCallback(int deviceType);
    }

    public interface NDeviceInfoRefreshData {
        void refreshNDeviceInfoData(NDeviceInfoData nDeviceInfoData);
        void onCallback(int deviceType);
    }

    public interface NoloRefreshData {
        void onCallback(int deviceType);
        void refreshFullData(NFullData nFullData);
    }

    // 定义一个回调函数的接口
    public interface NControllerRefreshData {
        void refreshNControllerData(NControllerData nControllerData);
        void onCallback(int deviceType);
    }

    // 定义一个回调函数的接口
    public interface NoloBytesDataCallback {
        void noloBytesData(byte[] bytesData);
    }

    /**
     * The ordinals are OTHER 0, VRGlASS 1 and NOLOX1 2. setChannelType takes a plain int, and
     * nothing in this class converts between the two.
     */
    public enum EChannelType {
        OTHER,
        VRGlASS,
        NOLOX1,
    }

    public void setChannelType(int channelType) {
        JNICore.setChannelType(channelType);
    }

    public void setHmdType(int hmdType) {
        JNICore.setHmdType(hmdType);
    }

    /**
     * fileType and filePath reach native code unvalidated; the path is not checked for existence
     * here.
     */
    public void updateCV1ProOrAirHmd(int fileType, String filePath) {
        JNICore.updateCV1ProOrAirHmdNrf(fileType, filePath);
    }

    public void updateHandleOrBase(int fileType, String filePath) {
        JNICore.updateHandleOrBaseNrf(fileType, filePath);
    }

    /**
     * A plain native notification, like notifyOverUpdateNrf; this class keeps no update state
     * between the two calls.
     */
    public void notifyBeginUpdateNrf() {
        JNICore.notifyBeginUpdateNrf();
    }

    public void notifyOverUpdateNrf() {
        JNICore.notifyOverUpdateNrf();
    }

    /**
     * pid and vid are forwarded as given, with no range check on the Java side.
     */
    public void setDevicePidVid(int pid, int vid) {
        JNICore.setDevicePidVid(pid, vid);
    }

    public void setSoConectedStatus(int status) {
        JNICore.setConectedStatus(status);
    }

    public void saveAirHight(float height) {
        JNICore.saveAirHight(height);
    }

    public float getAirHight() {
        return JNICore.getAirHight();
    }

    public void saveX1Hight(float height) {
        JNICore.saveX1Hight(height);
    }

    public void setHmdTrackingCenter(float y, float p, float r) {
        JNICore.setHmdTrackingCenter(y, p, r);
    }

    public float getXiHight() {
        return JNICore.getX1Hight();
    }

    public void notifiyStartNewGame() {
        JNICore.notifiyHasNewGameStart();
    }

    /**
     * Casting to char keeps the low 16 bits as an unsigned value from 0 to 65535 before widening
     * back to int. For example -1 becomes 65535 and 70000 becomes 4464.
     */
    public int getUint16(int value) {
        //强制转换，防止补码
        return (char) value;
    }

    public NHuaWeiImuData getHuaWeiImuData() {
        return JNICore.getHuaWeiImuData();
    }

    /**
     * The float goes straight to native prediction code, which decides its unit; the result comes
     * back as an NQuaternion.
     */
    public NQuaternion getPredictedHeadPose(float f) {
        return JNICore.getPredictedHeadPose(f);
    }

    /**
     * Returns the native call's int result unchanged.
     */
    public int setPredictionTime(int timeCount) {
        return JNICore.setPredictionTime(timeCount);
    }

    /**
     * Activity调用，x1检测到的转头方向
     */
    public int getIsTurnAround() {
        return JNICore.getX1IsTurnAround();
    }

    /**
     * Activity调用，x1获取真实的头盔的朝向角度
     */
    public float getRealHeadYaw() {
        return JNICore.getX1RealHeadYaw();
    }
}
