/*
 * Parcelable holder that bundles one controller's input state, its battery level, its battery
 * value and its tracked pose into one object that can cross a Parcel. writeToParcel and the Parcel
 * constructor, reached through CREATOR, must agree on one order: the two ints, then the pose, then
 * the state.
 */
package com.belvonix.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class NControllerData implements Parcelable {
    private NControllerState nControllerState = new NControllerState();
    private int nElectricityLevel = 0; //手柄电量等级
    private int nElectricityValue = 0; //手柄电量具体值
    private NTrackedDevicePose nTrackedPose = new NTrackedDevicePose();

    public NControllerState getnControllerState() {
        return nControllerState;
    }

    public int getnElectricityLevel() {
        return nElectricityLevel;
    }

    public int getnElectricityValue() {
        return nElectricityValue;
    }

    public NTrackedDevicePose getnTrackedPose() {
        return nTrackedPose;
    }

    /**
     * Setters keep the given reference as is and accept null; a null nested object round-trips
     * through writeParcelable and readParcelable as null.
     */
    public void setnControllerState(NControllerState nControllerState) {
        this.nControllerState = nControllerState;
    }

    public void setnElectricityLevel(int nElectricityLevel) {
        this.nElectricityLevel = nElectricityLevel;
    }

    public void setnElectricityValue(int nElectricityValue) {
        this.nElectricityValue = nElectricityValue;
    }

    public void setnTrackedPose(NTrackedDevicePose m_rTrackedPose) {
        this.nTrackedPose = m_rTrackedPose;
    }

    public NControllerData() {
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order differs from the field declaration order; any change must be mirrored in
        // NControllerData(Parcel).
        dest.writeInt(this.nElectricityLevel);
        dest.writeInt(this.nElectricityValue);
        dest.writeParcelable(this.nTrackedPose, flags);
        dest.writeParcelable(this.nControllerState, flags);
    }

    protected NControllerData(Parcel in) {
        this.nElectricityLevel = in.readInt();
        this.nElectricityValue = in.readInt();
        this.nTrackedPose = in.readParcelable(NTrackedDevicePose.class.getClassLoader());
        this.nControllerState = in.readParcelable(NControllerState.class.getClassLoader());
    }

    public static final Parcelable.Creator<NControllerData> CREATOR = new Parcelable.Creator<NControllerData>() {
        @Override
        public NControllerData createFromParcel(Parcel source) {
            return new NControllerData(source);
        }

        @Override
        public NControllerData[] newArray(int size) {
            return new NControllerData[size];
        }
    };
}
