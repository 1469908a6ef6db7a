// Stand-in for PayPal's PaymentConfirmation (billing stand-in); written from this app's calls.
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentConfirmation implements Parcelable {
    private final String environment;
    private final PayPalPayment payment;
    private final String paymentId;

    PaymentConfirmation(String environment, PayPalPayment payment, String paymentId) {
        this.environment = environment;
        this.payment = payment;
        this.paymentId = paymentId;
    }

    /** {"client": {...}, "response": {"id": payment id, "state", "intent"}, "response_type": "payment"}. */
    public JSONObject toJSONObject() {
        try {
            // Unlike the PayPal SDK's confirmation, this JSON has no create_time,
            // paypal_sdk_version or product_name, and the response state is always "approved".
            return new JSONObject()
                    .put("client", new JSONObject().put("environment", environment).put("platform", "Android"))
                    .put("response", new JSONObject().put("id", paymentId).put("state", "approved")
                            .put("intent", payment.paymentIntent))
                    .put("response_type", "payment");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public PayPalPayment getPayment() {
        return payment;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(environment);
        dest.writeString(paymentId);
        payment.writeToParcel(dest, flags);
    }

    public static final Creator<PaymentConfirmation> CREATOR = new Creator<PaymentConfirmation>() {
        @Override
        public PaymentConfirmation createFromParcel(Parcel source) {
            String environment = source.readString();
            String paymentId = source.readString();
            return new PaymentConfirmation(environment, PayPalPayment.CREATOR.createFromParcel(source), paymentId);
        }

        @Override
        public PaymentConfirmation[] newArray(int size) {
            return new PaymentConfirmation[size];
        }
    };
}
