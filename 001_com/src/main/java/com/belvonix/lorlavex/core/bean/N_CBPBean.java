/*
 * Stores nine independent values with no logic beyond getters and setters: three floats (centerx,
 * centery, centerz), two ints (fovx, fovy) and four strings (cname, ename, expandmsg, devicetype).
 */
package com.belvonix.lorlavex.core.bean;

public class N_CBPBean {

    /**
     * Float fields keep about seven significant digits, so 123456.789 is stored as the nearest
     * float and Float.toString shows it as 123456.79. Unset, they read 0.0.
     */
    private float centerx;
    private float centery;
    private float centerz;
    private String expandmsg;
    /**
     * These hold whole numbers only, so a fractional value cannot be stored here, and unset they
     * read 0.
     */
    private int fovx;
    private int fovy;
    private String cname;
    private String ename;
    private String devicetype;

    public float getCenterx() {
        return centerx;
    }

    public float getCentery() {
        return centery;
    }

    public float getCenterz() {
        return centerz;
    }

    public String getCname() {
        return cname;
    }

    public String getDevicetype() {
        return devicetype;
    }

    public String getEname() {
        return ename;
    }

    public String getExpandmsg() {
        return expandmsg;
    }

    public int getFovx() {
        return fovx;
    }

    public int getFovy() {
        return fovy;
    }

    public void setCenterx(float centerx) {
        this.centerx = centerx;
    }

    public void setCentery(float centery) {
        this.centery = centery;
    }

    public void setCenterz(float centerz) {
        this.centerz = centerz;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public void setExpandmsg(String expandmsg) {
        this.expandmsg = expandmsg;
    }

    public void setFovx(int fovx) {
        this.fovx = fovx;
    }

    public void setFovy(int fovy) {
        this.fovy = fovy;
    }
}
