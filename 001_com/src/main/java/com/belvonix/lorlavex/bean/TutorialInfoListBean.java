/*
 * A plain data holder for one tutorial entry: title, description, picture and jump URLs, id, type,
 * and sort and status integers. It implements Parcelable, so Android can flatten it into a Parcel
 * and rebuild it, which lets it travel in Intents or Bundles. The fields are matched by position
 * only. writeToParcel and the Parcel constructor must therefore write and read the same eight
 * fields in the same order.
 */
package com.belvonix.lorlavex.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TutorialInfoListBean implements Parcelable {

    private String description;
    private String jumpurl;
    private String picurl;
    private int sorts;
    private int status;
    private String title;
    private String tutorialid;
    private String tutorialtype;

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

    public String getTutorialid() {
        return tutorialid;
    }

    public void setTutorialid(String tutorialid) {
        this.tutorialid = tutorialid;
    }

    public String getTutorialtype() {
        return tutorialtype;
    }

    public void setTutorialtype(String tutorialtype) {
        this.tutorialtype = tutorialtype;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor, so the CONTENTS_FILE_DESCRIPTOR flag
        // is never needed.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format. Strings and ints are read back by position, not by name,
        // so any reordering or added field must be mirrored in the Parcel constructor, or every
        // later value lands in the wrong field.
        dest.writeString(this.description);
        dest.writeString(this.jumpurl);
        dest.writeString(this.picurl);
        dest.writeInt(this.sorts);
        dest.writeInt(this.status);
        dest.writeString(this.title);
        dest.writeString(this.tutorialid);
        dest.writeString(this.tutorialtype);
    }

    /**
     * Leaves every string null and both ints 0 until the setters fill them.
     */
    public TutorialInfoListBean() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote. A null string written by writeString comes
     * back as null.
     */
    protected TutorialInfoListBean(Parcel in) {
        this.description = in.readString();
        this.jumpurl = in.readString();
        this.picurl = in.readString();
        this.sorts = in.readInt();
        this.status = in.readInt();
        this.title = in.readString();
        this.tutorialid = in.readString();
        this.tutorialtype = in.readString();
    }

    /**
     * The platform finds this field by its exact name, CREATOR, when unparceling, so it must stay
     * public, static and named this way.
     */
    public static final Parcelable.Creator<TutorialInfoListBean> CREATOR = new Parcelable.Creator<TutorialInfoListBean>() {
        @Override
        public TutorialInfoListBean createFromParcel(Parcel source) {
            return new TutorialInfoListBean(source);
        }

        @Override
        public TutorialInfoListBean[] newArray(int size) {
            // Returns an array of nulls of the requested size, which the framework then fills.
            return new TutorialInfoListBean[size];
        }
    };
}
