/*
 * Newest version of the app: name, numeric code, size, update time, change notes, download address
 * and flag. AppInfoHolder keeps the inner bean as appInfo.
 */
package com.belvonix.lorlavex.bean;

/**
 * Answer of /lorlavex/queryVersionInfo: the newest app version; flag 1 forces the update.
 */
public class ResponseVersionInfo {
    private String responseCode;
    private LorlavexAppInfoBean lorlavexAppInfo;

    public String getResponseCode() {
        return responseCode;
    }

    public LorlavexAppInfoBean getLorlavexAppInfo() {
        return lorlavexAppInfo;
    }

    public static class LorlavexAppInfoBean {
        private String appid;
        private String versionname;
        /**
         * An int, unlike versionname, so versions compare by number: 12 is greater than 9, while
         * the strings "1.12" and "1.9" would sort the other way.
         */
        private int versioncode;
        private String size;
        private String updatetime;
        private String updatedinstruction;
        private String url;
        private int flag;

        public String getAppid() {
            return appid;
        }

        public String getVersionname() {
            return versionname;
        }

        public int getVersioncode() {
            return versioncode;
        }

        public String getSize() {
            return size;
        }

        public String getUpdatetime() {
            return updatetime;
        }

        public String getUpdatedinstruction() {
            return updatedinstruction;
        }

        public String getUrl() {
            return url;
        }

        public int getFlag() {
            return flag;
        }
    }
}
