// Stand-in for PayPal's PayPalAuthorization (billing stand-in); written from this app's calls.
// Future-payment authorizations are never granted here, so none is ever made.
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

public class PayPalAuthorization implements Parcelable {
    private PayPalAuthorization() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nothing is written, so an unparceled copy is empty; PayPal's class carries its authorization
     * code and environment.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<PayPalAuthorization> CREATOR = new Creator<PayPalAuthorization>() {
        @Override
        public PayPalAuthorization createFromParcel(Parcel source) {
            return new PayPalAuthorization();
        }

        @Override
        public PayPalAuthorization[] newArray(int size) {
            return new PayPalAuthorization[size];
        }
    };
}
