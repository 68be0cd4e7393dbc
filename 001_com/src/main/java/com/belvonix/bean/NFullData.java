/*
 * Holds one snapshot of four devices (headset, left controller, right controller and base station)
 * and flattens it into an Android Parcel and rebuilds it from one. For each device it keeps two
 * integer charge readings, an integer hardware version, a float software version, a pose object
 * and a state object. Callers build it either with the no-argument constructor plus setters, or
 * from a Parcel through CREATOR. writeToParcel and the Parcel constructor share one fixed order:
 * grouped by kind, and inside each group headset, left, right, base station. That order is the
 * wire format and must stay identical on both sides. Nested objects are held and handed out by
 * reference.
 */
package com.belvonix.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 手柄完全体的数据，位置姿态、按键数据、电量等等
 */
public class NFullData implements Parcelable {

    /**
     * Android looks up this public static field by the name CREATOR to rebuild the object from a
     * Parcel. Renaming it or dropping static breaks unmarshalling.
     */
    public static final Parcelable.Creator<NFullData> CREATOR = new Parcelable.Creator<NFullData>() {
        @Override
        public NFullData createFromParcel(Parcel source) {
            // Delegates to the protected Parcel constructor, which reads fields back in the order
            // writeToParcel wrote them.
            return new NFullData(source);
        }

        @Override
        public NFullData[] newArray(int size) {
            // Only allocates the array, so every slot starts as null.
            return new NFullData[size];
        }
    };

    /**
     * Charge readings, one per device. These four are the first values written to the Parcel, in
     * headset, left, right, base station order.
     */
    private int hmdElectricity; //头显的电量
    private int leftControllerElectricity; //左手柄的电量
    private int rightControllerElectricity; //右手柄的电量
    private int baseStationElectricity; //底座的电量

    /**
     * A second charge reading per device, kept apart from the four above. Both sets travel through
     * the Parcel independently, as values five to eight.
     */
    private int hmdElectricityValue; //头显的电量值
    private int leftControllerElectricityValue; //左手柄的电量值
    private int rightControllerElectricityValue; //右手柄的电量值
    private int baseStationElectricityValue; //底座的电量值

    //底座、手柄、头显的硬件版本号和软件版本号
    private int hmdNoloHardwareVersion,leftControllerNoloHardwareVersion,
                rightControllerNoloHardwareVersion,baseStationNoloHardwareVersion;

    /**
     * Software versions are floats, so they go through writeFloat and readFloat. Changing the type
     * means changing both sides together.
     */
    private float hmdNoloSoftwareVersion,leftControllerNoloSoftwareVersion,
                rightControllerNoloSoftwareVersion,baseStationNoloSoftwareVersion;

    /**
     * Never null after the no-argument constructor, but a setter or a Parcel carrying a null entry
     * can leave a pose null.
     */
    private NTrackedDevicePose hmdPose; //头显的位置姿态
    private NTrackedDevicePose leftControllerPose; //左手柄的位置姿态
    private NTrackedDevicePose rightControllerPose; //右手柄的位置姿态
    private NTrackedDevicePose baseStationPose; //底座的位置姿态

    /**
     * The same state type is used for all four devices, including the headset and base station.
     */
    private NControllerState hmdState; //头显的状态数据
    private NControllerState leftControllerState; //左手柄的按键数据
    private NControllerState rightControllerState; //右手柄的按键数据
    private NControllerState baseStationState; //底座的状态数据

    /**
     * Sets every number to zero and gives each pose and state its own fresh instance, so getters
     * on a new object return usable objects rather than null.
     */
    public NFullData() {
        hmdElectricity = 0;
        leftControllerElectricity = 0;
        rightControllerElectricity = 0;
        baseStationElectricity = 0;
        hmdElectricityValue = 0;
        leftControllerElectricityValue = 0;
        rightControllerElectricityValue = 0;
        baseStationElectricityValue = 0;
        hmdNoloHardwareVersion = 0;
        leftControllerNoloHardwareVersion = 0;
        rightControllerNoloHardwareVersion = 0;
        baseStationNoloHardwareVersion = 0;
        hmdNoloSoftwareVersion = 0;
        leftControllerNoloSoftwareVersion = 0;
        rightControllerNoloSoftwareVersion = 0;
        baseStationNoloSoftwareVersion = 0;
        // Each device gets a separate pose; sharing one instance would make an update to one
        // device show up on all four.
        hmdPose = new NTrackedDevicePose();
        leftControllerPose = new NTrackedDevicePose();
        rightControllerPose = new NTrackedDevicePose();
        baseStationPose = new NTrackedDevicePose();
        hmdState = new NControllerState();
        leftControllerState = new NControllerState();
        rightControllerState = new NControllerState();
        baseStationState = new NControllerState();
    }

    public int getBaseStationElectricity() {
        return baseStationElectricity;
    }

    public int getBaseStationElectricityValue() {
        return baseStationElectricityValue;
    }

    public int getBaseStationNoloHardwareVersion() {
        return baseStationNoloHardwareVersion;
    }

    public float getBaseStationNoloSoftwareVersion() {
        return baseStationNoloSoftwareVersion;
    }

    /**
     * Returns the stored instance itself, not a copy. Changes made through it alter this object
     * and what writeToParcel later sends.
     */
    public NTrackedDevicePose getBaseStationPose() {
        return baseStationPose;
    }

    public NControllerState getBaseStationState() {
        return baseStationState;
    }

    public int getHmdElectricity() {
        return hmdElectricity;
    }

    public int getHmdElectricityValue() {
        return hmdElectricityValue;
    }

    public int getHmdNoloHardwareVersion() {
        return hmdNoloHardwareVersion;
    }

    public float getHmdNoloSoftwareVersion() {
        return hmdNoloSoftwareVersion;
    }

    public NTrackedDevicePose getHmdPose() {
        return hmdPose;
    }

    public NControllerState getHmdState() {
        return hmdState;
    }

    public int getLeftControllerElectricity() {
        return leftControllerElectricity;
    }

    public int getLeftControllerElectricityValue() {
        return leftControllerElectricityValue;
    }

    public int getLeftControllerNoloHardwareVersion() {
        return leftControllerNoloHardwareVersion;
    }

    public float getLeftControllerNoloSoftwareVersion() {
        return leftControllerNoloSoftwareVersion;
    }

    public NTrackedDevicePose getLeftControllerPose() {
        return leftControllerPose;
    }

    public NControllerState getLeftControllerState() {
        return leftControllerState;
    }

    public int getRightControllerElectricity() {
        return rightControllerElectricity;
    }

    public int getRightControllerElectricityValue() {
        return rightControllerElectricityValue;
    }

    public int getRightControllerNoloHardwareVersion() {
        return rightControllerNoloHardwareVersion;
    }

    public float getRightControllerNoloSoftwareVersion() {
        return rightControllerNoloSoftwareVersion;
    }

    public NTrackedDevicePose getRightControllerPose() {
        return rightControllerPose;
    }

    public NControllerState getRightControllerState() {
        return rightControllerState;
    }

    public void setBaseStationElectricity(int baseStationElectricity) {
        this.baseStationElectricity = baseStationElectricity;
    }

    public void setBaseStationElectricityValue(int baseStationElectricityValue) {
        this.baseStationElectricityValue = baseStationElectricityValue;
    }

    public void setBaseStationNoloHardwareVersion(int baseStationNoloHardwareVersion) {
        this.baseStationNoloHardwareVersion = baseStationNoloHardwareVersion;
    }

    public void setBaseStationNoloSoftwareVersion(float baseStationNoloSoftwareVersion) {
        this.baseStationNoloSoftwareVersion = baseStationNoloSoftwareVersion;
    }

    /**
     * Stores the given reference as is. A null here is written to the Parcel as a null entry and
     * read back as null.
     */
    public void setBaseStationPose(NTrackedDevicePose baseStationPose) {
        this.baseStationPose = baseStationPose;
    }

    public void setBaseStationState(NControllerState baseStationState) {
        this.baseStationState = baseStationState;
    }

    public void setHmdElectricity(int hmdElectricity) {
        this.hmdElectricity = hmdElectricity;
    }

    public void setHmdElectricityValue(int hmdElectricityValue) {
        this.hmdElectricityValue = hmdElectricityValue;
    }

    public void setHmdNoloHardwareVersion(int hmdNoloHardwareVersion) {
        this.hmdNoloHardwareVersion = hmdNoloHardwareVersion;
    }

    public void setHmdNoloSoftwareVersion(float hmdNoloSoftwareVersion) {
        this.hmdNoloSoftwareVersion = hmdNoloSoftwareVersion;
    }

    public void setHmdPose(NTrackedDevicePose hmdPose) {
        this.hmdPose = hmdPose;
    }

    public void setHmdState(NControllerState hmdState) {
        this.hmdState = hmdState;
    }

    public void setLeftControllerElectricity(int leftControllerElectricity) {
        this.leftControllerElectricity = leftControllerElectricity;
    }

    public void setLeftControllerElectricityValue(int leftControllerElectricityValue) {
        this.leftControllerElectricityValue = leftControllerElectricityValue;
    }

    public void setLeftControllerNoloHardwareVersion(int leftControllerNoloHardwareVersion) {
        this.leftControllerNoloHardwareVersion = leftControllerNoloHardwareVersion;
    }

    public void setLeftControllerNoloSoftwareVersion(float leftControllerNoloSoftwareVersion) {
        this.leftControllerNoloSoftwareVersion = leftControllerNoloSoftwareVersion;
    }

    public void setLeftControllerPose(NTrackedDevicePose leftControllerPose) {
        this.leftControllerPose = leftControllerPose;
    }

    public void setLeftControllerState(NControllerState leftControllerState) {
        this.leftControllerState = leftControllerState;
    }

    public void setRightControllerElectricity(int rightControllerElectricity) {
        this.rightControllerElectricity = rightControllerElectricity;
    }

    public void setRightControllerElectricityValue(int rightControllerElectricityValue) {
        this.rightControllerElectricityValue = rightControllerElectricityValue;
    }

    public void setRightControllerNoloHardwareVersion(int rightControllerNoloHardwareVersion) {
        this.rightControllerNoloHardwareVersion = rightControllerNoloHardwareVersion;
    }

    public void setRightControllerNoloSoftwareVersion(float rightControllerNoloSoftwareVersion) {
        this.rightControllerNoloSoftwareVersion = rightControllerNoloSoftwareVersion;
    }

    public void setRightControllerPose(NTrackedDevicePose rightControllerPose) {
        this.rightControllerPose = rightControllerPose;
    }

    public void setRightControllerState(NControllerState rightControllerState) {
        this.rightControllerState = rightControllerState;
    }

    /**
     * Zero reports no special contents, such as file descriptors, inside the flattened data.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 24 values in a fixed order that the Parcel constructor reads back one by one. Adding,
     * removing or reordering a field here without the same change there shifts every later read
     * onto the wrong data.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.hmdElectricity);
        dest.writeInt(this.leftControllerElectricity);
        dest.writeInt(this.rightControllerElectricity);
        dest.writeInt(this.baseStationElectricity);
        dest.writeInt(this.hmdElectricityValue);
        dest.writeInt(this.leftControllerElectricityValue);
        dest.writeInt(this.rightControllerElectricityValue);
        dest.writeInt(this.baseStationElectricityValue);
        // The four integer hardware versions follow the eight charge readings, as values nine to
        // twelve.
        dest.writeInt(this.hmdNoloHardwareVersion);
        dest.writeInt(this.leftControllerNoloHardwareVersion);
        dest.writeInt(this.rightControllerNoloHardwareVersion);
        dest.writeInt(this.baseStationNoloHardwareVersion);
        // The four float software versions come next, as values thirteen to sixteen.
        dest.writeFloat(this.hmdNoloSoftwareVersion);
        dest.writeFloat(this.leftControllerNoloSoftwareVersion);
        dest.writeFloat(this.rightControllerNoloSoftwareVersion);
        dest.writeFloat(this.baseStationNoloSoftwareVersion);
        // Each nested object is written with its class name and then its own writeToParcel,
        // passing the same flags on. The four poses go first and the four states after them.
        dest.writeParcelable(this.hmdPose, flags);
        dest.writeParcelable(this.leftControllerPose, flags);
        dest.writeParcelable(this.rightControllerPose, flags);
        dest.writeParcelable(this.baseStationPose, flags);
        dest.writeParcelable(this.hmdState, flags);
        dest.writeParcelable(this.leftControllerState, flags);
        dest.writeParcelable(this.rightControllerState, flags);
        dest.writeParcelable(this.baseStationState, flags);
    }

    /**
     * Mirrors writeToParcel field for field. CREATOR calls it to rebuild an instance.
     */
    protected NFullData(Parcel in) {
        this.hmdElectricity = in.readInt();
        this.leftControllerElectricity = in.readInt();
        this.rightControllerElectricity = in.readInt();
        this.baseStationElectricity = in.readInt();
        this.hmdElectricityValue = in.readInt();
        this.leftControllerElectricityValue = in.readInt();
        this.rightControllerElectricityValue = in.readInt();
        this.baseStationElectricityValue = in.readInt();
        this.hmdNoloHardwareVersion = in.readInt();
        this.leftControllerNoloHardwareVersion = in.readInt();
        this.rightControllerNoloHardwareVersion = in.readInt();
        this.baseStationNoloHardwareVersion = in.readInt();
        this.hmdNoloSoftwareVersion = in.readFloat();
        this.leftControllerNoloSoftwareVersion = in.readFloat();
        this.rightControllerNoloSoftwareVersion = in.readFloat();
        this.baseStationNoloSoftwareVersion = in.readFloat();
        // The nested type's class loader lets the written class name be resolved. The cast fails
        // if the Parcel holds some other type at this position.
        this.hmdPose = (NTrackedDevicePose) in.readParcelable(NTrackedDevicePose.class.getClassLoader());
        this.leftControllerPose = (NTrackedDevicePose) in.readParcelable(NTrackedDevicePose.class.getClassLoader());
        this.rightControllerPose = (NTrackedDevicePose) in.readParcelable(NTrackedDevicePose.class.getClassLoader());
        this.baseStationPose = (NTrackedDevicePose) in.readParcelable(NTrackedDevicePose.class.getClassLoader());
        // States are read only after all four poses, matching the write order.
        this.hmdState = (NControllerState) in.readParcelable(NControllerState.class.getClassLoader());
        this.leftControllerState = (NControllerState) in.readParcelable(NControllerState.class.getClassLoader());
        this.rightControllerState = (NControllerState) in.readParcelable(NControllerState.class.getClassLoader());
        this.baseStationState = (NControllerState) in.readParcelable(NControllerState.class.getClassLoader());
    }
}
