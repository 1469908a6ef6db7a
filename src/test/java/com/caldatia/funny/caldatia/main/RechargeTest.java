/*
 * Drives the recharge flow from a clip preview's gift dialog in Robolectric against the test
 * backend. openRecharge reaches the recharge dialog and empties the preview's record of starts for
 * a result. accountLine checks the starting 100-coin balance, orderGoods picks a goods row and
 * captures the PayPal intent, and pay runs PayPal's screen and feeds its result back through the
 * preview's lifecycle. Both tests call these helpers in that order, since orderGoods expects the
 * recharge dialog to be the latest dialog and pay expects the visible controller that openRecharge
 * returns. The first test then spends the credit on a gift, and the second shows that a refused
 * order and a cancelled payment change nothing.
 */
package com.caldatia.funny.caldatia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.caldatia.funny.caldatia.TestBackend;
import com.caldatia.funny.caldatia.module.live.activity.UserPreviewActivity;
import com.caldatia.funny.caldatia.module.live.adapter.GiftPickerAdapter;
import com.caldatia.funny.caldatia.module.main.activity.MainActivity;
import com.caldatia.funny.caldatia.module.recharge.RechargeAdapter;
import com.caldatia.funny.caldatia.util.AppPrefs;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.shinelive.echat.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Job 5: Alice buys 300 coins through PayPal from the recharge dialog of a clip's gift dialog. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
    @Test
    public void confirmedPaymentIsCheckedAndAddsTheCoins() throws Exception {
        // User 1001 is signed in holding 100 coins, which accountLine asserts before anything is
        // bought.
        Backend backend = MainScreens.signedIn(1001);
        ActivityController<UserPreviewActivity> screen = openRecharge();
        UserPreviewActivity preview = screen.get();
        TextView account = accountLine();

        // Armed before the payment screen is built, because pay builds it at once and its result
        // code is already set when setup returns.
        PaymentActivity.armConfirmation("PAY-300");
        Intent payment = orderGoods(preview, "300");
        // The PayPalPayment parcelled into the intent is read back as JSON to see what the app
        // asked PayPal to charge; its short_description carries the order id.
        JSONObject paid = ((PayPalPayment) payment.getParcelableExtra("com.paypal.android.sdk.payment")).toJSONObject();
        assertEquals("4.99", paid.getString("amount"));
        assertEquals("CNY", paid.getString("currency_code"));
        // The backend must accept this payment id for that order before the app verifies it, or no
        // coins would be credited.
        assertTrue(backend.confirmPayment("PAY-300", paid.getString("short_description")));

        pay(screen, payment, Activity.RESULT_OK);
        // The account line reaches 400.0 only after the payment is verified and the balance
        // reloaded: 100 held plus 300 bought.
        TestBackend.await(() -> "Balance: 400.0 coins".equals(account.getText().toString()));
        assertEquals(400.0, backend.balance(1001), 0.001);
        assertEquals(preview.getString(R.string.recharge_success), ShadowToast.getTextOfLatestToast());

        // Back from PayPal, the coins buy a Car (50) for Bob, and his gift channel hears of it.
        PreviewActionsTest.awaitDialog().findViewById(R.id.dissmiss).performClick();
        preview.findViewById(R.id.gift).performClick();
        View gifts = PreviewActionsTest.awaitDialog().getWindow().getDecorView();
        // The gift picker fills asynchronously, so the test waits for its four gifts before
        // rowWith looks for one.
        TestBackend.await(() -> {
            RecyclerView grid = MainScreens.list(gifts, GiftPickerAdapter.class);
            return grid != null && grid.getAdapter().getItemCount() == 4;
        });
        MainScreens.rowWith(MainScreens.list(gifts, GiftPickerAdapter.class), "Car").findViewById(R.id.content).performClick();
        gifts.findViewById(R.id.commit).performClick();
        // The Car costs 50, so 400 - 50 = 350 must show in the gift dialog and be held on the
        // server.
        TestBackend.await(() -> "350.0 coins".equals(((TextView) gifts.findViewById(R.id.num)).getText().toString()));
        assertEquals(350.0, backend.balance(1001), 0.001);
        // The gift notice arrives as exactly one message on the gift channel of user 1002.
        TestBackend.await(() -> MainScreens.messages(MainScreens.channelUrl(1002, R.string.gift)).size() == 1);
    }

    @Test
    public void unpaidPaymentLeavesTheBalance() {
        Backend backend = MainScreens.signedIn(1001);
        ActivityController<UserPreviewActivity> screen = openRecharge();
        UserPreviewActivity preview = screen.get();
        TextView account = accountLine();

        // Confirm with nothing picked: createOrder is refused and PayPal is not started.
        ShadowActivity shadow = Shadows.shadowOf(preview);
        PreviewActionsTest.awaitDialog().findViewById(R.id.confirm).performClick();
        // The toast is posted asynchronously, so the test waits until one exists before reading
        // its text.
        TestBackend.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(preview.getString(R.string.order_creation_failed), ShadowToast.getTextOfLatestToast());
        // The null result also depends on openRecharge having drained the record, because any
        // earlier entry would be returned here.
        assertNull(shadow.getNextStartedActivityForResult());

        Intent payment = orderGoods(preview, "60");
        // With RESULT_CANCELED, pay asserts that the payment screen ended without paying.
        pay(screen, payment, Activity.RESULT_CANCELED);
        // Runs the posted work first, so that a wrong credit would already show when the balance
        // is read.
        ShadowLooper.idleMainLooper();
        assertEquals("Balance: 100.0 coins", account.getText().toString());
        assertEquals(100.0, backend.balance(1001), 0.001);
    }

    /**
     * Opens Bob's "Harbour walk" from its card (keeping the preview's lifecycle at hand), its gift
     * dialog, and from there the recharge dialog with its goods.
     */
    private static ActivityController<UserPreviewActivity> openRecharge() {
        // Alice's country is China: a login stores its currency.
        AppPrefs.INSTANCE.setCurrencyType(RuntimeEnvironment.getApplication(), "CNY");
        MainScreens.ownerChannels(1002);
        MainActivity main = MainScreens.launch();
        // Row 2 of the home grid is the clip card; its click starts the preview from MainActivity,
        // and the test waits for that start before building it.
        MainScreens.row(MainScreens.homeGrid(main), 2).performClick();
        TestBackend.await(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
        // Built from the intent the feed started, then set up and made visible so that dialogs can
        // attach to its window.
        ActivityController<UserPreviewActivity> screen = Robolectric.buildActivity(UserPreviewActivity.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup().visible();
        UserPreviewActivity preview = screen.get();
        preview.findViewById(R.id.gift).performClick();
        PreviewActionsTest.awaitDialog().findViewById(R.id.recharge).performClick();
        View dialog = PreviewActionsTest.awaitDialog().getWindow().getDecorView();
        // The goods of the recharge dialog load asynchronously, and three are expected.
        TestBackend.await(() -> {
            RecyclerView goods = MainScreens.list(dialog, RechargeAdapter.class);
            return goods != null && goods.getAdapter().getItemCount() == 3;
        });
        // Each call in the condition removes one entry, so the empty body is intended; without the
        // loop, the peek in orderGoods would see a stale entry instead of the PayPal start.
        while (Shadows.shadowOf(preview).getNextStartedActivityForResult() != null) {
            // the feed's start of the preview itself is on the same record
        }
        return screen;
    }

    private static TextView accountLine() {
        // The recharge dialog must be the latest dialog; its account line is returned so that
        // tests can wait on its text after paying.
        TextView account = PreviewActionsTest.awaitDialog().findViewById(R.id.account);
        assertEquals("Balance: 100.0 coins", account.getText().toString());
        return account;
    }

    /** Picks the goods with that many coins and confirms: createOrder answers and PayPal's screen is started. */
    private static Intent orderGoods(UserPreviewActivity preview, String coins) {
        View dialog = PreviewActionsTest.awaitDialog().getWindow().getDecorView();
        RecyclerView goods = MainScreens.list(dialog, RechargeAdapter.class);
        // A row label is the coin count, two spaces, then the _coins string; for "300" the label
        // starts with "300" and those spaces.
        MainScreens.rowWith(goods, coins + "  " + preview.getString(R.string._coins)).findViewById(R.id.content).performClick();
        ShadowActivity shadow = Shadows.shadowOf(preview);
        dialog.findViewById(R.id.confirm).performClick();
        // Confirm creates the order on the backend first, so PayPal is started only after that
        // call answers.
        TestBackend.await(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(PaymentActivity.class.getName(), started.intent.getComponent().getClassName());
        // The preview must get PayPal's result back under this request code, 1001.
        assertEquals(1001, started.requestCode);
        return started.intent;
    }

    /**
     * Runs PayPal's screen on the intent over the preview, which stops meanwhile, and hands its
     * result back to the restarted preview before it resumes.
     */
    private static void pay(ActivityController<UserPreviewActivity> preview, Intent payment, int expectedResult) {
        // Another activity covering the preview pauses and stops it, as Android does.
        preview.pause().stop();
        // Setup runs the payment screen through create, start and resume, and its result is read
        // right after.
        PaymentActivity paypal = Robolectric.buildActivity(PaymentActivity.class, payment).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(paypal);
        assertEquals(expectedResult, shadow.getResultCode());
        // Android calls onActivityResult after restart and before onResume, so the result is
        // handed over between restart and resume.
        preview.restart();
        Shadows.shadowOf(preview.get()).receiveResult(payment, shadow.getResultCode(), shadow.getResultIntent());
        preview.resume();
    }
}
