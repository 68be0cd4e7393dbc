/*
 * A Parcelable type with hand constants, RIGHT_HAND as 0 and LEFT_HAND as 1. It can be created
 * only through its protected Parcel constructor, reached by the CREATOR. That constructor reads
 * nothing and writeToParcel writes nothing, so the parcelled form carries no data.
 */
package com.belvonix.lorlavex.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PrimaryInfo implements Parcelable {

    public static final int RIGHT_HAND = 0;
    public static final int LEFT_HAND = 1;
    /**
     * Android uses CREATOR to rebuild objects from a Parcel. Each call to createFromParcel builds
     * a new instance, and newArray returns an array of the requested size with every slot null.
     */
    public static final Creator<PrimaryInfo> CREATOR = new Creator<PrimaryInfo>() {
        @Override
        public PrimaryInfo createFromParcel(Parcel in) {
            return new PrimaryInfo(in);
        }

        @Override
        public PrimaryInfo[] newArray(int size) {
            return new PrimaryInfo[size];
        }
    };

    /**
     * Reads nothing from the Parcel. Any field added later must be read here in the same order
     * that writeToParcel writes it.
     */
    protected PrimaryInfo(Parcel in) {
    }

    @Override
    public int describeContents() {
        // Returning 0 reports that the parcelled form contains no special objects such as file
        // descriptors.
        return 0;
    }

    /**
     * Writes nothing to the Parcel, which matches the constructor reading nothing. The two must be
     * kept in step, since a mismatch would make reads fall out of line with writes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
