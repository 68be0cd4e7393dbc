/*
 * Holds mac, nid and a response code as strings, plus an int type; the strings start null.
 */
package com.belvonix.lorlavex.core.bean;

public class ResponseMapSN {

    private String mac;
    private String nid;
    private String responseCode;
    /**
     * Defaults to 0 until setType runs, so a stored 0 cannot be told apart from an unset type.
     */
    private int type;

    public String getMac() {
        return mac;
    }

    public String getNid() {
        return nid;
    }

    public String getResponsecode() {
        return responseCode;
    }

    public int getType() {
        return type;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public void setType(int type) {
        this.type = type;
    }
}
