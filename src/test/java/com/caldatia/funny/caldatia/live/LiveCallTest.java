/*
 * Plays both ends of a paid one-to-one live call: the app, driven through LiveCallRig, as viewer
 * Alice or anchor Bob, and the Peer as the other side. Viewer tests go from a room preview through
 * the outgoing call screen into LiveActivity, which covers chat, the per-minute charge, gifts, a
 * PayPal recharge and the end of the call. Anchor tests go from the floating invitation through
 * the incoming call into LiveActivity and its settlement screen. Each test builds its own rig,
 * tearDown closes it, and the charge only advances when a test moves rig.clock.
 */
package com.caldatia.funny.caldatia.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.caldatia.funny.caldatia.TestBackend;
import com.caldatia.funny.caldatia.module.home.model.LiveRoom;
import com.caldatia.funny.caldatia.account.AppConfig;
import com.caldatia.funny.caldatia.module.live.activity.AnchorLiveFinishActivity;
import com.caldatia.funny.caldatia.module.live.activity.AudienceLiveFinishActivity;
import com.caldatia.funny.caldatia.module.live.activity.CallActivity;
import com.caldatia.funny.caldatia.module.live.activity.LiveActivity;
import com.caldatia.funny.caldatia.module.live.adapter.GiftPickerAdapter;
import com.caldatia.funny.caldatia.module.model.LiveEvent;
import com.caldatia.funny.caldatia.util.AppPrefs;
import com.caldatia.funny.caldatia.module.live.activity.UserPreviewActivity;
import com.shinelive.echat.R;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PaymentActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

/** The live call between a viewer and an anchor, the app playing one side and a Peer the other. */
@RunWith(RobolectricTestRunner.class)
public class LiveCallTest {
    /**
     * Seed account ids; their signalling accounts are these ids with 1 appended.
     */
    private static final int ALICE = 1001;
    private static final int BOB = 1002;
    private LiveCallRig rig;

    @After
    public void tearDown() {
        // rig stays null if its constructor failed, and a test that closes the rig itself sets it
        // to null.
        if (rig != null) {
            rig.close();
        }
    }

    /** Opens the preview of room and taps call in the dialog that playing it offers. */
    private UserPreviewActivity callFromPreview(LiveRoom room) {
        // Starting only queues the intent, so awaitStarted then finds it and builds the preview.
        UserPreviewActivity.Companion.start(rig.main, room, null, -1);
        UserPreviewActivity preview = rig.awaitStarted(UserPreviewActivity.class);
        // Idling lets the preview start playing and show the dialog that offers the call.
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.call).performClick();
        // A second idle runs what the tap posted, whether that is the recharge path, a toast or
        // the invite.
        ShadowLooper.idleMainLooper();
        return preview;
    }

    @Test
    public void viewerCallsAnAnchorFromTheLiveRoomPreview() throws Exception {
        rig = new LiveCallRig(ALICE, BOB);

        // Alice has 100 coins: a room at 150 a minute opens the recharge path instead of calling.
        callFromPreview(LiveCallRig.room(BOB, "Bob", 1, 150));
        Dialog buy = ShadowDialog.getLatestDialog();
        // The dialog's texts become the failure message, to show what it did say.
        assertTrue(LiveCallRig.texts(buy.getWindow().getDecorView()),
                LiveCallRig.texts(buy.getWindow().getDecorView()).contains(rig.app.getString(R.string.not_enough_coins)));
        buy.findViewById(R.id.commit).performClick();
        Dialog recharge = ShadowDialog.getLatestDialog();
        RecyclerView goods = recharge.findViewById(R.id.recyclerView);
        // The three goods load from the backend, so the adapter may be missing or empty at first.
        TestBackend.await(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() == 3);
        // No invite reaches the peer when the coins don't cover a minute.
        assertFalse(rig.peer.received("invite"));

        // A busy anchor (status 3) only shows the busy message.
        UserPreviewActivity busy = callFromPreview(LiveCallRig.room(BOB, "Bob", 3, 10));
        assertEquals(rig.app.getString(R.string.the_anchor_is_talking_someone_please_call_back_later),
                ShadowToast.getTextOfLatestToast());
        assertFalse(rig.peer.received("invite"));
        // The room plays; the clip panel (share needs a clip) is hidden.
        assertTrue(busy.findViewById(R.id.video).isShown());
        assertFalse(busy.findViewById(R.id.share).isShown());

        // At 10 a minute the invite goes out through LiveService and the outgoing call counts down.
        callFromPreview(LiveCallRig.room(BOB, "Bob", 1, 10));
        // The invite carries the caller's id and name as the app knows them.
        JSONObject invite = rig.peer.awaitMessage("invite");
        assertEquals(ALICE, invite.getInt("userId"));
        assertEquals("Alice", invite.getString("userName"));
        CallActivity call = rig.awaitStarted(CallActivity.class);
        assertEquals("Bob", ((TextView) call.findViewById(R.id.name)).getText().toString());
        assertEquals(View.VISIBLE, call.findViewById(R.id.cancel).getVisibility());
        // One second of looper time takes one step off the outgoing call's countdown.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("00:29", ((TextView) call.findViewById(R.id.time)).getText().toString());
    }

    @Test
    public void viewerCancelsTheOutgoingCall() throws Exception {
        rig = new LiveCallRig(ALICE, BOB);
        callFromPreview(LiveCallRig.room(BOB, "Bob", 1, 10));
        rig.peer.awaitMessage("invite");
        CallActivity call = rig.awaitStarted(CallActivity.class);
        // Left and back, the countdown goes on.
        rig.background(call);
        // Even after the screen's pause-to-resume trip, one second still moves the countdown to
        // 00:29, so the lifecycle neither stopped nor reset it.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("00:29", ((TextView) call.findViewById(R.id.time)).getText().toString());

        // Cancelling sends cancel to the peer and finishes the call screen.
        call.findViewById(R.id.cancel).performClick();
        rig.peer.awaitMessage("cancel");
        assertTrue(call.isFinishing());
    }

    /** The invite a viewer's app sends, as UserPreviewActivity builds it. */
    private static JSONObject inviteFrom(int userId, String name) throws Exception {
        // userId is put as a string here, with an empty picture and fixed heat and sex.
        return new JSONObject().put("userHead", "").put("userId", "" + userId).put("userName", name)
                .put("userHeat", 3).put("userSex", 1).put("status", "invite");
    }

    /** The anchor's invitation, opened through its detail button into the incoming call. */
    private CallActivity answerInvite() throws Exception {
        // Sent to the app's own signalling account, as a viewer's app would send it.
        rig.peer.send(rig.ticket(), inviteFrom(ALICE, "Alice"));
        View invitation = rig.awaitFloatingInvite();
        assertEquals("Alice", ((TextView) invitation.findViewById(R.id.name)).getText().toString());
        // The invitation's detail button opens the incoming call screen for the same caller.
        invitation.findViewById(R.id.detail).performClick();
        CallActivity call = rig.awaitStarted(CallActivity.class);
        assertEquals("Alice", ((TextView) call.findViewById(R.id.name)).getText().toString());
        // ll_host holds the incoming-call controls the tests tap, refuse and accept.
        assertEquals(View.VISIBLE, call.findViewById(R.id.ll_host).getVisibility());
        return call;
    }

    @Test
    public void anchorAnswersAnInviteFromTheFloatingInvitation() throws Exception {
        rig = new LiveCallRig(BOB, ALICE);
        // Live status on: with it off no invitation is shown, as the next test checks.
        AppPrefs.INSTANCE.setLiveStatus(rig.app, true);

        // Refusing tells the viewer.
        answerInvite().findViewById(R.id.refuse).performClick();
        rig.peer.awaitMessage("refuse");

        // Accepting creates the channel, opens the live screen and invites the viewer into it.
        answerInvite().findViewById(R.id.accept).performClick();
        LiveActivity live = rig.awaitStarted(LiveActivity.class);
        assertEquals("Alice", ((TextView) live.findViewById(R.id.name)).getText().toString());
        // peer.invites fills asynchronously, and the channel name must start with live_, the
        // anchor's id and an underscore.
        TestBackend.await(() -> !rig.peer.invites.isEmpty());
        assertTrue(rig.peer.invites.get(0), rig.peer.invites.get(0).startsWith("live_" + BOB + "_"));
    }

    @Test
    public void invitationShowsOnlyWhileLiveAndGoesWhenTheViewerCancels() throws Exception {
        rig = new LiveCallRig(BOB, ALICE);
        // With live status off, the invite arrives but shows nothing, even after idling.
        AppPrefs.INSTANCE.setLiveStatus(rig.app, false);
        rig.peer.send(rig.ticket(), inviteFrom(ALICE, "Alice"));
        ShadowLooper.idleMainLooper();
        assertNull(rig.floatingInvite());
        AppPrefs.INSTANCE.setLiveStatus(rig.app, true);
        rig.peer.send(rig.ticket(), inviteFrom(ALICE, "Alice"));
        // An overlay: the only floating window type Android 8 and later let an app add.
        assertEquals(android.view.WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                ((android.view.WindowManager.LayoutParams) rig.awaitFloatingInvite().getLayoutParams()).type);
        // Unanswered, it goes after 15 seconds.
        ShadowLooper.idleMainLooper(16, TimeUnit.SECONDS);
        // Sixteen seconds of looper time pass the fifteen-second limit.
        assertNull(rig.floatingInvite());

        rig.peer.send(rig.ticket(), inviteFrom(ALICE, "Alice"));
        rig.awaitFloatingInvite();
        // A cancel from the caller removes a shown invitation without any tap.
        rig.peer.send(rig.ticket(), new JSONObject().put("status", "cancel"));
        TestBackend.await(() -> rig.floatingInvite() == null);

        // Two invites at once show one invitation, the first caller's, which one cancel takes away.
        rig.peer.send(rig.ticket(), inviteFrom(ALICE, "Alice"));
        rig.peer.send(rig.ticket(), inviteFrom(1003, "Carol"));
        // The chats message is sent after both invites.
        rig.peer.send(rig.ticket(), new JSONObject().put("status", "chats").put("message", "after both"));
        // Polls the event bus, without idling the main looper, until it holds a sticky LiveEvent.
        // After fifteen seconds it moves on without failing and leaves the decision to the
        // assertion below.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end
                && org.greenrobot.eventbus.EventBus.getDefault().getStickyEvent(LiveEvent.class) == null; ) {
            Thread.sleep(20);
        }
        // Only Alice's invitation shows, although Carol's invite came after it.
        assertEquals("Alice", ((TextView) rig.awaitFloatingInvite().findViewById(R.id.name)).getText().toString());
        rig.peer.send(rig.ticket(), new JSONObject().put("status", "cancel"));
        TestBackend.await(() -> rig.floatingInvite() == null);
    }

    @Test
    public void viewerSeesTheRefusalWithSuggestions() throws Exception {
        rig = new LiveCallRig(ALICE, BOB);
        callFromPreview(LiveCallRig.room(BOB, "Bob", 1, 10));
        rig.peer.awaitMessage("invite");
        CallActivity call = rig.awaitStarted(CallActivity.class);

        // A refuse from the anchor replaces the countdown with the refusal panel, its suggestions
        // and a call-again button.
        rig.peer.send(rig.ticket(), new JSONObject().put("status", "refuse"));
        TestBackend.await(() -> call.findViewById(R.id.ll_refuse).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, call.findViewById(R.id.time).getVisibility());
        assertEquals(View.VISIBLE, call.findViewById(R.id.img1).getVisibility());
        assertEquals(View.VISIBLE, call.findViewById(R.id.call_again).getVisibility());

        // Calling again sends the invite anew and counts down again.
        rig.peer.messages.clear();
        // The peer's messages were emptied just before, so the invite awaited next can only be the
        // one this tap sends.
        call.findViewById(R.id.call_again).performClick();
        JSONObject again = rig.peer.awaitMessage("invite");
        assertEquals(ALICE, again.getInt("userId"));
        // The 2 matches the user_sex that LiveCallRig.room gives every room.
        assertEquals(2, again.getInt("userSex"));
        // The countdown shows again after calling again.
        assertEquals(View.VISIBLE, call.findViewById(R.id.time).getVisibility());
    }

    /** Lays a paged gift grid out on a phone-sized area, so its rows exist. */
    private static void layOut(RecyclerView list) {
        // Exact sizes give the grid a phone-like area. Without measuring and laying out, the
        // RecyclerView has no view holders and findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 800);
    }

    /** Taps the gift at position in the gift dialog's grid. */
    private static void tapGift(RecyclerView list, int position) {
        layOut(list);
        // position is the adapter position, counted from 0.
        GiftPickerAdapter.GiftViewHolder row = (GiftPickerAdapter.GiftViewHolder) list.findViewHolderForAdapterPosition(position);
        assertNotNull(row);
        // The row's content view carries the click that selects the gift.
        row.getContentView().performClick();
    }

    /** Alice calls Bob from his preview; Bob opens a channel, joins its video and invites her in. */
    private LiveActivity enterLiveRoom() throws Exception {
        UserPreviewActivity preview = callFromPreview(LiveCallRig.room(BOB, "Bob", 1, 10));
        rig.peer.awaitMessage("invite");
        CallActivity call = rig.awaitStarted(CallActivity.class);
        // The backend creates the channel for Bob, and the reply's data holds its name.
        String channel = ((JSONObject) rig.post("createChannel", "userId", "" + BOB)).getString("channel");
        // The peer joins the channel's video, then invites the app's account into it.
        rig.peer.joinVideo(channel);
        rig.peer.invite(channel, rig.ticket());
        // The invite makes the app open LiveActivity, and both the call and the preview screens
        // must be finishing by then.
        LiveActivity live = rig.awaitStarted(LiveActivity.class);
        assertTrue(call.isFinishing());
        assertTrue(preview.isFinishing());
        return live;
    }

    @Test
    public void viewerTalksChatsAndSendsGiftsInTheLiveRoom() throws Exception {
        rig = new LiveCallRig(ALICE, BOB);
        LiveActivity live = enterLiveRoom();
        assertEquals("Bob", ((TextView) live.findViewById(R.id.name)).getText().toString());
        // Waits until the peer has recorded one joiner, then expects one view in the app's video
        // container.
        TestBackend.await(() -> rig.peer.joined.size() == 1);
        assertEquals(1, ((android.view.ViewGroup) live.findViewById(R.id.video)).getChildCount());

        // Chat both ways.
        live.findViewById(R.id.send_message).performClick();
        Dialog comment = ShadowDialog.getLatestDialog();
        ((EditText) comment.findViewById(R.id.comment)).setText("Hello Bob");
        comment.findViewById(R.id.commit).performClick();
        // The app's chat goes out as a chats message carrying the text.
        assertEquals("Hello Bob", rig.peer.awaitMessage("chats").getString("message"));
        rig.peer.send(rig.ticket(), new JSONObject().put("status", "chats").put("message", "Hi Alice"));
        RecyclerView chat = live.findViewById(R.id.chat_record);
        // Two chat rows: the one sent and the one received.
        TestBackend.await(() -> chat.getAdapter().getItemCount() == 2);

        // A minute costs the room's price; with 10 of Alice's 100 coins left the low-coin notice shows.
        int shown = ShadowDialog.getShownDialogs().size();
        // Eight ticks at 10 coins a minute use 80 of the 100 coins and show no new dialog.
        rig.clock.advanceTimeBy(8, TimeUnit.MINUTES);
        ShadowLooper.idleMainLooper();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        // The ninth tick brings the total to 90, which is when the notice appears.
        rig.clock.advanceTimeBy(1, TimeUnit.MINUTES);
        ShadowLooper.idleMainLooper();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(LiveCallRig.texts(notice.getWindow().getDecorView())
                .contains(rig.app.getString(R.string.please_recharge_in_time)));
        notice.findViewById(R.id.yes).performClick();

        // A Heart (5 coins) is charged, shown on the gift bar and sent to the anchor.
        live.findViewById(R.id.gift).performClick();
        Dialog gifts = ShadowDialog.getLatestDialog();
        RecyclerView list = gifts.findViewById(R.id.list);
        // Four gifts load from the backend. Position 1 is the Heart and position 3 the Castle, as
        // the gift id and prices checked below show.
        TestBackend.await(() -> list.getAdapter().getItemCount() == 4);
        tapGift(list, 1);
        gifts.findViewById(R.id.commit).performClick();
        JSONObject gift = rig.peer.awaitMessage("gifts");
        assertEquals(2, gift.getInt("gift_id"));
        // 95 is 100 minus the Heart's 5: the minute charges add up in LiveActivity's
        // coinsConsumed, not in the stored balance.
        assertEquals(95.0, AppConfig.INSTANCE.getUserInfo().getBalance(), 0);
        // The gift dialog's own balance text is updated too.
        assertTrue(((TextView) gifts.findViewById(R.id.num)).getText().toString().startsWith("95.0"));
        android.view.ViewGroup bar = live.findViewById(R.id.giftlayout);
        // The Heart puts at least one entry on the gift bar.
        assertTrue(bar.getChildCount() > 0);
        // A Castle (100 coins) is more than the balance: nothing is charged.
        tapGift(list, 3);
        gifts.findViewById(R.id.commit).performClick();
        assertEquals(rig.app.getString(R.string.the_balance_is_insufficient_please_recharge_it),
                ShadowToast.getTextOfLatestToast());
        // The stored balance is still 95 after the refused Castle.
        assertEquals(95.0, AppConfig.INSTANCE.getUserInfo().getBalance(), 0);

        // The gift dialog's Recharge opens the recharge dialog: 60 coins, paid through PayPal.
        double before = rig.backend.balance(ALICE);
        // The backend balance was read just before, to check that the recharge adds exactly 60
        // there.
        gifts.findViewById(R.id.recharge).performClick();
        Dialog recharge = ShadowDialog.getLatestDialog();
        RecyclerView goods = recharge.findViewById(R.id.recyclerView);
        TestBackend.await(() -> goods.getAdapter().getItemCount() == 3);
        layOut(goods);
        // The first goods row is picked through its content view, once the list has been laid out.
        goods.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.content).performClick();
        recharge.findViewById(R.id.confirm).performClick();
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // Activities started for a result are drained until the PayPal PaymentActivity appears;
        // other intents are dropped.
        TestBackend.await(() -> {
            while ((started[0] = Shadows.shadowOf(live).getNextStartedActivityForResult()) != null) {
                if (PaymentActivity.class.getName().equals(started[0].intent.getComponent().getClassName())) {
                    return true;
                }
            }
            return false;
        });
        ShadowActivity.IntentForResult pay = started[0];
        // The request code the app uses when it starts PayPal.
        assertEquals(1001, pay.requestCode);
        PayPalPayment payment = pay.intent.getParcelableExtra("com.paypal.android.sdk.payment");
        // PaymentActivity is armed to confirm with id PAY-LIVE, and the backend is told that the
        // same id paid for the goods named in the payment's short description; confirmPayment must
        // return true.
        PaymentActivity.armConfirmation("PAY-LIVE");
        assertTrue(rig.backend.confirmPayment("PAY-LIVE", payment.toJSONObject().getString("short_description")));
        // Opening PaymentActivity with the app's intent produces its result, which is then handed
        // back to LiveActivity as an activity result.
        PaymentActivity paypal = rig.open(PaymentActivity.class, pay.intent);
        Shadows.shadowOf(live).receiveResult(pay.intent, Shadows.shadowOf(paypal).getResultCode(),
                Shadows.shadowOf(paypal).getResultIntent());
        TestBackend.await(() -> rig.app.getString(R.string.recharge_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 60, rig.backend.balance(ALICE), 0.001);
        // 155 is the 95 left after the Heart plus the 60 just bought.
        assertEquals(155.0, AppConfig.INSTANCE.getUserInfo().getBalance(), 0);

        // The anchor leaves; closing ends the call on the server, shows the chat time to rate and
        // lets the anchor settle.
        rig.peer.leaveVideo();
        // Leaving the video makes the app ask whether to close the room; commit closes it.
        TestBackend.await(() -> LiveCallRig.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(rig.app.getString(R.string.other_side_has_withdrawn_whether_to_close_the_live)));
        ShadowDialog.getLatestDialog().findViewById(R.id.commit).performClick();
        AudienceLiveFinishActivity finish = rig.awaitStarted(AudienceLiveFinishActivity.class);
        assertTrue(live.isFinishing());
        assertTrue(((TextView) finish.findViewById(R.id.chat_length)).getText().toString().contains("1"));
        // After closing, the app tells the anchor's side to settle.
        rig.peer.awaitMessage("settlement");

        // Once the room is closed its minutes are no longer charged.
        java.lang.reflect.Field spent = LiveActivity.class.getDeclaredField("coinsConsumed");
        // coinsConsumed is private, so reflection is used to read the total the per-minute ticks
        // have charged.
        spent.setAccessible(true);
        LiveCallRig closed = rig;
        // rig is set to null first, so tearDown does not close it a second time.
        rig = null;
        closed.close();
        // A minute advanced after close must leave the total at 90, the nine ticks of 10 counted
        // above.
        closed.clock.advanceTimeBy(1, TimeUnit.MINUTES);
        ShadowLooper.idleMainLooper();
        assertEquals(90.0, spent.getDouble(live), 0);
    }

    @Test
    public void viewerRatesTheCallAfterwards() throws Exception {
        rig = new LiveCallRig(ALICE, BOB);
        // The call is played only through backend requests: Bob's channel is created, then Alice
        // logs into it and closes it, so the rating screen has a finished call to rate.
        String channel = ((JSONObject) rig.post("createChannel", "userId", "" + BOB)).getString("channel");
        rig.post("loginChannel", "userId", "" + ALICE, "channel", channel);
        rig.post("closeChannel", "userId", "" + ALICE, "channel", channel);
        // The rating screen is opened directly, with the channel, the anchor's id and the chat
        // time as extras.
        Intent ended = new Intent(rig.app, AudienceLiveFinishActivity.class).putExtra("channel", channel)
                .putExtra("liveUserId", BOB).putExtra("chatTime", "1");
        AudienceLiveFinishActivity rate = rig.open(AudienceLiveFinishActivity.class, ended);
        // Untouched, the bar shows the five stars the screen would send.
        assertEquals(5f, ((RatingBar) rate.findViewById(R.id.rating_bar)).getRating(), 0);
        ((RatingBar) rate.findViewById(R.id.rating_bar)).setRating(4);
        // Submitting four stars finishes the screen and shows the success toast.
        rate.findViewById(R.id.submit).performClick();
        TestBackend.await(rate::isFinishing);
        assertEquals(rig.app.getString(R.string.ratings_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anchorSeesTheSettlementAndGoesLiveAgainOrResets() throws Exception {
        rig = new LiveCallRig(BOB, ALICE);
        // Live status must be on for the invitation to show.
        AppPrefs.INSTANCE.setLiveStatus(rig.app, true);
        answerInvite().findViewById(R.id.accept).performClick();
        LiveActivity live = rig.awaitStarted(LiveActivity.class);
        TestBackend.await(() -> !rig.peer.invites.isEmpty());
        // The channel the app invited the peer into, named live_ followed by Bob's id.
        String channel = rig.peer.invites.get(0);

        // The viewer joins, gives a Car (50 coins), ends the call (a minute at Bob's 10) and leaves.
        rig.peer.joinVideo(channel);
        // Alice's side is played through the backend: she logs into the channel and pays one Car
        // (gift id 3) as a reward; then the peer tells the app about the gift.
        rig.post("loginChannel", "userId", "" + ALICE, "channel", channel);
        rig.post("reward", "userId", "" + ALICE, "gifts_id", "3", "live_room_id", channel, "amount", "1",
                "live_user_id", "" + BOB);
        rig.peer.send(rig.ticket(), new JSONObject().put("status", "gifts").put("gift_id", 3)
                .put("gift_url", "").put("gift_number", 1).put("gift_name", "Car"));
        android.view.ViewGroup bar = live.findViewById(R.id.giftlayout);
        // The gift bar fills asynchronously and must name the sender.
        TestBackend.await(() -> bar.getChildCount() > 0);
        assertTrue(LiveCallRig.texts(bar), LiveCallRig.texts(bar).contains("Alice"));
        // The viewer closes the call on the backend first and then leaves the video, which brings
        // up the close dialog.
        rig.post("closeChannel", "userId", "" + ALICE, "channel", channel);
        rig.peer.leaveVideo();
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null && LiveCallRig.texts(
                ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(
                rig.app.getString(R.string.other_side_has_withdrawn_whether_to_close_the_live)));
        // Commit closes the room and leads to the anchor's settlement screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.commit).performClick();

        // The settlement: minutes, score and the gifts of the call; live again.
        AnchorLiveFinishActivity anchor = rig.awaitStarted(AnchorLiveFinishActivity.class);
        assertTrue(live.isFinishing());
        RecyclerView grid = anchor.findViewById(R.id.recyclerView);
        // One gift row in the settlement.
        TestBackend.await(() -> grid.getAdapter().getItemCount() == 1);
        layOut(grid);
        // The row's only visible text is X followed by the count, 1.
        assertEquals("X1|", LiveCallRig.texts(grid));
        assertTrue(((TextView) anchor.findViewById(R.id.time)).getText().toString().startsWith("1"));
        // A score of 60.0 is the Car's 50 plus one minute at 10.
        assertEquals("60.0", ((TextView) anchor.findViewById(R.id.score)).getText().toString());
        // Live again finishes the settlement screen.
        anchor.findViewById(R.id.live_again).performClick();
        TestBackend.await(anchor::isFinishing);

        // When the anchor closes first, the settlement waits for the viewer's message; reset turns
        // live status off.
        AnchorLiveFinishActivity again = rig.open(AnchorLiveFinishActivity.class,
                new Intent(rig.app, AnchorLiveFinishActivity.class).putExtra("channel", channel)
                        .putExtra("notRoomProfit", true));
        // With notRoomProfit set, the gifts are not listed at first.
        RecyclerView later = again.findViewById(R.id.recyclerView);
        // The screen shows that settlement is in progress until the viewer's settlement message
        // arrives.
        assertEquals(View.VISIBLE, again.findViewById(R.id.settlementing).getVisibility());
        // Only after this message does the gift row load.
        rig.peer.send(rig.ticket(), new JSONObject().put("status", "settlement"));
        TestBackend.await(() -> later.getAdapter().getItemCount() == 1);
        // Reset finishes the screen and turns live status off in AppPrefs.
        again.findViewById(R.id.reset).performClick();
        TestBackend.await(again::isFinishing);
        assertFalse(AppPrefs.INSTANCE.isLiveStatus(rig.app));
    }
}
