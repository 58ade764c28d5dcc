/*
 * Carries one video URL so Android can pass it through a Parcel. The whole parcel format is a
 * single string.
 */
package com.telrilio.biz.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class Video implements Parcelable {

    public String url;

    public Video() {
    }

    /**
     * Reads the one string writeToParcel writes; a null url comes back as null.
     */
    protected Video(Parcel in) {
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };
}
