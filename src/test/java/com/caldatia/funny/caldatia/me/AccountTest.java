/*
 * Tests the account recharge screen end to end against the test backend. confirmThroughPayPal taps
 * confirm, takes the PayPal start through AccountScreens.forResult, optionally arms and
 * pre-confirms the payment, runs the PayPal screen and feeds its result to the account screen.
 * goods waits for the three goods before any row is read. Each test signs in user 1002 with 30
 * coins; one pays for 60 coins and checks balance, toast, terms and a history entry, and the other
 * leaves the payment unpaid and checks that balance and history stay as they were.
 */
package com.caldatia.funny.caldatia.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.caldatia.funny.caldatia.TestBackend;
import com.caldatia.funny.caldatia.module.live.activity.TermsActivity;
import com.caldatia.funny.caldatia.module.main.activity.MainActivity;
import com.caldatia.funny.caldatia.module.me.activity.AccountActivity;
import com.caldatia.funny.caldatia.module.me.activity.ChattingPriceActivity;
import com.caldatia.funny.caldatia.module.me.activity.RechargeHistoryActivity;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.shinelive.echat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.Backend;

/** Job 5: the account (recharge) screen with PayPal, its terms and history, and the chat price screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /** Confirms on the account screen and runs the PayPal screen it opens; returns the order id paid for. */
    private static String confirmThroughPayPal(AccountActivity account, String armedPaymentId, Backend backend) throws Exception {
        account.findViewById(R.id.btn_confirm).performClick();
        // Skips plain starts and any other start for a result until PayPal's start appears.
        ShadowActivity.IntentForResult pay = AccountScreens.forResult(account, PaymentActivity.class.getName());
        assertEquals(1001, pay.requestCode);
        PayPalPayment payment = pay.intent.getParcelableExtra("com.paypal.android.sdk.payment");
        // The order id from createOrder travels to PayPal as the payment's short description, and
        // the backend pairs it with the payment id.
        String orderId = payment.toJSONObject().getString("short_description");
        // With nothing armed, the payment screen ends without a confirmation, which is how the
        // unpaid test runs.
        if (armedPaymentId != null) {
            PaymentActivity.armConfirmation(armedPaymentId);
            assertTrue(backend.confirmPayment(armedPaymentId, orderId));
        }
        // Setup runs the payment screen to its result; the account screen is not paused here and
        // receives the result directly.
        PaymentActivity paypal = Robolectric.buildActivity(PaymentActivity.class, pay.intent).setup().get();
        Shadows.shadowOf(account).receiveResult(pay.intent, Shadows.shadowOf(paypal).getResultCode(),
                Shadows.shadowOf(paypal).getResultIntent());
        return orderId;
    }

    private static RecyclerView goods(AccountActivity account) {
        RecyclerView grid = account.findViewById(R.id.recyclerView);
        // The grid starts empty and fills once the goods request answers.
        TestBackend.await(() -> grid.getAdapter().getItemCount() == 3);
        return grid;
    }

    @Test
    public void accountRechargesThePreselectedGoodsThroughPayPalAndListsIt() throws Exception {
        MainActivity main = AccountScreens.profileOf(1002, "2025550102");
        // A handle on the backend, used below for confirmPayment and the balance checks.
        Backend backend = Backend.start();

        ChattingPriceActivity price = AccountScreens.row(main, R.id.ly_chat_price, ChattingPriceActivity.class);
        assertEquals("Chat price", AccountScreens.text(price, R.id.tv_title));
        assertEquals("10.0", AccountScreens.text(price, R.id.tv_chat_price));
        assertEquals(View.VISIBLE, price.findViewById(R.id.ly_lv3).getVisibility());
        assertEquals(View.INVISIBLE, price.findViewById(R.id.ly_no_level3).getVisibility());
        assertEquals(View.INVISIBLE, price.findViewById(R.id.ly_lv1).getVisibility());

        // Bob holds 30 coins; selAllGoods fills the grid, the first goods (60 coins, 0.99) picked.
        AccountActivity account = AccountScreens.row(main, R.id.ly_account, AccountActivity.class);
        assertEquals("30.0", AccountScreens.text(account, R.id.tv_coin_num));
        RecyclerView grid = goods(account);
        // Each row reads the coin count, then the price in the USD that profileOf stored: 60 coins
        // for 0.99, and at position 2, 980 coins for 14.99.
        assertEquals(Arrays.asList("60  " + account.getString(R.string._coins), "0.99 USD"), MeScreens.texts(AccountScreens.item(grid, 0)));
        assertEquals(Arrays.asList("980  " + account.getString(R.string._coins), "14.99 USD"), MeScreens.texts(AccountScreens.item(grid, 2)));
        assertTrue(AccountScreens.item(grid, 0).findViewById(R.id.content).isSelected());

        // A tap on the picked row keeps it picked; createOrder, PayPal confirms, paymentDetails
        // verifies: 60 coins on the server and on screen.
        AccountScreens.item(grid, 0).findViewById(R.id.content).performClick();
        // Tapping the selected row leaves it selected instead of toggling it off.
        assertTrue(AccountScreens.item(grid, 0).findViewById(R.id.content).isSelected());
        String orderId = confirmThroughPayPal(account, "PAY-60", backend);
        // 30 held plus 60 bought gives 90.0, shown once verification has reloaded the balance.
        TestBackend.await(() -> AccountScreens.text(account, R.id.tv_coin_num).equals("90.0"));
        assertEquals(90.0, backend.balance(1002), 0.001);
        assertEquals(account.getString(R.string.recharge_success), ShadowToast.getTextOfLatestToast());

        account.findViewById(R.id.tv_servicesTerms).performClick();
        // next waits for the start before building the terms screen.
        TermsActivity terms = AccountScreens.next(account, TermsActivity.class);
        assertEquals("Service terms", AccountScreens.text(terms, R.id.title));

        // payHistory lists the paid order.
        account.findViewById(R.id.tv_history).performClick();
        RechargeHistoryActivity history = AccountScreens.next(account, RechargeHistoryActivity.class);
        RecyclerView records = history.findViewById(R.id.recyclerView);
        TestBackend.await(() -> records.getAdapter().getItemCount() == 1);
        // The history row shows the same order id that went to PayPal, and the coins as +60.
        assertEquals("ID: " + orderId, AccountScreens.text(AccountScreens.item(records, 0), R.id.recharge_id));
        assertEquals("+60", AccountScreens.text(AccountScreens.item(records, 0), R.id.tv_coin_num));
    }

    @Test
    public void unpaidPayPalLeavesTheBalanceAndHistoryAlone() throws Exception {
        MainActivity main = AccountScreens.profileOf(1002, "2025550102");
        Backend backend = Backend.start();
        AccountActivity account = AccountScreens.row(main, R.id.ly_account, AccountActivity.class);
        RecyclerView grid = goods(account);
        // Position 2 is the 980-coin goods.
        AccountScreens.item(grid, 2).findViewById(R.id.content).performClick();
        // The new pick replaces the preselected first goods.
        ShadowLooper.idleMainLooper();
        assertFalse(AccountScreens.item(grid, 0).findViewById(R.id.content).isSelected());
        // Clears earlier toasts, so the check below sees only toasts raised by this payment.
        ShadowToast.reset();

        // Nothing armed: the PayPal stand-in ends unpaid, nothing is verified or credited.
        confirmThroughPayPal(account, null, backend);
        TestBackend.await(() -> true);
        // Still the 30 coins held before, since nothing was verified or credited.
        assertEquals("30.0", AccountScreens.text(account, R.id.tv_coin_num));
        assertEquals(30.0, backend.balance(1002), 0.001);
        assertNotEquals(account.getString(R.string.recharge_success), ShadowToast.getTextOfLatestToast());

        account.findViewById(R.id.tv_history).performClick();
        RechargeHistoryActivity history = AccountScreens.next(account, RechargeHistoryActivity.class);
        // Waits for the refresh to end, so an empty list means no records rather than a load still
        // running.
        TestBackend.await(() -> !((com.scwang.smartrefresh.layout.SmartRefreshLayout) history.findViewById(R.id.smartRefreshLayout)).isRefreshing());
        assertEquals(0, ((RecyclerView) history.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
