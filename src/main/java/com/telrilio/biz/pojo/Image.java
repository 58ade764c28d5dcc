/*
 * Carries one album photo (id, full url and s_url) so Android can pass it through a Parcel between
 * components. The Parcel constructor and writeToParcel must handle the same fields in the same
 * order.
 */
package com.telrilio.biz.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/** One album photo. */
public class Image implements Parcelable {

    public int file_id;
    public String url;
    public String s_url;

    public Image() {
    }

    /**
     * Reads file_id, url and s_url in writeToParcel's order; changing one order without the other
     * mixes up the fields.
     */
    protected Image(Parcel in) {
        file_id = in.readInt();
        url = in.readString();
        s_url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(file_id);
        dest.writeString(url);
        dest.writeString(s_url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
