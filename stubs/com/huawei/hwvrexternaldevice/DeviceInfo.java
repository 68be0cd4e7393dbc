/*
 * Stand-in for the VR platform's external-device SDK (not served).
 * One tracked device as the platform lists it.
 */
package com.huawei.hwvrexternaldevice;

public class DeviceInfo {
    private String deviceIdentify;
    private int deviceIndex;
    private String deviceName;
    private int degreesOfFreedom;
    private int deviceState;
    private int deviceType;

    public void setDeviceIdentify(String deviceIdentify) {
        this.deviceIdentify = deviceIdentify;
    }

    public int getDeviceIndex() {
        return deviceIndex;
    }

    public void setDeviceIndex(int deviceIndex) {
        this.deviceIndex = deviceIndex;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDegreesOfFreedom(int degreesOfFreedom) {
        this.degreesOfFreedom = degreesOfFreedom;
    }

    /** 1 available, 0 not available. */
    public int getDeviceState() {
        return deviceState;
    }

    public void setDeviceState(int deviceState) {
        this.deviceState = deviceState;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }
}
