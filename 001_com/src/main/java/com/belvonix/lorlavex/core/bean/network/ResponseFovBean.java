/*
 * Carries a response code and a list of FovInfosBean entries. Each entry holds two names, a device
 * type, integer fovx and fovy values, a centre point as three doubles and an extra message string.
 * The list is null until set, and getFovInfos returns the stored reference, so changes made
 * through it affect this object.
 */
package com.belvonix.lorlavex.core.bean.network;

import java.util.List;

public class ResponseFovBean {

    private String responseCode;
    private List<FovInfosBean> fovInfos;

    public String getResponseCode() {
        return responseCode;
    }

    public List<FovInfosBean> getFovInfos() {
        return fovInfos;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setFovInfos(List<FovInfosBean> fovInfos) {
        this.fovInfos = fovInfos;
    }

    /**
     * Static nested, so entries can be built without a ResponseFovBean instance.
     */
    public static class FovInfosBean {

        private String cname;
        private String ename;
        private String devicetype;
        /**
         * Whole numbers only: a fractional value must be converted by the caller before setFovx,
         * and a cast such as (int) 90.5 gives 90.
         */
        private int fovx;
        private int fovy;
        /**
         * Doubles, unlike fovx and fovy; all three default to 0.0, so a centre that was never set
         * reads as the origin.
         */
        private double centerx;
        private double centery;
        private double centerz;
        private String expandmsg;

        public String getCname() {
            return cname;
        }

        public String getEname() {
            return ename;
        }

        public String getDevicetype() {
            return devicetype;
        }

        public int getFovx() {
            return fovx;
        }

        public int getFovy() {
            return fovy;
        }

        public double getCenterx() {
            return centerx;
        }

        public double getCentery() {
            return centery;
        }

        public double getCenterz() {
            return centerz;
        }

        public String getExpandmsg() {
            return expandmsg;
        }

        public void setCname(String cname) {
            this.cname = cname;
        }

        public void setEname(String ename) {
            this.ename = ename;
        }

        public void setDevicetype(String devicetype) {
            this.devicetype = devicetype;
        }

        public void setFovx(int fovx) {
            this.fovx = fovx;
        }

        public void setFovy(int fovy) {
            this.fovy = fovy;
        }

        public void setCenterx(double centerx) {
            this.centerx = centerx;
        }

        public void setCentery(double centery) {
            this.centery = centery;
        }

        public void setCenterz(double centerz) {
            this.centerz = centerz;
        }

        public void setExpandmsg(String expandmsg) {
            this.expandmsg = expandmsg;
        }
    }
}
