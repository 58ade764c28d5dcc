/*
 * Carries one course level (id, title and course count) so Android can pass it through a Parcel.
 * The reads and the writes must stay in the same order.
 */
package com.telrilio.biz.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class Level implements Parcelable {

    public int levelId;
    public String levelTitle;
    public int courseNum;

    public Level() {
    }

    /**
     * Reads levelId, levelTitle and courseNum in writeToParcel's order; an int read in a string's
     * place would corrupt everything after it.
     */
    protected Level(Parcel in) {
        levelId = in.readInt();
        levelTitle = in.readString();
        courseNum = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(levelId);
        dest.writeString(levelTitle);
        dest.writeInt(courseNum);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Level> CREATOR = new Creator<Level>() {
        @Override
        public Level createFromParcel(Parcel in) {
            return new Level(in);
        }

        @Override
        public Level[] newArray(int size) {
            return new Level[size];
        }
    };
}
