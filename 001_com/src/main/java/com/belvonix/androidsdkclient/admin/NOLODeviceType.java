/*
 * Integer device type codes; values 1, 2 and 100 are distinct, so callers can switch on them.
 */
package com.belvonix.androidsdkclient.admin;

public final class NOLODeviceType {

    public final static int NOLO_DEVICE_TYPE_CV1 = 1;//CV1设备

    public final static int NOLO_DEVICE_TYPE_OTHER = 100;//其他设备

    public final static int NOLO_DEVICE_TYPE_CV1PRO = 2;//CV1 Pro设备
}
