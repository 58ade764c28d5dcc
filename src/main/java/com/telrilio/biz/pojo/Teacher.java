/*
 * Holds the teacher part of a user record: the review state, the online flag, call and evaluation
 * figures, prices and profile texts. The is* predicates test is_check against the CHECK_* codes.
 * Every field is parcelled in one fixed order that the Parcel constructor and writeToParcel share.
 */
package com.telrilio.biz.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/** The teacher part of a user record. */
public class Teacher implements Parcelable {

    /** The profile review state: one of the CHECK_* values. */
    public static final int CHECK_UNCHECK = 0;
    public static final int CHECK_INTERVIEW = 1;
    public static final int CHECK_CHECKED = 2;
    public static final int CHECK_MODIFY = 3;
    public static final int CHECK_FAILED = 4;

    /**
     * Holds one of the CHECK_* codes; a value outside 0 to 4 makes every is* predicate return
     * false.
     */
    public int is_check;
    /** 1 = online, 3 = offline. */
    public int online;
    public int grade;
    public int crown;
    /** Seconds. */
    public long call_time;
    public int evaluation_times;
    /**
     * Kept as a float next to evaluation_times, an int; the two are parcelled separately, in that
     * order.
     */
    public float evaluation_total;
    public int fans;
    /** The course-review state; never null. */
    public String evaluate = "";
    public String pay_prices;
    public int not_comments_num;
    public String region;
    public String skype;
    public String profile;

    public Teacher() {
    }

    /**
     * Each predicate compares is_check with exactly one code. For values 0 to 4 exactly one
     * predicate returns true, and for any other value none does.
     */
    public boolean isUnCheck() {
        return is_check == CHECK_UNCHECK;
    }

    public boolean isCheckInterview() {
        return is_check == CHECK_INTERVIEW;
    }

    public boolean isChecked() {
        return is_check == CHECK_CHECKED;
    }

    public boolean isCheckModify() {
        return is_check == CHECK_MODIFY;
    }

    public boolean isCheckFailed() {
        return is_check == CHECK_FAILED;
    }

    protected Teacher(Parcel in) {
        // Reads the fields in writeToParcel's exact order and types: int, int, int, int, long,
        // int, float, int, then string, string, int and three strings. A new field must go in at
        // the same place in both methods, or every later field is misread.
        is_check = in.readInt();
        online = in.readInt();
        grade = in.readInt();
        crown = in.readInt();
        call_time = in.readLong();
        evaluation_times = in.readInt();
        evaluation_total = in.readFloat();
        fans = in.readInt();
        evaluate = in.readString();
        pay_prices = in.readString();
        not_comments_num = in.readInt();
        region = in.readString();
        skype = in.readString();
        profile = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the order the Parcel constructor reads; is_check goes first and profile last.
        dest.writeInt(is_check);
        dest.writeInt(online);
        dest.writeInt(grade);
        dest.writeInt(crown);
        dest.writeLong(call_time);
        dest.writeInt(evaluation_times);
        dest.writeFloat(evaluation_total);
        dest.writeInt(fans);
        dest.writeString(evaluate);
        dest.writeString(pay_prices);
        dest.writeInt(not_comments_num);
        dest.writeString(region);
        dest.writeString(skype);
        dest.writeString(profile);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Teacher> CREATOR = new Creator<Teacher>() {
        @Override
        public Teacher createFromParcel(Parcel in) {
            return new Teacher(in);
        }

        @Override
        public Teacher[] newArray(int size) {
            return new Teacher[size];
        }
    };
}
