/*
 * Parcelable record of a hardware version (int) and a software version (float) for four devices:
 * the headset, the left and right controllers and the base station. Values are set one at a time
 * through setters. They cross a Parcel as four ints followed by four floats. Every field starts at
 * zero.
 */
package com.belvonix.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class NDeviceInfoData implements Parcelable {
    //头显
    private int hmdNoloHardwareVersion;
    /**
     * Software versions are floats and hardware versions are ints; the Parcel layout groups the
     * fields by this type, not by device.
     */
    private float hmdNoloSoftwareVersion;
    //左手柄
    private int leftControllerNoloHardwareVersion;
    private float leftControllerNoloSoftwareVersion;
    //右手柄
    private int rightControllerNoloHardwareVersion;
    private float rightControllerNoloSoftwareVersion;
    //基站
    private int baseStationNoloHardwareVersion;
    private float baseStationNoloSoftwareVersion;

    public int getBaseStationNoloHardwareVersion() {
        return baseStationNoloHardwareVersion;
    }

    public float getBaseStationNoloSoftwareVersion() {
        return baseStationNoloSoftwareVersion;
    }

    public int getHmdNoloHardwareVersion() {
        return hmdNoloHardwareVersion;
    }

    public float getHmdNoloSoftwareVersion() {
        return hmdNoloSoftwareVersion;
    }

    public int getLeftControllerNoloHardwareVersion() {
        return leftControllerNoloHardwareVersion;
    }

    public float getLeftControllerNoloSoftwareVersion() {
        return leftControllerNoloSoftwareVersion;
    }

    public int getRightControllerNoloHardwareVersion() {
        return rightControllerNoloHardwareVersion;
    }

    public float getRightControllerNoloSoftwareVersion() {
        return rightControllerNoloSoftwareVersion;
    }

    /**
     * Setters apply no range check, so any int or float, including negative or NaN values, is
     * stored and parceled as given.
     */
    public void setBaseStationNoloHardwareVersion(int baseStationNoloHardwareVersion) {
        this.baseStationNoloHardwareVersion = baseStationNoloHardwareVersion;
    }

    public void setBaseStationNoloSoftwareVersion(float baseStationNoloSoftwareVersion) {
        this.baseStationNoloSoftwareVersion = baseStationNoloSoftwareVersion;
    }

    public void setHmdNoloHardwareVersion(int hmdNoloHardwareVersion) {
        this.hmdNoloHardwareVersion = hmdNoloHardwareVersion;
    }

    public void setHmdNoloSoftwareVersion(float hmdNoloSoftwareVersion) {
        this.hmdNoloSoftwareVersion = hmdNoloSoftwareVersion;
    }

    public void setLeftControllerNoloHardwareVersion(int leftControllerNoloHardwareVersion) {
        this.leftControllerNoloHardwareVersion = leftControllerNoloHardwareVersion;
    }

    public void setLeftControllerNoloSoftwareVersion(float leftControllerNoloSoftwareVersion) {
        this.leftControllerNoloSoftwareVersion = leftControllerNoloSoftwareVersion;
    }

    public void setRightControllerNoloHardwareVersion(int rightControllerNoloHardwareVersion) {
        this.rightControllerNoloHardwareVersion = rightControllerNoloHardwareVersion;
    }

    public void setRightControllerNoloSoftwareVersion(float rightControllerNoloSoftwareVersion) {
        this.rightControllerNoloSoftwareVersion = rightControllerNoloSoftwareVersion;
    }

    /**
     * Explicitly zeroes all eight fields, the same as Java's defaults; a field that is never set
     * reads as 0 or 0.0.
     */
    public NDeviceInfoData() {
        hmdNoloHardwareVersion = 0;
        leftControllerNoloHardwareVersion = 0;
        rightControllerNoloHardwareVersion = 0;
        baseStationNoloHardwareVersion = 0;
        hmdNoloSoftwareVersion = 0;
        leftControllerNoloSoftwareVersion = 0;
        rightControllerNoloSoftwareVersion = 0;
        baseStationNoloSoftwareVersion = 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Layout is the headset, left, right and base-station hardware ints, then the four
        // software floats in the same device order. That is 32 bytes in all, since Parcel uses
        // four bytes for each int and each float.
        dest.writeInt(this.hmdNoloHardwareVersion);
        dest.writeInt(this.leftControllerNoloHardwareVersion);
        dest.writeInt(this.rightControllerNoloHardwareVersion);
        dest.writeInt(this.baseStationNoloHardwareVersion);
        dest.writeFloat(this.hmdNoloSoftwareVersion);
        dest.writeFloat(this.leftControllerNoloSoftwareVersion);
        dest.writeFloat(this.rightControllerNoloSoftwareVersion);
        dest.writeFloat(this.baseStationNoloSoftwareVersion);
    }

    /**
     * Reads in exactly the writeToParcel order; changing one side alone would move values between
     * devices, for example putting the left controller's hardware version into the headset field.
     */
    protected NDeviceInfoData(Parcel in) {
        this.hmdNoloHardwareVersion = in.readInt();
        this.leftControllerNoloHardwareVersion = in.readInt();
        this.rightControllerNoloHardwareVersion = in.readInt();
        this.baseStationNoloHardwareVersion = in.readInt();
        this.hmdNoloSoftwareVersion = in.readFloat();
        this.leftControllerNoloSoftwareVersion = in.readFloat();
        this.rightControllerNoloSoftwareVersion = in.readFloat();
        this.baseStationNoloSoftwareVersion = in.readFloat();
    }

    /**
     * Creator used by Parcel.readParcelable and typed-array reads; newArray returns an array of
     * nulls for the caller to fill.
     */
    public static final Parcelable.Creator<NDeviceInfoData> CREATOR = new
            Parcelable.Creator<NDeviceInfoData>() {
        @Override
        public NDeviceInfoData createFromParcel(Parcel source) {
            return new NDeviceInfoData(source);
        }

        @Override
        public NDeviceInfoData[] newArray(int size) {
            return new NDeviceInfoData[size];
        }
    };
}
