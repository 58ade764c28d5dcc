/*
 * Parcelable pair of a credit balance stored as a float and the payout PayPal email.
 */
package com.telrilio.biz.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class Credits implements Parcelable {

    public float credits;
    /** The PayPal email the teacher is paid to; the server gives it to its owner only. */
    public String paypal_email;

    public Credits() {
    }

    protected Credits(Parcel in) {
        // Read in write order, the float first and then the string; a float keeps about seven
        // significant digits.
        credits = in.readFloat();
        paypal_email = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(credits);
        dest.writeString(paypal_email);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Credits> CREATOR = new Creator<Credits>() {
        @Override
        public Credits createFromParcel(Parcel in) {
            return new Credits(in);
        }

        @Override
        public Credits[] newArray(int size) {
            return new Credits[size];
        }
    };
}
