/*
 * Holds one device's position, orientation, linear and angular velocity, an integer status and a
 * connected flag, and flattens them into an Android Parcel and back. The full-data snapshot nests
 * four of these and writes each through writeParcelable. The no-argument constructor gives each
 * vector and the quaternion a fresh instance, with status 0 and not connected.
 */
package com.belvonix.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 设备的位置姿态
 */
public class NTrackedDevicePose implements Parcelable {

    public static final Parcelable.Creator<NTrackedDevicePose> CREATOR = new Parcelable.Creator<NTrackedDevicePose>() {
        @Override
        public NTrackedDevicePose createFromParcel(Parcel source) {
            return new NTrackedDevicePose(source);
        }

        @Override
        public NTrackedDevicePose[] newArray(int size) {
            return new NTrackedDevicePose[size];
        }
    };

    private NVector3 pos; //位置
    private NQuaternion rot; //姿态
    private NVector3 vecVelocity;//线速度
    private NVector3 vecAngularVelocity;//角速度
    /**
     * This class gives the status no meaning of its own; it starts at 0 and is stored and carried
     * unchanged.
     */
    private int status;
    private boolean bDeviceIsConnected;

    public NTrackedDevicePose() {
        pos = new NVector3();
        rot = new NQuaternion();
        vecVelocity = new NVector3();
        vecAngularVelocity = new NVector3();
        status = 0;
        bDeviceIsConnected = false;
    }

    public NVector3 getPos() {
        return pos;
    }

    public NQuaternion getRot() {
        return rot;
    }

    public int getStatus() {
        return status;
    }

    public NVector3 getVecAngularVelocity() {
        return vecAngularVelocity;
    }

    public NVector3 getVecVelocity() {
        return vecVelocity;
    }

    public boolean isbDeviceIsConnected() {
        return bDeviceIsConnected;
    }

    public void setPos(NVector3 pos) {
        this.pos = pos;
    }

    public void setRot(NQuaternion rot) {
        this.rot = rot;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setVecAngularVelocity(NVector3 vecAngularVelocity) {
        this.vecAngularVelocity = vecAngularVelocity;
    }

    public void setVecVelocity(NVector3 vecVelocity) {
        this.vecVelocity = vecVelocity;
    }

    public void setbDeviceIsConnected(boolean bDeviceIsConnected) {
        this.bDeviceIsConnected = bDeviceIsConnected;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes the four nested objects, then the int status, then the flag byte. The constructor
     * below reads them in exactly this sequence.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.pos, flags);
        dest.writeParcelable(this.rot, flags);
        dest.writeParcelable(this.vecVelocity, flags);
        dest.writeParcelable(this.vecAngularVelocity, flags);
        dest.writeInt(this.status);
        // The flag goes as a single byte: 1 for true, 0 for false.
        dest.writeByte((byte)(this.bDeviceIsConnected ? 1 : 0));
    }

    protected NTrackedDevicePose(Parcel in) {
        this.pos = (NVector3) in.readParcelable(NVector3.class.getClassLoader());
        this.rot = (NQuaternion) in.readParcelable(NQuaternion.class.getClassLoader());
        this.vecVelocity = (NVector3) in.readParcelable(NVector3.class.getClassLoader());
        this.vecAngularVelocity = (NVector3) in.readParcelable(NVector3.class.getClassLoader());
        this.status = in.readInt();
        // Any nonzero byte reads as true, so only 0 means disconnected.
        this.bDeviceIsConnected = in.readByte() != 0;
    }
}
