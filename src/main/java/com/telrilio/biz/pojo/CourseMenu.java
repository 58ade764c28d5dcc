/*
 * Parcelable node of the course menu tree, with child menus, levels and courses. submenu parcels
 * recursively through this class's own CREATOR. Each Course also parcels its own CourseMenu list,
 * so deep nesting is written depth-first.
 */
package com.telrilio.biz.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/** A node of the course menu tree: id 11 is the "levels" menu. */
public class CourseMenu implements Parcelable {

    public int id;
    public int pid;
    public String en_title;
    public ArrayList<CourseMenu> submenu;
    public List<Level> sublevel;
    public List<Course> subcourse;

    public CourseMenu() {
    }

    protected CourseMenu(Parcel in) {
        id = in.readInt();
        pid = in.readInt();
        en_title = in.readString();
        // The order must mirror writeToParcel; a list written as null comes back null, not empty.
        submenu = in.createTypedArrayList(CREATOR);
        sublevel = in.createTypedArrayList(Level.CREATOR);
        subcourse = in.createTypedArrayList(Course.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(pid);
        dest.writeString(en_title);
        dest.writeTypedList(submenu);
        dest.writeTypedList(sublevel);
        dest.writeTypedList(subcourse);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CourseMenu> CREATOR = new Creator<CourseMenu>() {
        @Override
        public CourseMenu createFromParcel(Parcel in) {
            return new CourseMenu(in);
        }

        @Override
        public CourseMenu[] newArray(int size) {
            return new CourseMenu[size];
        }
    };
}
