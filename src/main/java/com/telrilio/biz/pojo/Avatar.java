/*
 * Parcelable holder of one image URL string, s_url, so an Avatar can travel in an Intent or
 * Bundle.
 */
package com.telrilio.biz.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class Avatar implements Parcelable {

    public String s_url;

    public Avatar() {
    }

    /**
     * Reads the one string that writeToParcel writes; both sides must keep the same order.
     */
    protected Avatar(Parcel in) {
        s_url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(s_url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Avatar> CREATOR = new Creator<Avatar>() {
        @Override
        public Avatar createFromParcel(Parcel in) {
            return new Avatar(in);
        }

        @Override
        public Avatar[] newArray(int size) {
            return new Avatar[size];
        }
    };
}
