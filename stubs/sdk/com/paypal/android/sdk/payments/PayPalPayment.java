// Stand-in for PayPal's PayPalPayment (billing stand-in); written from this app's calls.
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.Arrays;

public class PayPalPayment implements Parcelable {
    final BigDecimal amount;
    final String currencyCode;
    final String shortDescription;
    final String paymentIntent;

    /** paymentIntent: "sale", "authorize" or "order". */
    public PayPalPayment(BigDecimal amount, String currencyCode, String shortDescription, String paymentIntent) {
        this.amount = amount;
        this.currencyCode = currencyCode;
        this.shortDescription = shortDescription;
        this.paymentIntent = paymentIntent;
    }

    /** A positive amount of at most two decimals, a three-letter currency, a description and an intent. */
    boolean isProcessable() {
        return amount != null && amount.signum() > 0 && amount.stripTrailingZeros().scale() <= 2
                && currencyCode != null && currencyCode.matches("[A-Z]{3}")
                && shortDescription != null && !shortDescription.isEmpty()
                && Arrays.asList("sale", "authorize", "order").contains(paymentIntent);
    }

    public JSONObject toJSONObject() {
        try {
            return new JSONObject()
                    .put("amount", amount == null ? null : amount.toPlainString())
                    .put("currency_code", currencyCode)
                    .put("short_description", shortDescription)
                    .put("intent", paymentIntent);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(amount == null ? null : amount.toString());
        dest.writeString(currencyCode);
        dest.writeString(shortDescription);
        dest.writeString(paymentIntent);
    }

    public static final Creator<PayPalPayment> CREATOR = new Creator<PayPalPayment>() {
        @Override
        public PayPalPayment createFromParcel(Parcel source) {
            String amount = source.readString();
            return new PayPalPayment(amount == null ? null : new BigDecimal(amount),
                    source.readString(), source.readString(), source.readString());
        }

        @Override
        public PayPalPayment[] newArray(int size) {
            return new PayPalPayment[size];
        }
    };
}
