/*
 * Feedback request that passes its files, user label and file name to RequestFile and adds an app
 * id, content and contact, all set later. The phone model, maker and version fields are filled
 * from DeviceUtils when the object is created, after the RequestFile constructor returns.
 * androidversion joins the OS and SDK versions with "--", so "9" and "28" give "9--28".
 */
package com.belvonix.lorlavex.bean;

import com.belvonix.lorlavex.common.utils.DeviceUtils;

import java.io.File;
import java.util.ArrayList;

public class RequestFeedback extends RequestFile {
    public RequestFeedback(ArrayList<File> files, String userlabel, String filename) {
        super(files, userlabel, filename);
    }

    private String appid;
    private String content;
    /**
     * Device values are captured once at construction; the setters can overwrite them.
     */
    private String phonemodel = DeviceUtils.getPhoneModel();
    private String phonemerchant = DeviceUtils.getManufacturer();
    // 系统版本+sdk版本
    private String androidversion = DeviceUtils.getOsVersion()+"--"+ DeviceUtils.getSdkVersion();
    private String contact;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPhonemodel() {
        return phonemodel;
    }

    public void setPhonemodel(String phonemodel) {
        this.phonemodel = phonemodel;
    }

    public String getPhonemerchant() {
        return phonemerchant;
    }

    public void setPhonemerchant(String phonemerchant) {
        this.phonemerchant = phonemerchant;
    }

    public String getAndroidversion() {
        return androidversion;
    }

    public void setAndroidversion(String androidversion) {
        this.androidversion = androidversion;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }
}
