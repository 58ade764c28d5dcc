/*
 * Carries an order's price and its start, end and creation times, and parcels them. The Parcel
 * constructor reads the fields in writeToParcel's order: a float, then three longs.
 */
package com.telrilio.biz.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/** Times are epoch seconds. */
public class OrderInfo implements Parcelable {

    /**
     * A float keeps only about seven significant digits, so large prices can lose their last
     * digits.
     */
    public float peso;
    public long start_time;
    public long end_time;
    public long create_time;

    public OrderInfo() {
    }

    protected OrderInfo(Parcel in) {
        // Reads in the same order that writeToParcel writes; swapping two of the longs would
        // silently swap their times.
        peso = in.readFloat();
        start_time = in.readLong();
        end_time = in.readLong();
        create_time = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(peso);
        dest.writeLong(start_time);
        dest.writeLong(end_time);
        dest.writeLong(create_time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OrderInfo> CREATOR = new Creator<OrderInfo>() {
        @Override
        public OrderInfo createFromParcel(Parcel in) {
            return new OrderInfo(in);
        }

        @Override
        public OrderInfo[] newArray(int size) {
            return new OrderInfo[size];
        }
    };
}
