/*
 * Parcelable record of a payment redirect: cancel and result URLs, an id, a language and an int
 * status, each with a getter and setter. writeToParcel writes cancelUrl, id, language, resultUrl
 * and status in that order. The Parcel constructor reads them back in the same order, and CREATOR
 * builds instances through it.
 */
package com.belvonix.lorlavex.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PayRedirectInfo implements Parcelable {

    private String cancelUrl;
    private String id;
    private String language;
    private String resultUrl;
    private int status;

    public String getCancelUrl() {
        return cancelUrl;
    }

    public void setCancelUrl(String cancelUrl) {
        this.cancelUrl = cancelUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getResultUrl() {
        return resultUrl;
    }

    public void setResultUrl(String resultUrl) {
        this.resultUrl = resultUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cancelUrl);
        dest.writeString(this.id);
        dest.writeString(this.language);
        dest.writeString(this.resultUrl);
        dest.writeInt(this.status);
    }

    ;

    public PayRedirectInfo() {
    }

    /**
     * Reads must follow the write order exactly. Status is the only int and comes last, so moving
     * it on one side only would make a string read take the int's data.
     */
    protected PayRedirectInfo(Parcel in) {
        this.cancelUrl = in.readString();
        this.id = in.readString();
        this.language = in.readString();
        this.resultUrl = in.readString();
        this.status = in.readInt();
    }

    /**
     * The field must be public, static and named CREATOR for Android to rebuild a PayRedirectInfo
     * from a Parcel.
     */
    public static final Parcelable.Creator<PayRedirectInfo> CREATOR = new Parcelable.Creator<PayRedirectInfo>() {
        @Override
        public PayRedirectInfo createFromParcel(Parcel source) {
            return new PayRedirectInfo(source);
        }

        @Override
        public PayRedirectInfo[] newArray(int size) {
            return new PayRedirectInfo[size];
        }
    };
}
