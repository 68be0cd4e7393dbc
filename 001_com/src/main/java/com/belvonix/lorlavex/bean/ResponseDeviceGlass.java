/*
 * List of headsets, each with id, type, name and picture address. devicetype is a string;
 * AppInfoHolder.saveDevice stores it as the chosen type and parses it with Integer.parseInt, so an
 * empty type maps to 0 and a non-numeric one throws there.
 */
package com.belvonix.lorlavex.bean;

import java.util.List;

/**
 * Answer of /device/queryAllDevice: every headset, devicetype "1", "2" or "3".
 */
public class ResponseDeviceGlass {
    private String responseCode;
    private List<DeviceInfoListBean> deviceInfoList;

    public String getResponseCode() {
        return responseCode;
    }

    public List<DeviceInfoListBean> getDeviceInfoList() {
        return deviceInfoList;
    }

    public static class DeviceInfoListBean {
        private String deviceid;
        private String devicetype;
        private String devicename;
        private String picurl;

        public String getDeviceid() {
            return deviceid;
        }

        public String getDevicetype() {
            return devicetype;
        }

        public String getDevicename() {
            return devicename;
        }

        public String getPicurl() {
            return picurl;
        }
    }
}
