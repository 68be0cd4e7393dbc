/*
 * Carries one Wi-Fi network's SSID, BSSID and capabilities string, and can be passed between
 * Android components as a Parcelable. The fields travel by position, not by name: writeToParcel
 * and the Parcel constructor must keep the same order.
 */
package com.belvonix.wifiscan.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SimpleWifiBean implements Parcelable {
    private String ssid;
    private String bssid;
    private String capabilities;

    public SimpleWifiBean() {
    }

    public String getSsid() {
        return ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: ssid, then bssid, then capabilities.
        dest.writeString(this.ssid);
        dest.writeString(this.bssid);
        dest.writeString(this.capabilities);
    }

    protected SimpleWifiBean(Parcel in) {
        this.ssid = in.readString();
        this.bssid = in.readString();
        this.capabilities = in.readString();
    }

    public static final Creator<SimpleWifiBean> CREATOR = new Creator<SimpleWifiBean>() {
        @Override
        public SimpleWifiBean createFromParcel(Parcel source) {
            // Rebuilds the bean through the protected Parcel constructor.
            return new SimpleWifiBean(source);
        }

        @Override
        public SimpleWifiBean[] newArray(int size) {
            return new SimpleWifiBean[size];
        }
    };
}
