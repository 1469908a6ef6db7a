/*
 * Exercises the score exchange flow of user 1002 under Robolectric against a local backend: the
 * score summary and item list, the binding screen an item opens, a card's country chosen through a
 * screen started for result, withdrawals that lower the server score, and the exchange history.
 * Every test enters through exchange, which waits for the loaded score before anything is read.
 * Server answers arrive asynchronously, so each check on them polls with TestBackend.await.
 * Screens started by a click are taken up with AccountScreens.next. The Backend handle from
 * Backend.start is used to read the server score after a withdrawal.
 */
package com.caldatia.funny.caldatia.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.caldatia.funny.caldatia.TestBackend;
import com.caldatia.funny.caldatia.module.login.activity.SelectorCountryActivity;
import com.caldatia.funny.caldatia.module.main.activity.MainActivity;
import com.caldatia.funny.caldatia.module.me.activity.BindAccountActivity;
import com.caldatia.funny.caldatia.module.me.activity.ExchangeHistoryActivity;
import com.caldatia.funny.caldatia.module.me.activity.ExchangeHistoryRefuseActivity;
import com.caldatia.funny.caldatia.module.me.activity.ScoreExchangeActivity;
import com.caldatia.funny.caldatia.module.me.activity.WithdrawActivity;
import com.caldatia.funny.caldatia.module.me.api.MeApi;
import com.caldatia.funny.caldatia.module.me.model.BankCard;
import com.caldatia.funny.caldatia.module.me.model.ScoreItem;
import com.caldatia.funny.caldatia.net.Outcome;
import com.google.gson.JsonObject;
import com.shinelive.echat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.Backend;

/** Job 6: score summary and items, binding a card with its country, withdrawing, and the exchange history. */
@RunWith(RobolectricTestRunner.class)
public class ScoreExchangeTest {
    /** Bob's exchange screen (score 200: live 150, video 50) once extractScore has filled it. */
    private static ScoreExchangeActivity exchange(MainActivity main) {
        // The screen's texts are filled only after its request returns, so waiting for tv_score to
        // read "200.0" keeps callers from asserting on the values shown before loading.
        ScoreExchangeActivity exchange = AccountScreens.row(main, R.id.ly_score, ScoreExchangeActivity.class);
        TestBackend.await(() -> AccountScreens.text(exchange, R.id.tv_score).equals("200.0"));
        return exchange;
    }

    @Test
    public void itemBindsACardWithItsCountryWithdrawsAndShowsInTheHistory() {
        MainActivity main = AccountScreens.profileOf(1002, "2025550102");
        Backend backend = Backend.start();
        ScoreExchangeActivity exchange = exchange(main);
        assertEquals("200.0", AccountScreens.text(exchange, R.id.tv_total));
        assertEquals("150.0", AccountScreens.text(exchange, R.id.tv_live));
        assertEquals("50.0", AccountScreens.text(exchange, R.id.tv_video));
        RecyclerView items = exchange.findViewById(R.id.recyclerView);
        // Item 0 costs 100 points, so a 200 score can pay for it twice; the third test depends on
        // this.
        assertEquals(3, items.getAdapter().getItemCount());
        View tier = AccountScreens.item(items, 0);
        assertEquals(Arrays.asList("1", "100"), Arrays.asList(AccountScreens.text(tier, R.id.tv_dollar),
                AccountScreens.text(tier, R.id.tv_score)));

        // The 100-point item opens the binding screen; hasBindBlank finds Bob's PayPal account.
        tier.performClick();
        // Clearing the recorded toasts here means the later read of the latest toast can only see
        // one raised on the binding screen.
        ShadowToast.reset();
        BindAccountActivity bind = AccountScreens.next(exchange, BindAccountActivity.class);
        // The tapped item travels as the parcelable extra "exchangeScore"; its score is compared
        // with a 0.001 tolerance because it is a floating value.
        assertEquals(100.0, ((ScoreItem) bind.getIntent().getParcelableExtra("exchangeScore")).getScore(), 0.001);
        // The withdraw panel appears only after the bound account has loaded, so its visibility is
        // the signal that loading has finished.
        TestBackend.await(() -> bind.findViewById(R.id.ly_withdraw).getVisibility() == View.VISIBLE);
        assertEquals("bob@example.com", AccountScreens.text(bind, R.id.tv_account_msg));

        // The Visa tab has nothing bound: its form, the card's country from the picker, bindBlank.
        bind.findViewById(R.id.tv_visa).performClick();
        // With nothing bound on the card tab, the form ly_visa is shown and the withdraw panel is
        // hidden; both conditions are awaited together because the tab switch may settle
        // asynchronously.
        TestBackend.await(() -> bind.findViewById(R.id.ly_visa).getVisibility() == View.VISIBLE
                && bind.findViewById(R.id.ly_withdraw).getVisibility() == View.GONE);
        bind.findViewById(R.id.ly_country).performClick();
        // The recorded request is kept so that the picker's answer can be delivered back under the
        // same intent.
        ShadowActivity.IntentForResult pick = AccountScreens.forResult(bind, SelectorCountryActivity.class.getName());
        SelectorCountryActivity picker = MeScreens.open(pick.intent, SelectorCountryActivity.class);
        RecyclerView countries = picker.findViewById(R.id.recyclerView);
        // The picker loads its countries asynchronously; position 2 is the country whose id 3 is
        // later read back from the stored card.
        TestBackend.await(() -> countries.getAdapter().getItemCount() == 3);
        AccountScreens.item(countries, 2).performClick();
        // Robolectric does not pass a finished activity's result to its caller on its own, so the
        // picker's result code and intent are handed to the binding screen here.
        Shadows.shadowOf(bind).receiveResult(pick.intent, Shadows.shadowOf(picker).getResultCode(),
                Shadows.shadowOf(picker).getResultIntent());
        ((EditText) bind.findViewById(R.id.edt_card)).setText("4111111111111111");
        ((EditText) bind.findViewById(R.id.edt_csc)).setText("123");
        bind.findViewById(R.id.btn_save).performClick();
        // After the save round trip, the bound card number becomes the shown account.
        TestBackend.await(() -> AccountScreens.text(bind, R.id.tv_account_msg).equals("4111111111111111"));
        assertEquals(bind.getString(R.string.bind_success), ShadowToast.getTextOfLatestToast());
        assertEquals("Visa", AccountScreens.text(bind, R.id.tv_account_type));
        Outcome<BankCard> card = new Outcome<>();
        // Reading card type 2 straight from the server checks what was stored, not what the screen
        // shows: country id 3 and the entered CSC.
        MeApi.INSTANCE.fetchBankCard(2, card);
        assertEquals("success", card.await());
        assertEquals(Arrays.asList(3, "123"), Arrays.asList(card.data.getCountryId(), card.data.getCsc()));

        // applyCash takes the 100 points and WithdrawActivity opens.
        bind.findViewById(R.id.btn_confirm).performClick();
        AccountScreens.next(bind, WithdrawActivity.class);
        // One withdrawal of 100 points leaves 200 − 100 = 100 on the server.
        assertEquals(100.0, backend.score(1002), 0.001);

        // Back on the item, the Visa tab reads the bound card (hasBindBlank, type 2).
        tier.performClick();
        // A fresh binding screen opens on the first tab again, so the first account shows before
        // the card tab is selected.
        BindAccountActivity again = AccountScreens.next(exchange, BindAccountActivity.class);
        TestBackend.await(() -> AccountScreens.text(again, R.id.tv_account_msg).equals("bob@example.com"));
        again.findViewById(R.id.tv_visa).performClick();
        TestBackend.await(() -> AccountScreens.text(again, R.id.tv_account_msg).equals("4111111111111111"));
        assertEquals(View.VISIBLE, again.findViewById(R.id.ly_withdraw).getVisibility());

        // applyCashHistory: the new request (auditing), the passed one, the refused one.
        exchange.findViewById(R.id.tv_history).performClick();
        ExchangeHistoryActivity history = AccountScreens.next(exchange, ExchangeHistoryActivity.class);
        RecyclerView rows = history.findViewById(R.id.recyclerView);
        // The history rows load asynchronously; the count of 3 is the new request plus the two the
        // backend already holds.
        TestBackend.await(() -> rows.getAdapter().getItemCount() == 3);
        // The new request is on top; 100 points are shown as "1.0JPY" in tv_cash_rmb.
        assertEquals(Arrays.asList("4111111111111111", "1.0JPY"), Arrays.asList(AccountScreens.text(AccountScreens.item(rows, 0),
                R.id.tv_account_msg), AccountScreens.text(AccountScreens.item(rows, 0), R.id.tv_cash_rmb)));
        // The auditing row opens the withdraw screen, and the refused row at position 2 opens the
        // refusal screen.
        AccountScreens.item(rows, 0).performClick();
        AccountScreens.next(history, WithdrawActivity.class);
        AccountScreens.item(rows, 2).performClick();
        AccountScreens.next(history, ExchangeHistoryRefuseActivity.class);
        // The passed request's row, recycled for the auditing one, shows its status and arrow again.
        RecyclerView.ViewHolder recycled = rows.findViewHolderForAdapterPosition(1);
        // Binding position 0's data into position 1's holder imitates recycling. The check is that
        // the status and arrow views are shown for the auditing row, whatever the passed row's
        // binding set before.
        rows.getAdapter().onBindViewHolder(recycled, 0);
        assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE), Arrays.asList(recycled.itemView.findViewById(R.id.tv_review)
                .getVisibility(), recycled.itemView.findViewById(R.id.img_right).getVisibility()));
    }

    @Test
    public void cancelRebindAndTabsKeepThePanelAndTheWithdrawalOnTheShownAccount() {
        // The card is bound through the API before the screen opens. The arguments are the number,
        // type 2, country 3, a null value and CSC "123", so the card tab has a cached account from
        // the start.
        MainActivity main = AccountScreens.profileOf(1002, "2025550102");
        Backend backend = Backend.start();
        Outcome<Boolean> bound = new Outcome<>();
        MeApi.INSTANCE.bindBankCard("4111111111111111", 2, 3, null, "123", bound);
        assertEquals("success", bound.await());
        ScoreExchangeActivity exchange = exchange(main);
        AccountScreens.item(exchange.findViewById(R.id.recyclerView), 0).performClick();
        BindAccountActivity bind = AccountScreens.next(exchange, BindAccountActivity.class);
        TestBackend.await(() -> AccountScreens.text(bind, R.id.tv_account_msg).equals("bob@example.com"));

        // The card's tab, back to PayPal and cancel there: a new PayPal account replaces the shown one.
        bind.findViewById(R.id.tv_visa).performClick();
        TestBackend.await(() -> AccountScreens.text(bind, R.id.tv_account_msg).equals("4111111111111111"));
        bind.findViewById(R.id.tv_paypal).performClick();
        // Cancel is pressed while the first tab is shown, so it is this tab's account that is
        // replaced by the save below.
        bind.findViewById(R.id.tv_cancel).performClick();
        ((EditText) bind.findViewById(R.id.edt_msg)).setText("bob.new@example.com");
        bind.findViewById(R.id.btn_save).performClick();
        // The save ends when the withdraw panel is shown again with the new account.
        TestBackend.await(() -> bind.findViewById(R.id.ly_withdraw).getVisibility() == View.VISIBLE);
        assertEquals("bob.new@example.com", AccountScreens.text(bind, R.id.tv_account_msg));

        // Cancel on the cached card opens the card's form, not PayPal's.
        bind.findViewById(R.id.tv_visa).performClick();
        TestBackend.await(() -> AccountScreens.text(bind, R.id.tv_account_msg).equals("4111111111111111"));
        // The card is on screen at this point, so cancel must show ly_visa and keep ly_paypal
        // hidden.
        bind.findViewById(R.id.tv_cancel).performClick();
        assertEquals(View.VISIBLE, bind.findViewById(R.id.ly_visa).getVisibility());
        assertEquals(View.GONE, bind.findViewById(R.id.ly_paypal).getVisibility());

        // Back on the PayPal tab, the withdrawal sends the PayPal account it shows.
        bind.findViewById(R.id.tv_visa).performClick();
        // After leaving the first tab, the panel is awaited so that returning to it reads the
        // cached new account without another load.
        TestBackend.await(() -> bind.findViewById(R.id.ly_withdraw).getVisibility() == View.VISIBLE);
        bind.findViewById(R.id.tv_paypal).performClick();
        // This is read without waiting, so the first tab must show its account as soon as it is
        // selected.
        assertEquals("bob.new@example.com", AccountScreens.text(bind, R.id.tv_account_msg));
        bind.findViewById(R.id.btn_confirm).performClick();
        AccountScreens.next(bind, WithdrawActivity.class);
        // The history is read straight from the server for user 1002; element 0 of "data" is the
        // request just sent.
        JsonObject sent = MeScreens.post(backend, "keyword", "applyCashHistory", "user_id", "1002")
                .getAsJsonArray("data").get(0).getAsJsonObject();
        // blank_type 1 marks the first tab's account, while the card tab uses type 2.
        assertEquals(Arrays.asList("bob.new@example.com", 1), Arrays.asList(sent.get("blank_account").getAsString(),
                sent.get("blank_type").getAsInt()));
    }

    @Test
    public void tooFewPointsIsRefusedOnTheScreenAndByTheServer() {
        MainActivity main = AccountScreens.profileOf(1002, "2025550102");
        ScoreExchangeActivity exchange = exchange(main);
        RecyclerView items = exchange.findViewById(R.id.recyclerView);
        // Item 1 costs 500 points, more than the 200 the user has.
        assertEquals("500", AccountScreens.text(AccountScreens.item(items, 1), R.id.tv_score));

        // The screen refuses this locally: it shows a toast, starts nothing and stays open.
        AccountScreens.item(items, 1).performClick();
        assertEquals(exchange.getString(R.string.lack_of_integral), ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(exchange).getNextStartedActivity());
        assertFalse(exchange.isFinishing());

        // The summary is not read again after a withdrawal: the server refuses the third 100 points.
        Backend backend = Backend.start();
        AccountScreens.item(items, 0).performClick();
        BindAccountActivity bind = AccountScreens.next(exchange, BindAccountActivity.class);
        TestBackend.await(() -> bind.findViewById(R.id.ly_withdraw).getVisibility() == View.VISIBLE);
        // Two withdrawals of 100 each leave 100 and then 0 on the server.
        for (int left : new int[] {100, 0}) {
            bind.findViewById(R.id.btn_confirm).performClick();
            AccountScreens.next(bind, WithdrawActivity.class);
            assertEquals(left, backend.score(1002), 0.001);
        }
        // The reset lets the await below wait for a new toast, not a leftover one.
        ShadowToast.reset();
        // The screen still holds the summary read when it opened, so it sends a third request; the
        // server, now at 0, refuses it with apply_for_failure and no withdraw screen opens.
        bind.findViewById(R.id.btn_confirm).performClick();
        TestBackend.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(bind.getString(R.string.apply_for_failure), ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(bind).getNextStartedActivity());
    }
}
