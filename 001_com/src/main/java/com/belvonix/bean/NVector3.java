package com.belvonix.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 三维向量（位置、速度、传感器数据）
 */
public class NVector3 implements Parcelable {
    private float x;
    private float y;
    private float z;

    public NVector3() {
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

    /**
     * x, y, z in this order; the file "InitializedPosition" holds these bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.x);
        dest.writeFloat(this.y);
        dest.writeFloat(this.z);
    }

    protected NVector3(Parcel in) {
        this.x = in.readFloat();
        this.y = in.readFloat();
        this.z = in.readFloat();
    }

    public static final Parcelable.Creator<NVector3> CREATOR = new Parcelable.Creator<NVector3>() {
        @Override
        public NVector3 createFromParcel(Parcel source) {
            return new NVector3(source);
        }

        @Override
        public NVector3[] newArray(int size) {
            return new NVector3[size];
        }
    };
}
