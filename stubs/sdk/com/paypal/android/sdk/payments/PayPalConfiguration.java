// Stand-in for PayPal's PayPalConfiguration (billing stand-in); written from this app's calls.
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class PayPalConfiguration implements Parcelable {
    String environment;
    String clientId;

    public PayPalConfiguration() {
    }

    /** "sandbox", "live" or "mock". */
    public PayPalConfiguration environment(String environment) {
        this.environment = environment;
        return this;
    }

    public PayPalConfiguration clientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    boolean isValid() {
        return Arrays.asList("sandbox", "live", "mock").contains(environment) && clientId != null && !clientId.isEmpty();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(environment);
        dest.writeString(clientId);
    }

    public static final Creator<PayPalConfiguration> CREATOR = new Creator<PayPalConfiguration>() {
        @Override
        public PayPalConfiguration createFromParcel(Parcel source) {
            return new PayPalConfiguration().environment(source.readString()).clientId(source.readString());
        }

        @Override
        public PayPalConfiguration[] newArray(int size) {
            return new PayPalConfiguration[size];
        }
    };
}
