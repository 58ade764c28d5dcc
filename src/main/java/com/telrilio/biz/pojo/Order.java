/*
 * Pairs an order's details with the user it belongs to and parcels both as nested Parcelables.
 * Each part writes and restores itself through its own CREATOR.
 */
package com.telrilio.biz.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class Order implements Parcelable {

    public OrderInfo orderInfo;
    public User user;

    public Order() {
    }

    protected Order(Parcel in) {
        // Reads orderInfo and then user, the order in which writeToParcel writes them. Each read
        // passes its class's loader so the nested creator can be found. A null part is written as
        // a null marker and comes back as null.
        orderInfo = in.readParcelable(OrderInfo.class.getClassLoader());
        user = in.readParcelable(User.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(orderInfo, flags);
        dest.writeParcelable(user, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel in) {
            return new Order(in);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };
}
