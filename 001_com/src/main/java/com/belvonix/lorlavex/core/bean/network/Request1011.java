/*
 * Collects the fields of one request: feedback text, game name, transfer type, URL, user id and a
 * list of FileBean attachments. Every field starts null, the list included, so it must be set
 * before it is iterated.
 */
package com.belvonix.lorlavex.core.bean.network;

import java.util.ArrayList;

public class Request1011 {

    private String feedback;
    private String gamename;
    private String transType;
    private String url;
    private String userid;
    /**
     * Typed as ArrayList, so setFileBeens takes only ArrayList instances; getFileBeens returns the
     * same list object, so items added through it change this request.
     */
    private ArrayList<FileBean> fileBeens;

    public String getFeedback() {
        return feedback;
    }

    public ArrayList<FileBean> getFileBeens() {
        return fileBeens;
    }

    public String getGamename() {
        return gamename;
    }

    public String getTransType() {
        return transType;
    }

    public String getUrl() {
        return url;
    }

    public String getUserid() {
        return userid;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public void setFileBeens(ArrayList<FileBean> fileBeens) {
        this.fileBeens = fileBeens;
    }

    public void setGamename(String gamename) {
        this.gamename = gamename;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
