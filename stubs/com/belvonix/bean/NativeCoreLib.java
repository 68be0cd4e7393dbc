/*
 * Stand-in for the native tracking library libBelvoNixCore.so behind JNICore's native methods (not
 * in the tree; its real payload format and tracking maths cannot be rebuilt). It keeps the state
 * of the four devices (0 headset, 1 left controller, 2 right controller, 3 base station) and reads
 * the frame layout the stand-in devices send:
 *   [0] device type 0..3, [1] battery 0..100, [2..3] button bits (LE), [4] touch bits,
 *   [5..12] rotation w, x, y, z as int16 LE / 16384,
 *   [13..18] position x, y, z as int16 LE / 1000 m (frames of 19 bytes or more),
 * and the tracker's answer to the firmware query (AA 55 ..): AA 55, then for each device type
 * 0..3 its hardware version, software major and minor version (one byte each).
 * After each frame it calls UsbCustomTransfer's upcalls as the library does: on a device's first
 * frame getControllerDeviceStatusMethod(type, 1) and getNoloDeviceVersionMessage(type) (which makes
 * the app query the device's firmware), then the device's refresh callback and
 * getNoloRefreshDataMethod. A firmware update hands the file back in 64-byte chunks through
 * updateNrfWriteData, reports updateNrfPercent and ends with updateNrfResult(port, 1 or 0).
 */
package com.belvonix.bean;

import android.content.Context;

import com.belvonix.usbhost.UsbCustomTransfer;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;

public class NativeCoreLib {
    private static final int[] battery = new int[4];
    private static final int[] buttons = new int[4];
    private static final int[] touches = new int[4];
    private static final float[][] rotation = new float[4][4];
    private static final float[][] position = new float[4][3];
    private static final boolean[] connected = new boolean[4];
    private static final int[] hardwareVersion = new int[4];
    private static final String[] softwareVersion = new String[4];
    private static int channelType, channelKey, hmdType, predictionTime, pid, vid, connectedStatus;
    private static final float[] trackingCenter = new float[3];
    private static boolean updating;

    public static synchronized void initSo() {
        for (int i = 0; i < 4; i++) {
            battery[i] = buttons[i] = touches[i] = 0;
            Arrays.fill(position[i], 0f);
            rotation[i] = new float[]{1f, 0f, 0f, 0f};
            connected[i] = false;
            hardwareVersion[i] = 0;
            softwareVersion[i] = "";
        }
    }

    public static void deinitSo() {
        initSo();
    }

    public static void initXNSensorSo(Context context) {
    }

    private static float int16(byte[] data, int offset, float scale) {
        return (short) ((data[offset] & 0xff) | (data[offset + 1] << 8)) / scale;
    }

    /** One frame of the layout above; other lengths and unknown types are ignored. */
    public static void sendDataToJNIWithOnePackage(byte[] data) {
        if (data != null && data.length >= 14 && (data[0] & 0xff) == 0xAA && data[1] == 0x55) {
            synchronized (NativeCoreLib.class) {
                for (int i = 0; i < 4; i++) {
                    hardwareVersion[i] = data[2 + 3 * i] & 0xff;
                    softwareVersion[i] = (data[3 + 3 * i] & 0xff) + "." + (data[4 + 3 * i] & 0xff);
                }
            }
            UsbCustomTransfer.getInstance().deviceInfoRefreshDataCallBack(0);
            return;
        }
        if (data == null || data.length < 13 || (data[0] & 0xff) > 3) return;
        int type = data[0];
        boolean first;
        synchronized (NativeCoreLib.class) {
            battery[type] = data[1] & 0xff;
            buttons[type] = (data[2] & 0xff) | (data[3] & 0xff) << 8;
            touches[type] = data[4] & 0xff;
            for (int i = 0; i < 4; i++) rotation[type][i] = int16(data, 5 + 2 * i, 16384f);
            if (data.length >= 19) {
                for (int i = 0; i < 3; i++) position[type][i] = int16(data, 13 + 2 * i, 1000f);
            }
            first = !connected[type];
            connected[type] = true;
        }
        UsbCustomTransfer transfer = UsbCustomTransfer.getInstance();
        if (first) {
            transfer.getControllerDeviceStatusMethod(type, 1);
            transfer.getNoloDeviceVersionMessage(type);
            transfer.deviceInfoRefreshDataCallBack(type);
        }
        if (type == 0) transfer.hmdHandleRefreshDataCallBack(type);
        else if (type == 1) transfer.leftHandleRefreshDataCallBack(type);
        else if (type == 2) transfer.rightHandleRefreshDataCallBack(type);
        else transfer.baseHandleRefreshDataCallBack(type);
        transfer.getNoloRefreshDataMethod(type);
    }

    public static void sendDataToJNI(byte[] data1, byte[] data2) {
        sendDataToJNIWithOnePackage(data1);
    }

    public static void sendDataToJniByPort1(byte[] data) {
        sendDataToJNIWithOnePackage(data);
    }

    public static void sendDataToJniByPort2(byte[] data) {
        sendDataToJNIWithOnePackage(data);
    }

    public static void sendDataToJniByPort3(byte[] data) {
        sendDataToJNIWithOnePackage(data);
    }

    public static void sendDataToJniCv1Pro(byte[] data, int length) {
        sendDataToJNIWithOnePackage(data);
    }

    public static synchronized NTrackedDevicePose getPoseByDeviceType(int deviceType) {
        NTrackedDevicePose pose = new NTrackedDevicePose();
        if (deviceType < 0 || deviceType > 3) return pose;
        pose.getRot().setW(rotation[deviceType][0]);
        pose.getRot().setX(rotation[deviceType][1]);
        pose.getRot().setY(rotation[deviceType][2]);
        pose.getRot().setZ(rotation[deviceType][3]);
        pose.getPos().setX(position[deviceType][0]);
        pose.getPos().setY(position[deviceType][1]);
        pose.getPos().setZ(position[deviceType][2]);
        pose.setbDeviceIsConnected(connected[deviceType]);
        pose.setStatus(connected[deviceType] ? 1 : 0);
        return pose;
    }

    public static synchronized NControllerState getControllerStatesByDeviceType(int deviceType) {
        NControllerState state = new NControllerState();
        if (deviceType < 0 || deviceType > 3) return state;
        state.setButtons(buttons[deviceType]);
        state.setTouches(touches[deviceType]);
        return state;
    }

    public static synchronized int getElectricityByDeviceType(int deviceType) {
        return deviceType < 0 || deviceType > 3 ? 0 : battery[deviceType];
    }

    public static int getElectricityNumberByDeviceType(int deviceType) {
        return getElectricityByDeviceType(deviceType);
    }

    public static synchronized int getNoloHardwareVersionByDeviceType(int deviceType) {
        return deviceType < 0 || deviceType > 3 ? 0 : hardwareVersion[deviceType];
    }

    public static String getNoloHardwareVersionInfoByDeviceType(int deviceType) {
        return String.valueOf(getNoloHardwareVersionByDeviceType(deviceType));
    }

    public static float getNoloSoftwareVersionByDeviceType(int deviceType) {
        String version = getNoloSoftwareVersionInfoByDeviceType(deviceType);
        return version.isEmpty() ? 0f : Float.parseFloat(version);
    }

    public static synchronized String getNoloSoftwareVersionInfoByDeviceType(int deviceType) {
        return deviceType < 0 || deviceType > 3 ? "" : softwareVersion[deviceType];
    }

    public static int getNoloSoVersion() {
        return 1;
    }

    /** No chip id is known, which the app reads as "no partner report". */
    public static String getHmdChipID() {
        return "unknown";
    }

    public static int getIsInTurnAround() {
        return 0;
    }

    /** The headset's yaw in degrees, from its rotation. */
    public static synchronized float getRealHeadYaw() {
        float[] q = rotation[0];
        return (float) Math.toDegrees(Math.atan2(2 * (q[0] * q[2] + q[1] * q[3]), 1 - 2 * (q[2] * q[2] + q[1] * q[1])));
    }

    /** No prediction: the headset's current rotation. */
    public static NQuaternion getXNPredictedHeadPose(float time) {
        return getPoseByDeviceType(0).getRot();
    }

    public static NHuaWeiImuData getHuaWeiImuData() {
        return new NHuaWeiImuData();
    }

    public static void notifiyStartNewGame() {
    }

    public static synchronized void notifyBeginUpdate() {
        updating = true;
    }

    public static synchronized void notifyOverUpdate() {
        updating = false;
    }

    public static void setChannelKey(int key) {
        channelKey = key;
    }

    public static void setChannelType(int type) {
        channelType = type;
    }

    /** 0 means the link to the devices is gone: each connected device is reported as off. */
    public static void setConectedStatus(int status) {
        connectedStatus = status;
        if (status != 0) return;
        for (int type = 0; type < 4; type++) {
            boolean was;
            synchronized (NativeCoreLib.class) {
                was = connected[type];
                connected[type] = false;
            }
            if (was) UsbCustomTransfer.getInstance().getControllerDeviceStatusMethod(type, 0);
        }
    }

    public static void setDevicePidVid(int productId, int vendorId) {
        pid = productId;
        vid = vendorId;
    }

    public static void setHmdTrackingCenter(float x, float y, float z) {
        trackingCenter[0] = x;
        trackingCenter[1] = y;
        trackingCenter[2] = z;
    }

    public static void setHmdType(int type) {
        hmdType = type;
    }

    public static void setNoloDeviceLowElectricityThreshold(int deviceType, int threshold) {
    }

    public static int setPredictionTime(int time) {
        predictionTime = time;
        return time;
    }

    public static void updateCV1ProOrAirHmd(int port, String path) {
        update(port, path);
    }

    public static void updateHandleOrBase(int port, String path) {
        update(port, path);
    }

    private static void update(int port, String path) {
        UsbCustomTransfer transfer = UsbCustomTransfer.getInstance();
        byte[] image;
        try (FileInputStream in = new FileInputStream(new File(path))) {
            image = new byte[(int) in.getChannel().size()];
            if (image.length == 0 || in.read(image) != image.length) throw new java.io.IOException("empty");
        } catch (Exception e) {
            transfer.updateNrfResult(port, 0);
            return;
        }
        for (int offset = 0; offset < image.length; offset += 64) {
            transfer.updateNrfWriteData(Arrays.copyOfRange(image, offset, Math.min(image.length, offset + 64)));
            transfer.updateNrfPercent(100f * Math.min(image.length, offset + 64) / image.length);
        }
        transfer.updateNrfResult(port, 1);
    }
}
