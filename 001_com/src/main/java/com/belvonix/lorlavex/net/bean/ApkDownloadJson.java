/*
 * Serializable holder for an APK download request: the url inherited from BaseJson, plus tag, user
 * id, package name and device type. The constructor sets all of them, and plain getters and
 * setters expose them.
 */
package com.belvonix.lorlavex.net.bean;

import java.io.Serializable;

public class ApkDownloadJson extends BaseJson implements Serializable{
    /**
     * The fixed serialVersionUID keeps stored instances readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 7254908796659523962L;
    private String tag;
    private String userid;
    private String pkgname;
    private String devicetype;

    public ApkDownloadJson(String url, String tag, String userid, String pkgname, String devicetype) {
        // url is declared in BaseJson, not in this class.
        this.url = url;
        this.tag = tag;
        this.userid = userid;
        this.pkgname = pkgname;
        this.devicetype = devicetype;
    }

    public String getDevicetype() {
        return devicetype;
    }

    public String getPkgname() {
        return pkgname;
    }

    public String getTag() {
        return tag;
    }

    public String getUserid() {
        return userid;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    public void setPkgname(String pkgname) {
        this.pkgname = pkgname;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
