/*
 * Plain request holder with a get/set pair for a transaction type, user id, game name, feedback
 * text, URL and a list of FileBean entries. It has no logic, so callers fill it field by field and
 * nothing checks for null or empty values.
 */
package com.belvonix.lorlavex.data.net.network;

import java.util.ArrayList;

public class Request1011 {

    private String transType;
    private String userid;
    private String gamename;
    private String feedback;
    private String url;
    /**
     * The setter stores the caller's list reference itself, so later changes to that list show
     * through the getter.
     */
    private ArrayList<FileBean> fileBeens;

    public ArrayList<FileBean> getFileBeens() {
        return fileBeens;
    }

    public void setFileBeens(ArrayList<FileBean> fileBeens) {
        this.fileBeens = fileBeens;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTransType() {
        return transType;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getGamename() {
        return gamename;
    }

    public void setGamename(String gamename) {
        this.gamename = gamename;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }
}
