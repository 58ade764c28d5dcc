/*
 * Parcelable course record with id, title, content, menu_id, rating and unit; rating is kept as a
 * string.
 */
package com.telrilio.biz.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class CourseInfo implements Parcelable {

    public int id;
    public String title;
    public String content;
    public int menu_id;
    public String rating;
    public String unit;

    public CourseInfo() {
    }

    /**
     * Reads the six fields in exactly the order writeToParcel writes them; swapping one readInt
     * and readString pair misaligns every field after it.
     */
    protected CourseInfo(Parcel in) {
        id = in.readInt();
        title = in.readString();
        content = in.readString();
        menu_id = in.readInt();
        rating = in.readString();
        unit = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeInt(menu_id);
        dest.writeString(rating);
        dest.writeString(unit);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CourseInfo> CREATOR = new Creator<CourseInfo>() {
        @Override
        public CourseInfo createFromParcel(Parcel in) {
            return new CourseInfo(in);
        }

        @Override
        public CourseInfo[] newArray(int size) {
            return new CourseInfo[size];
        }
    };
}
