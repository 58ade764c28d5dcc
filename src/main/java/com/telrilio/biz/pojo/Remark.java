/*
 * Carries the caller's remark name and description for another user, and parcels both strings. The
 * reads in the Parcel constructor follow the order of the writes.
 */
package com.telrilio.biz.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/** The caller's note on another user. */
public class Remark implements Parcelable {

    public String remark_name;
    public String description;

    public Remark() {
    }

    /**
     * Reads remark_name before description, the order writeToParcel writes them; reversing either
     * side would swap the two texts.
     */
    protected Remark(Parcel in) {
        remark_name = in.readString();
        description = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(remark_name);
        dest.writeString(description);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Remark> CREATOR = new Creator<Remark>() {
        @Override
        public Remark createFromParcel(Parcel in) {
            return new Remark(in);
        }

        @Override
        public Remark[] newArray(int size) {
            return new Remark[size];
        }
    };
}
