package com.belvonix.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 二维向量（触摸板及摇杆坐标）
 */
public class NVector2 implements Parcelable {
    private float x;
    private float y;

    public NVector2() {
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.x);
        dest.writeFloat(this.y);
    }

    protected NVector2(Parcel in) {
        this.x = in.readFloat();
        this.y = in.readFloat();
    }

    public static final Parcelable.Creator<NVector2> CREATOR = new Parcelable.Creator<NVector2>() {
        @Override
        public NVector2 createFromParcel(Parcel source) {
            return new NVector2(source);
        }

        @Override
        public NVector2[] newArray(int size) {
            return new NVector2[size];
        }
    };
}
