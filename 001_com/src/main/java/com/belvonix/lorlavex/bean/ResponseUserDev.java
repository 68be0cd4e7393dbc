/*
 * The user's chosen headset, wrapped twice: userDeviceInfo holds devicedto, which reuses
 * ResponseDeviceGlass's headset bean. Either object may be null, so a reader of the id checks
 * both.
 */
package com.belvonix.lorlavex.bean;

/**
 * Answer of /device/queryUserDevice: the headset the user chose.
 */
public class ResponseUserDev {
    private String responseCode;
    private UserDeviceInfoBean userDeviceInfo;

    public String getResponseCode() {
        return responseCode;
    }

    public UserDeviceInfoBean getUserDeviceInfo() {
        return userDeviceInfo;
    }

    public static class UserDeviceInfoBean {
        private ResponseDeviceGlass.DeviceInfoListBean devicedto;

        public ResponseDeviceGlass.DeviceInfoListBean getDevicedto() {
            return devicedto;
        }
    }
}
