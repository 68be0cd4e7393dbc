package com.belvonix.lorlavex.bean;

/**
 * A store entry of the home page: its picture and the address it opens.
 */
public class StoreInfoListBean {
    private String picurl;
    private String jumpurl;

    public String getPicurl() {
        return picurl;
    }

    public String getJumpurl() {
        return jumpurl;
    }
}
