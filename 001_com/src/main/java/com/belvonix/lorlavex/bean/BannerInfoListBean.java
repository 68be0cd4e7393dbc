/*
 * Parcelable record of one banner: id, title, description, jump and picture URLs, language, sort
 * value, status and URL type, each with a getter and setter. writeToParcel and the protected
 * Parcel constructor move the nine fields in one fixed order. CREATOR builds instances from a
 * Parcel through that constructor.
 */
package com.belvonix.lorlavex.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BannerInfoListBean implements Parcelable {
    /**
     * Declared first but written and read last; the Parcel order, not the declaration order, is
     * what has to match.
     */
    private int urltype;
    private String bannerid;
    private String description;
    private String jumpurl;
    private String language;
    private String picurl;
    private int sorts;
    private int status;
    private String title;

    public int getUrltype() {
        return urltype;
    }

    public void setUrltype(int urltype) {
        this.urltype = urltype;
    }

    public String getBannerid() {
        return bannerid;
    }

    public void setBannerid(String bannerid) {
        this.bannerid = bannerid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getJumpurl() {
        return jumpurl;
    }

    public void setJumpurl(String jumpurl) {
        this.jumpurl = jumpurl;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public int getSorts() {
        return sorts;
    }

    public void setSorts(int sorts) {
        this.sorts = sorts;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        // Zero, because the written fields are only strings and ints, with no file descriptors.
        return 0;
    }

    /**
     * Write order is bannerid, description, jumpurl, language, picurl, sorts, status, title,
     * urltype; the Parcel constructor mirrors it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bannerid);
        dest.writeString(this.description);
        dest.writeString(this.jumpurl);
        dest.writeString(this.language);
        dest.writeString(this.picurl);
        dest.writeInt(this.sorts);
        dest.writeInt(this.status);
        dest.writeString(this.title);
        dest.writeInt(this.urltype);
    }

    /**
     * Lets callers build an empty banner and fill it through the setters.
     */
    public BannerInfoListBean() {
    }

    /**
     * Reads each value at the same position and with the same type it was written. Adding a field
     * on one side only shifts everything after it: an extra string after picurl would make sorts
     * read string data.
     */
    protected BannerInfoListBean(Parcel in) {
        this.bannerid = in.readString();
        this.description = in.readString();
        this.jumpurl = in.readString();
        this.language = in.readString();
        this.picurl = in.readString();
        this.sorts = in.readInt();
        this.status = in.readInt();
        this.title = in.readString();
        this.urltype = in.readInt();
    }

    /**
     * Android finds this public static field by the name CREATOR when it unparcels a
     * BannerInfoListBean.
     */
    public static final Parcelable.Creator<BannerInfoListBean> CREATOR = new Parcelable.Creator<BannerInfoListBean>() {
        @Override
        public BannerInfoListBean createFromParcel(Parcel source) {
            return new BannerInfoListBean(source);
        }

        @Override
        public BannerInfoListBean[] newArray(int size) {
            return new BannerInfoListBean[size];
        }
    };

}
