package com.belvonix.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 四元数（姿态）
 */
public class NQuaternion implements Parcelable {
    private float w;
    private float x;
    private float y;
    private float z;

    public NQuaternion() {
    }

    public float getW() {
        return w;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getZ() {
        return z;
    }

    public void setW(float w) {
        this.w = w;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setZ(float z) {
        this.z = z;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.w);
        dest.writeFloat(this.x);
        dest.writeFloat(this.y);
        dest.writeFloat(this.z);
    }

    protected NQuaternion(Parcel in) {
        this.w = in.readFloat();
        this.x = in.readFloat();
        this.y = in.readFloat();
        this.z = in.readFloat();
    }

    public static final Parcelable.Creator<NQuaternion> CREATOR = new Parcelable.Creator<NQuaternion>() {
        @Override
        public NQuaternion createFromParcel(Parcel source) {
            return new NQuaternion(source);
        }

        @Override
        public NQuaternion[] newArray(int size) {
            return new NQuaternion[size];
        }
    };
}
