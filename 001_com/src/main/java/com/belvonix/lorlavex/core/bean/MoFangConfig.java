/*
 * Holds five settings, pinCode, key, confIp, confPort and devVersion. All five are supplied
 * together through the only constructor and can be changed afterwards through setters.
 */
package com.belvonix.lorlavex.core.bean;

public class MoFangConfig {
    private String pinCode;
    private String key;

    /**
     * Arguments come in the order pinCode, key, confIp, confPort, devVersion. This differs from
     * both the field declarations and the toString order, so positional calls must follow this
     * list.
     */
    public MoFangConfig(String pinCode, String key, String confIp, int confPort, String devVersion) {
        this.pinCode = pinCode;
        this.key = key;
        this.confIp = confIp;
        this.devVersion = devVersion;
        this.confPort = confPort;
    }

    public String getConfIp() {
        return confIp;
    }

    public int getConfPort() {
        return confPort;
    }

    public String getDevVersion() {
        return devVersion;
    }

    public String getKey() {
        return key;
    }

    public String getPinCode() {
        return pinCode;
    }

    public void setConfIp(String confIp) {
        this.confIp = confIp;
    }

    public void setConfPort(int confPort) {
        this.confPort = confPort;
    }

    public void setDevVersion(String devVersion) {
        this.devVersion = devVersion;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    private String confIp;
    private String devVersion;
    private int confPort;


    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null pinCode prints as pinCode='null'.
        // confPort is printed bare, for example confPort=8080 for a port of 8080.
        return "MoFangConfig{" +
                "pinCode='" + pinCode + '\'' +
                ", key='" + key + '\'' +
                ", confIp='" + confIp + '\'' +
                ", devVersion='" + devVersion + '\'' +
                ", confPort=" + confPort +
                '}';
    }
}
