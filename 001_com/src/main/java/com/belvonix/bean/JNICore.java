/*
 * Static facade that forwards device, pose, controller, firmware-update and data-feed calls to
 * NativeCoreLib, plus a few alias methods that call those forwards under other names.
 * loadLibFromTinker must run before anything else. It stores the Context used by the height
 * methods, loads the BelvoNixCore library and creates the VrPoseJni instance that the helmet-pose
 * methods use. The class also keeps two heights. One is a Parcel-marshalled NVector3 in an
 * app-private file, read by getX1Hight and updated by saveX1Hight. The other is a float in
 * SharedPreferences. All state is in static fields with no synchronization.
 */
package com.belvonix.bean;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.util.Log;

import com.huawei.vrhandle.VrPoseJni;
import com.tencent.tinker.lib.library.TinkerLoadLibrary;

import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class JNICore {
    private final static String TAG = "JNICore";
    /**
     * Name of the app-private file opened with openFileInput and openFileOutput; it holds one
     * marshalled NVector3 whose y component is the stored X1 height.
     */
    private static final String TAG_INITIALIZED_POSITION = "InitializedPosition";
    /**
     * Set only by loadLibFromTinker. Until then, every method that uses it throws a
     * NullPointerException; getX1Hight and saveX1Hight catch it, but getAirHight and saveAirHight
     * do not.
     */
    private static Context m_context;
    /**
     * Created only in loadLibFromTinker; getHVRHelmetPose, hwHelmetPoseStart and hwHelmetPoseStop
     * dereference it with no null check, so they need that call to have run first.
     */
    private static VrPoseJni mVrPoseJni = null;

    public JNICore() {
    }

    /**
     * Each one-line method from here through getHuaWeiImuData passes its arguments and result
     * unchanged to the static method of the same name on NativeCoreLib.
     */
    public static void deinitSo() { NativeCoreLib.deinitSo(); }

    public static String getHmdChipID() { return NativeCoreLib.getHmdChipID(); }

    public static int getIsInTurnAround() { return NativeCoreLib.getIsInTurnAround(); }

    public static int getNoloHardwareVersionByDeviceType(int deviceType) { return NativeCoreLib.getNoloHardwareVersionByDeviceType(deviceType); }

    public static String getNoloHardwareVersionInfoByDeviceType(int deviceType) { return NativeCoreLib.getNoloHardwareVersionInfoByDeviceType(deviceType); }

    public static int getNoloSoVersion() { return NativeCoreLib.getNoloSoVersion(); }

    public static float getNoloSoftwareVersionByDeviceType(int deviceType) { return NativeCoreLib.getNoloSoftwareVersionByDeviceType(deviceType); }

    public static String getNoloSoftwareVersionInfoByDeviceType(int deviceType) { return NativeCoreLib.getNoloSoftwareVersionInfoByDeviceType(deviceType); }

    public static NTrackedDevicePose getPoseByDeviceType(int deviceType) { return NativeCoreLib.getPoseByDeviceType(deviceType); }

    public static NControllerState getControllerStatesByDeviceType(int deviceType) { return NativeCoreLib.getControllerStatesByDeviceType(deviceType); }

    /**
     * Private, so callers reach it only through getX1RealHeadYaw.
     */
    private static float getRealHeadYaw() { return NativeCoreLib.getRealHeadYaw(); }

    public static int getElectricityByDeviceType(int deviceType) { return NativeCoreLib.getElectricityByDeviceType(deviceType); }

    public static int getElectricityNumberByDeviceType(int deviceType) { return NativeCoreLib.getElectricityNumberByDeviceType(deviceType); }

    public static NQuaternion getXNPredictedHeadPose(float time) { return NativeCoreLib.getXNPredictedHeadPose(time); }

    public static void initSo() { NativeCoreLib.initSo(); }

    public static void initXNSensorSo(Context context) { NativeCoreLib.initXNSensorSo(context); }

    public static void notifiyStartNewGame() { NativeCoreLib.notifiyStartNewGame(); }

    public static void notifyBeginUpdate() { NativeCoreLib.notifyBeginUpdate(); }

    public static void notifyOverUpdate() { NativeCoreLib.notifyOverUpdate(); }

    public static void sendDataToJNI(byte[] data1, byte[] data2) { NativeCoreLib.sendDataToJNI(data1, data2); }

    public static void sendDataToJNIWithOnePackage(byte[] data) { NativeCoreLib.sendDataToJNIWithOnePackage(data); }

    public static void sendDataToJniByPort1(byte[] data) { NativeCoreLib.sendDataToJniByPort1(data); }

    public static void sendDataToJniByPort2(byte[] data) { NativeCoreLib.sendDataToJniByPort2(data); }

    public static void sendDataToJniByPort3(byte[] data) { NativeCoreLib.sendDataToJniByPort3(data); }

    public static void sendDataToJniCv1Pro(byte[] data, int length) { NativeCoreLib.sendDataToJniCv1Pro(data, length); }

    public static void setChannelKey(int channelKey) { NativeCoreLib.setChannelKey(channelKey); }

    public static void setChannelType(int channelType) { NativeCoreLib.setChannelType(channelType); }

    public static void setConectedStatus(int status) { NativeCoreLib.setConectedStatus(status); }

    public static void setDevicePidVid(int pid, int vid) { NativeCoreLib.setDevicePidVid(pid, vid); }

    public static void setHmdTrackingCenter(float x, float y, float z) { NativeCoreLib.setHmdTrackingCenter(x, y, z); }

    public static void setHmdType(int hmdType) { NativeCoreLib.setHmdType(hmdType); }

    public static void setNoloDeviceLowElectricityThreshold(int deviceType, int threshold) { NativeCoreLib.setNoloDeviceLowElectricityThreshold(deviceType, threshold); }

    public static int setPredictionTime(int time) { return NativeCoreLib.setPredictionTime(time); }

    public static void updateCV1ProOrAirHmd(int updateType, String paths) { NativeCoreLib.updateCV1ProOrAirHmd(updateType, paths); }

    public static void updateHandleOrBase(int type, String path) { NativeCoreLib.updateHandleOrBase(type, path); }

    public static NHuaWeiImuData getHuaWeiImuData() { return NativeCoreLib.getHuaWeiImuData(); }

    /**
     * This alias and the two after it add no logic; each calls one forwarding method above, so
     * either name reaches the same NativeCoreLib call.
     */
    public static NQuaternion getPredictedHeadPose(float time) {
        return getXNPredictedHeadPose(time);
    }

    public static float getX1RealHeadYaw() {
        return getRealHeadYaw();
    }

    public static int getX1IsTurnAround() {
        return getIsInTurnAround();
    }

    /**
     * Unlike the aliases around it, this goes through mVrPoseJni rather than NativeCoreLib and
     * returns whatever array that object reports.
     */
    public static float[] getHVRHelmetPose() {
        return mVrPoseJni.getHelmetPose();
    }

    /**
     * These five aliases each call one forwarding method above with the same arguments, adding
     * nothing.
     */
    public static void notifiyHasNewGameStart() {
        notifiyStartNewGame();
    }

    public static void notifyBeginUpdateNrf() {
        notifyBeginUpdate();
    }

    public static void notifyOverUpdateNrf() {
        notifyOverUpdate();
    }

    public static void updateHandleOrBaseNrf(int type, String path) {
        updateHandleOrBase(type, path);
    }

    public static void updateCV1ProOrAirHmdNrf(int updateType, String paths) {
        updateCV1ProOrAirHmd(updateType, paths);
    }

    /**
     * Returns the y component of the stored NVector3, or 1.5 when the file is empty, holds no
     * vector, or cannot be read. On first use the file does not exist, so the
     * FileNotFoundException branch writes a new NVector3 with y set to 0.0 and then returns the
     * initial 1.5. The next call therefore reads back 0.0 unless saveX1Hight has stored a height
     * in between.
     */
    public static float getX1Hight() {
        FileInputStream ois;

        float hight = 1.5F;
        NVector3 iposition = null;
        try {
            ois = m_context.getApplicationContext().openFileInput(TAG_INITIALIZED_POSITION);
            // An empty file counts as no data; the same available() value sizes the buffer for the
            // single read below.
            if (ois.available() <= 0) {
                ois.close();
                return 1.5F;
            }
            byte[] buffer = new byte[ois.available()];
            ois.read(buffer);
            ois.close();
            Parcel vectorParcel = Parcel.obtain();
            //调用unmarshall方法将字节数组转化为parcel对象
            vectorParcel.unmarshall(buffer, 0, buffer.length);
            // Unmarshalling leaves the read position at the end of the data, so it must be rewound
            // to 0 before readParcelable can see the vector.
            vectorParcel.setDataPosition(0);
            iposition = vectorParcel.readParcelable(NVector3.class.getClassLoader());
            vectorParcel.recycle();
            if (iposition == null) {
                return 1.5F;
            }
            hight = iposition.getY();
            return hight;
        } catch (FileNotFoundException e) {
            iposition = new NVector3();
            iposition.setY(0.0F);

            FileOutputStream fo;
            try {
                // Mode 0 is Context.MODE_PRIVATE: the file is created or overwritten and stays
                // private to the app.
                fo = m_context.getApplicationContext().openFileOutput(TAG_INITIALIZED_POSITION, 0);
                BufferedOutputStream out = new BufferedOutputStream(fo);
                Parcel vectorParcel = Parcel.obtain();
                vectorParcel.writeParcelable(iposition, 0);
                // The bytes written are the Parcel's marshalled form, the layout that both
                // getX1Hight and saveX1Hight unmarshall and read with readParcelable.
                out.write(vectorParcel.marshall());
                out.flush();
                out.close();
                fo.flush();
                fo.close();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hight;
    }

    /**
     * Replaces only the y component of the stored vector and keeps its x and z. A negative height
     * is ignored. The file must already exist: if it is missing, or holds no vector so oldSaveData
     * is null, the exception is caught and nothing is written. getX1Hight is what creates the
     * file.
     */
    public static void saveX1Hight(float hight) {
        Log.d(TAG, "saveX1Hight.......");
        if (hight < 0.0F) {
            return;
        }

        FileInputStream ois;
        NVector3 iposition = new NVector3();

        try {
            ois = m_context.getApplicationContext().openFileInput(TAG_INITIALIZED_POSITION);
            byte[] buffer = new byte[ois.available()];
            ois.read(buffer);
            ois.close();
            Parcel vectorParcel = Parcel.obtain();
            vectorParcel.unmarshall(buffer, 0, buffer.length);
            vectorParcel.setDataPosition(0);
            NVector3 oldSaveData = vectorParcel.readParcelable(NVector3.class.getClassLoader());
            vectorParcel.recycle();
            iposition.setZ(oldSaveData.getZ());
            iposition.setX(oldSaveData.getX());
            iposition.setY(hight);

            // The file is rewritten in private mode with the merged vector, replacing the previous
            // bytes.
            FileOutputStream fo = m_context.getApplicationContext().openFileOutput(TAG_INITIALIZED_POSITION, 0);
            BufferedOutputStream out = new BufferedOutputStream(fo);
            Parcel vectorParcel2 = Parcel.obtain();
            vectorParcel2.writeParcelable(iposition, 0);
            out.write(vectorParcel2.marshall());
            out.flush();
            out.close();
            fo.flush();
            fo.close();

            Log.d(TAG, "saveX1Hight......." + iposition.getX() + "|" + iposition.getY() + "|" + iposition.getZ());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Kept apart from the X1 height, in a private SharedPreferences file under the key AirHight;
     * returns 0.0 if nothing was ever saved.
     */
    public static float getAirHight() {
        SharedPreferences config = m_context.getSharedPreferences("noloHightConfig", Context.MODE_PRIVATE); //私有数据
        float hight = config.getFloat("AirHight", 0.0F);
        return hight;
    }

    /**
     * commit writes synchronously and its boolean result is ignored; negative values are stored as
     * given, unlike in saveX1Hight.
     */
    public static void saveAirHight(float hight) {
        SharedPreferences config = m_context.getSharedPreferences("noloHightConfig", Context.MODE_PRIVATE); //私有数据
        SharedPreferences.Editor editor = config.edit();//获取编辑器
        editor.putFloat("AirHight", hight);
        editor.commit();
    }

    public static void hwHelmetPoseStart() {
        mVrPoseJni.helmetPoseStart();
    }
    public static void hwHelmetPoseStop() {
        mVrPoseJni.helmetPoseStop();
    }

    /**
     * Alias of initXNSensorSo with the same Context.
     */
    public static void initXNSensor(Context context) {
        initXNSensorSo(context);
    }

    /**
     * Order matters. The context is stored first, then the ABI-specific library is installed so
     * System.loadLibrary can find "BelvoNixCore", and only then are the native methods usable.
     */
    public static void loadLibFromTinker(Context context, String libName) {
        // Set first, so the height methods have a Context even if a later loading step throws.
        m_context = context;
        TinkerLoadLibrary.installNavitveLibraryABI(context.getApplicationContext(), libName);
        System.loadLibrary("BelvoNixCore");
        // 华为sdk
        mVrPoseJni = new VrPoseJni(context.getApplicationContext());
        VrPoseJni.loadlibs();
    }
}
