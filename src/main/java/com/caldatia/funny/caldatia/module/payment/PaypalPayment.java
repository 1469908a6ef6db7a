/*
 * Starts a PayPal checkout. startPayment rounds the amount and wraps it with the currency code and
 * description in a PayPalPayment with the sale intent. It then opens the PayPal SDK's
 * PaymentActivity with that payment and the shared configuration, and the outcome returns to the
 * calling activity's onActivityResult under the given requestCode. The configuration and the
 * single INSTANCE are created once in the static initializer.
 */
package com.caldatia.funny.caldatia.module.payment;

import android.app.Activity;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class PaypalPayment {
  private static final String PAYPAL_ENVIRONMENT = "sandbox";

  private static final PayPalConfiguration paypalConfiguration;
  public static final PaypalPayment INSTANCE;

  private PaypalPayment() {
  }

  /**
   * Example: 2.345 becomes 2.35, since HALF_UP rounds a dropped 5 away from zero.
   */
  private final PayPalPayment buildPayment(String paymentIntent, double amount, String currencyCode,
      String shortDescription) {
    // Rounded to cents, so an amount of 0.1 arrives as 0.10.
    return new PayPalPayment(BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP), currencyCode, shortDescription, paymentIntent);
  }

  public final void startPayment(Activity activity, double amount, String coinType,
      String desc, int requestCode) {
    Intrinsics.checkParameterIsNotNull(activity, "activity");
    Intrinsics.checkParameterIsNotNull(coinType, "coinType");
    Intrinsics.checkParameterIsNotNull(desc, "desc");
    PayPalPayment payment = this.buildPayment("sale", amount, coinType, desc);
    Intent intent = new Intent(activity, com.paypal.android.sdk.payments.PaymentActivity.class);
    // These extra keys are where the SDK's activity reads its configuration and payment, so they
    // must match its names exactly.
    intent.putExtra("com.paypal.android.sdk.paypalConfiguration", paypalConfiguration);
    intent.putExtra("com.paypal.android.sdk.payment", payment);
    activity.startActivityForResult(intent, requestCode);
  }

  static {
    INSTANCE = new PaypalPayment();
    // The sandbox environment sends payments to PayPal's test system rather than moving real
    // money.
    paypalConfiguration = new PayPalConfiguration().environment(PAYPAL_ENVIRONMENT)
        .clientId("YOUR_PAYPAL_CLIENT_ID");
  }
}
