// Stand-in for PayPal's PayPalAuthorization (payments.a_2, billing stand-in); written from this app's calls.
// Future-payment authorizations are never granted here, so none is ever made.
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

public class a_2 implements Parcelable {
    private a_2() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<a_2> CREATOR = new Creator<a_2>() {
        @Override
        public a_2 createFromParcel(Parcel source) {
            return new a_2();
        }

        @Override
        public a_2[] newArray(int size) {
            return new a_2[size];
        }
    };
}
