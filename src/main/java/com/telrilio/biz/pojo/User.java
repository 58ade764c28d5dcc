/*
 * Groups one user's parts (info, teacher part, avatar, remark, video, credits, photo list and
 * token) and parcels them as a whole. Each part is written as a nested Parcelable or a typed list,
 * so the parts' own formats decide how they are stored. The Parcel constructor restores them in
 * the order writeToParcel writes them. Any part may be null, and it comes back as null.
 */
package com.telrilio.biz.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** A user record: the logged-in teacher, or a student as the teacher sees them. */
public class User implements Parcelable {

    public UserInfo userInfo;
    public Teacher teacher;
    public Avatar avatar;
    public Remark remark;
    public Video video;
    public Credits credits;
    public List<Image> photo;
    public String token;

    public User() {
    }

    protected User(Parcel in) {
        // Reads in writeToParcel's exact order. Each nested read uses its class's loader so the
        // part's CREATOR resolves. A part written as null is restored as null.
        userInfo = in.readParcelable(UserInfo.class.getClassLoader());
        teacher = in.readParcelable(Teacher.class.getClassLoader());
        avatar = in.readParcelable(Avatar.class.getClassLoader());
        remark = in.readParcelable(Remark.class.getClassLoader());
        video = in.readParcelable(Video.class.getClassLoader());
        credits = in.readParcelable(Credits.class.getClassLoader());
        // Rebuilds the photos with Image.CREATOR; a list written as null comes back null, and an
        // empty list comes back empty.
        photo = in.createTypedArrayList(Image.CREATOR);
        // The token is read last, because writeToParcel writes it last.
        token = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(userInfo, flags);
        dest.writeParcelable(teacher, flags);
        dest.writeParcelable(avatar, flags);
        dest.writeParcelable(remark, flags);
        dest.writeParcelable(video, flags);
        dest.writeParcelable(credits, flags);
        dest.writeTypedList(photo);
        dest.writeString(token);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
