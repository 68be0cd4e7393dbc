/*
 * Bundles three vector readings (acceleration, angular rate and magnetic field) from an inertial
 * sensor, and flattens them into an Android Parcel and back. The no-argument constructor gives
 * each reading its own fresh vector, so getters never start out null.
 */
package com.belvonix.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 华为陀螺仪传感器获取的数据
 */
public class NHuaWeiImuData implements Parcelable {

    public static final Parcelable.Creator<NHuaWeiImuData> CREATOR = new Parcelable.Creator<NHuaWeiImuData>() {
        @Override
        public NHuaWeiImuData createFromParcel(Parcel source) {
            return new NHuaWeiImuData(source);
        }

        @Override
        public NHuaWeiImuData[] newArray(int size) {
            return new NHuaWeiImuData[size];
        }
    };

    private NVector3 acc; //加速度计数据
    private NVector3 gyro; //角速度
    private NVector3 mag; //磁场测量

    public NHuaWeiImuData() {
        acc = new NVector3();
        gyro = new NVector3();
        mag = new NVector3();
    }

    public NVector3 getAcc() {
        return acc;
    }

    public NVector3 getGyro() {
        return gyro;
    }

    public NVector3 getMag() {
        return mag;
    }

    public void setAcc(NVector3 acc) {
        this.acc = acc;
    }

    public void setGyro(NVector3 gyro) {
        this.gyro = gyro;
    }

    public void setMag(NVector3 mag) {
        this.mag = mag;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Three nested writes in acc, gyro, mag order, which the Parcel constructor reads back in the
     * same order. Swapping either side silently swaps the vectors.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.acc, flags);
        dest.writeParcelable(this.gyro, flags);
        dest.writeParcelable(this.mag, flags);
    }

    protected NHuaWeiImuData(Parcel in) {
        this.acc = (NVector3) in.readParcelable(NVector3.class.getClassLoader());
        this.gyro = (NVector3) in.readParcelable(NVector3.class.getClassLoader());
        this.mag = (NVector3) in.readParcelable(NVector3.class.getClassLoader());
    }
}
