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

/**
 * Static bridge to the native tracking library plus a few locally stored heights.
 * loadLibFromTinker must run first, because it sets m_context and mVrPoseJni, which the storage
 * and helmet-pose helpers use.
 */
public class JNICore {
    private final static String TAG = "JNICore";
    private static final String TAG_INITIALIZED_POSITION = "InitializedPosition";
    private static Context m_context;
    private static VrPoseJni mVrPoseJni = null;

    public JNICore() {
    }

    public static native void deinitSo();

    public static native String getHmdChipID();

    public static native int getIsInTurnAround();

    public static native int getNoloHardwareVersionByDeviceType(int deviceType);

    public static native String getNoloHardwareVersionInfoByDeviceType(int deviceType);

    public static native int getNoloSoVersion();

    public static native float getNoloSoftwareVersionByDeviceType(int deviceType);

    public static native String getNoloSoftwareVersionInfoByDeviceType(int deviceType);

    public static native NTrackedDevicePose getPoseByDeviceType(int deviceType);

    public static native NControllerState getControllerStatesByDeviceType(int deviceType);

    private static native float getRealHeadYaw();

    public static native int getElectricityByDeviceType(int deviceType);

    public static native int getElectricityNumberByDeviceType(int deviceType);

    public static native NQuaternion getXNPredictedHeadPose(float time);

    public static native void initSo();

    public static native void initXNSensorSo(Context context);

    public static native void notifiyStartNewGame();

    public static native void notifyBeginUpdate();

    public static native void notifyOverUpdate();

    public static native void sendDataToJNI(byte[] data1, byte[] data2);

    public static native void sendDataToJNIWithOnePackage(byte[] data);

    public static native void sendDataToJniByPort1(byte[] data);

    public static native void sendDataToJniByPort2(byte[] data);

    public static native void sendDataToJniByPort3(byte[] data);

    public static native void sendDataToJniCv1Pro(byte[] data, int length);

    public static native void setChannelKey(int channelKey);

    public static native void setChannelType(int channelType);

    public static native void setConectedStatus(int status);

    public static native void setDevicePidVid(int pid, int vid);

    public static native void setHmdTrackingCenter(float x, float y, float z);

    public static native void setHmdType(int hmdType);

    public static native void setNoloDeviceLowElectricityThreshold(int deviceType, int threshold);

    public static native int setPredictionTime(int time);

    public static native void updateCV1ProOrAirHmd(int updateType, String paths);

    public static native void updateHandleOrBase(int type, String path);

    public static native NHuaWeiImuData getHuaWeiImuData();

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
     * mVrPoseJni is only assigned in loadLibFromTinker, so this and the hwHelmetPose helpers need
     * that call first.
     */
    public static float[] getHVRHelmetPose() {
        return mVrPoseJni.getHelmetPose();
    }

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
     * Returns the Y of the NVector3 stored in the private file "InitializedPosition". It returns
     * 1.5 when the file is empty, holds no vector or fails to read. When the file is missing, it
     * creates one holding Y = 0 but still returns 1.5, so only the next call returns 0.
     */
    public static float getX1Hight() {
        FileInputStream ois;

        float hight = 1.5F;
        NVector3 iposition = null;
        try {
            ois = m_context.getApplicationContext().openFileInput(TAG_INITIALIZED_POSITION);
            // An empty file falls back to 1.5 instead of unmarshalling zero bytes.
            if (ois.available() <= 0) {
                return 1.5F;
            }
            // The whole file is read into one buffer sized by available().
            byte[] buffer = new byte[ois.available()];
            ois.read(buffer);
            Parcel vectorParcel = Parcel.obtain();
            //调用unmarshall方法将字节数组转化为parcel对象
            vectorParcel.unmarshall(buffer, 0, buffer.length);
            // unmarshall leaves the position at the end of the data, so it is reset before
            // reading.
            vectorParcel.setDataPosition(0);
            iposition = vectorParcel.readParcelable(NVector3.class.getClassLoader());
            ois.close();
            if (iposition == null) {
                return 1.5F;
            }
            hight = iposition.getY();
            return hight;
        } catch (FileNotFoundException e) {
            // The first-run record starts at the origin; saveX1Hight later reads its X and Z back.
            iposition = new NVector3();
            iposition.setY(0.0F);

            FileOutputStream fo;
            try {
                // Mode 0 is Context.MODE_PRIVATE, which replaces any existing file.
                fo = m_context.getApplicationContext().openFileOutput(TAG_INITIALIZED_POSITION, 0);
                BufferedOutputStream out = new BufferedOutputStream(fo);
                Parcel vectorParcel = Parcel.obtain();
                vectorParcel.writeParcelable(iposition, 0);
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
     * Replaces only Y in the stored vector and keeps the stored X and Z. Negative heights are
     * ignored. If the file is missing or holds no vector, the exception is caught and nothing is
     * written, so getX1Hight must have created the file first.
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
            Parcel vectorParcel = Parcel.obtain();
            vectorParcel.unmarshall(buffer, 0, buffer.length);
            vectorParcel.setDataPosition(0);
            NVector3 oldSaveData = vectorParcel.readParcelable(NVector3.class.getClassLoader());
            ois.close();
            iposition.setZ(oldSaveData.getZ());
            iposition.setX(oldSaveData.getX());
            iposition.setY(hight);

            // The output file is opened only after the old vector has been read, because opening
            // it truncates the file.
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
     * The Air height is kept apart from the X1 file, in SharedPreferences, and reads as 0 until
     * saveAirHight runs.
     */
    public static float getAirHight() {
        SharedPreferences config = m_context.getSharedPreferences("noloHightConfig", Context.MODE_PRIVATE); //私有数据
        float hight = config.getFloat("AirHight", 0.0F);
        return hight;
    }

    public static void saveAirHight(float hight) {
        SharedPreferences config = m_context.getSharedPreferences("noloHightConfig", Context.MODE_PRIVATE); //私有数据
        SharedPreferences.Editor editor = config.edit();//获取编辑器
        editor.putFloat("AirHight", hight);
        // commit writes synchronously, so a following getAirHight sees the new value.
        editor.commit();
    }

    public static void hwHelmetPoseStart() {
        mVrPoseJni.helmetPoseStart();
    }
    public static void hwHelmetPoseStop() {
        mVrPoseJni.helmetPoseStop();
    }

    public static void initXNSensor(Context context) {
        initXNSensorSo(context);
    }

    /**
     * Order matters. The context is stored first, then the ABI-specific library is installed so
     * System.loadLibrary can find "BelvoNixCore", and only then are the native methods usable.
     */
    public static void loadLibFromTinker(Context context, String libName) {
        m_context = context;
        TinkerLoadLibrary.installNavitveLibraryABI(context.getApplicationContext(), libName);
        System.loadLibrary("BelvoNixCore");
        // 华为sdk
        mVrPoseJni = new VrPoseJni(context.getApplicationContext());
        VrPoseJni.loadlibs();
    }
}
