/*
 * A two-string Bluetooth device record that crosses process boundaries as a Parcelable:
 * writeToParcel writes the name and then the address, and the Parcel constructor reads them back
 * in that order.
 */
package com.belvonix.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 蓝牙设备（名称、地址），在广播和AIDL列表中传递
 */
public class BleBean implements Parcelable {
    private String name;
    private String address;

    public BleBean(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor; swapping the writes would turn names into
        // addresses on the receiving side.
        dest.writeString(this.name);
        dest.writeString(this.address);
    }

    protected BleBean(Parcel in) {
        this.name = in.readString();
        this.address = in.readString();
    }

    /**
     * AIDL code uses this to rebuild single beans and typed lists of beans.
     */
    public static final Parcelable.Creator<BleBean> CREATOR = new Parcelable.Creator<BleBean>() {
        @Override
        public BleBean createFromParcel(Parcel source) {
            return new BleBean(source);
        }

        @Override
        public BleBean[] newArray(int size) {
            return new BleBean[size];
        }
    };
}
