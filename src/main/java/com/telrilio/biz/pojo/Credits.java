package com.telrilio.biz.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class Credits implements Parcelable {

    public float credits;

    public Credits() {
    }

    protected Credits(Parcel in) {
        credits = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(credits);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Credits> CREATOR = new Creator<Credits>() {
        @Override
        public Credits createFromParcel(Parcel in) {
            return new Credits(in);
        }

        @Override
        public Credits[] newArray(int size) {
            return new Credits[size];
        }
    };
}
