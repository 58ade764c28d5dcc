/*
 * Carries one course slide's text so Android can pass it through a Parcel. The whole parcel format
 * is a single string.
 */
package com.telrilio.biz.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/** One slide of a course. */
public class Page implements Parcelable {

    /** The slide's text. */
    public String content;

    public Page() {
    }

    /**
     * Reads the one string writeToParcel writes; a null content survives the round trip as null.
     */
    protected Page(Parcel in) {
        content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Page> CREATOR = new Creator<Page>() {
        @Override
        public Page createFromParcel(Parcel in) {
            return new Page(in);
        }

        @Override
        public Page[] newArray(int size) {
            return new Page[size];
        }
    };
}
