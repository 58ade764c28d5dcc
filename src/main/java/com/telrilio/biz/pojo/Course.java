/*
 * Parcelable course with its info, the menus it belongs to and a list of Page items in ppt. The
 * constructor reads the fields in the order writeToParcel writes them, so the two must change
 * together. A null list is written as null and read back as null.
 */
package com.telrilio.biz.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Course implements Parcelable {

    public CourseInfo courseInfo;
    /** The menus the course belongs to (the JSON key is capitalised). */
    public List<com.telrilio.biz.pojo.CourseMenu> CourseMenu;
    public ArrayList<Page> ppt;

    public Course() {
    }

    protected Course(Parcel in) {
        // readParcelable needs the CourseInfo class loader to find the type when unparcelling.
        courseInfo = in.readParcelable(CourseInfo.class.getClassLoader());
        CourseMenu = in.createTypedArrayList(com.telrilio.biz.pojo.CourseMenu.CREATOR);
        ppt = in.createTypedArrayList(Page.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(courseInfo, flags);
        dest.writeTypedList(CourseMenu);
        dest.writeTypedList(ppt);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Course> CREATOR = new Creator<Course>() {
        @Override
        public Course createFromParcel(Parcel in) {
            return new Course(in);
        }

        @Override
        public Course[] newArray(int size) {
            return new Course[size];
        }
    };
}
