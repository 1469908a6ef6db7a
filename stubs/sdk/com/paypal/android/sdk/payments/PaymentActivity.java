// Stand-in for PayPal's payment screen (PaymentActivity; billing is not rebuilt: a plain stand-in written
// from this app's calls). It ends at once: RESULT_EXTRAS_INVALID (2) for a missing or invalid payment or
// configuration, else unpaid (RESULT_CANCELED), unless a test armed one confirmation with armConfirmation.
package com.paypal.android.sdk.payments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {
    /**
     * These keys are private here. PayPal's PaymentActivity exposes EXTRA_PAYMENT,
     * EXTRA_RESULT_CONFIRMATION and RESULT_EXTRAS_INVALID as public constants, and takes the
     * configuration under PayPalService.EXTRA_PAYPAL_CONFIGURATION.
     */
    private static final String EXTRA_PAYPAL_CONFIGURATION = "com.paypal.android.sdk.paypalConfiguration";
    private static final String EXTRA_PAYMENT = "com.paypal.android.sdk.payment";
    private static final String EXTRA_RESULT_CONFIRMATION = "com.paypal.android.sdk.paymentConfirmation";
    private static final int RESULT_EXTRAS_INVALID = 2;

    private static String armedPaymentId;

    /** Test hook: the next valid payment ends paid (RESULT_OK) with a confirmation carrying paymentId. */
    public static synchronized void armConfirmation(String paymentId) {
        armedPaymentId = paymentId;
    }

    private static synchronized String takeArmedPaymentId() {
        String paymentId = armedPaymentId;
        armedPaymentId = null;
        return paymentId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        PayPalConfiguration configuration = intent.getParcelableExtra(EXTRA_PAYPAL_CONFIGURATION);
        PayPalPayment payment = intent.getParcelableExtra(EXTRA_PAYMENT);
        if (configuration == null || !configuration.isValid() || payment == null || !payment.isProcessable()) {
            setResult(RESULT_EXTRAS_INVALID);
        } else {
            String paymentId = takeArmedPaymentId();
            if (paymentId == null) {
                setResult(RESULT_CANCELED);
            } else {
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT_CONFIRMATION,
                        new PaymentConfirmation(configuration.environment, payment, paymentId)));
            }
        }
        finish();
    }
}
