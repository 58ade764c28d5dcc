/*
 * Holds a user's uid, full and short names, sex code and job, and parcels them. The Parcel
 * constructor reads the fields in writeToParcel's order (int, string, string, int, string), so the
 * two methods must change together.
 */
package com.telrilio.biz.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfo implements Parcelable {

    public int uid;
    public String user_name;
    public String user_name_short;
    /** 1 = male, 2 = female. */
    public int sex;
    public String job;

    public UserInfo() {
    }

    protected UserInfo(Parcel in) {
        // Reads in writeToParcel's order; an int read where a string was written would misread
        // every later field.
        uid = in.readInt();
        user_name = in.readString();
        user_name_short = in.readString();
        sex = in.readInt();
        job = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uid);
        dest.writeString(user_name);
        dest.writeString(user_name_short);
        dest.writeInt(sex);
        dest.writeString(job);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
