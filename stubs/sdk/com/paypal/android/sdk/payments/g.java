// Stand-in for PayPal's PaymentConfirmation under the name the gift code uses (payments.g); written from this app's calls.
package com.paypal.android.sdk.payments;

import org.json.JSONObject;

public class g extends PaymentConfirmation {
    g(String environment, PayPalPayment payment, String paymentId) {
        super(environment, payment, paymentId);
    }

    /** toJSONObject. */
    public JSONObject b() {
        return toJSONObject();
    }

    /** getPayment. */
    public PayPalPayment a() {
        return getPayment();
    }
}
