/*
 * Runs each repository singleton against a backend started in setUp and signed in as user 1001,
 * and checks two things for every call: the status word the callback delivers through an Outcome,
 * and the data it carries. Each test pairs a success with an empty, denied, failure, restricted or
 * not-available result, so both branches of the callback contract are covered. Every test reads
 * await() before it reads data, and await returns the status word. The upload test uses a
 * ProgressObserver instead. It collects the events in a list and polls until a terminal event
 * arrives.
 */
package com.caldatia.funny.caldatia.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.caldatia.funny.caldatia.TestBackend;
import com.caldatia.funny.caldatia.module.home.model.VideoItem;
import com.caldatia.funny.caldatia.module.home.repository.VideoRepository;
import com.caldatia.funny.caldatia.module.live.repository.LiveRoomApi;
import com.caldatia.funny.caldatia.module.login.model.LoginSession;
import com.caldatia.funny.caldatia.module.login.repository.LoginRepository;
import com.caldatia.funny.caldatia.module.main.model.UserBrief;
import com.caldatia.funny.caldatia.module.main.repository.MainRepository;
import com.caldatia.funny.caldatia.module.main.model.VideoInfo;
import com.caldatia.funny.caldatia.module.me.api.MeApi;
import com.caldatia.funny.caldatia.module.me.model.BankCard;
import com.caldatia.funny.caldatia.module.order.model.OrderInfo;
import com.caldatia.funny.caldatia.module.order.model.OrderRecord;
import com.caldatia.funny.caldatia.module.payment.OrderRepository;
import com.caldatia.funny.caldatia.net.observer.ProgressObserver;
import com.caldatia.funny.caldatia.net.upload.UploadManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** Each repository family against the backend replacement, with an error path each. */
@RunWith(RobolectricTestRunner.class)
public class RepositoriesTest {
    /**
     * Kept so tests can switch the signed-in user or read balances directly, without going through
     * the repositories.
     */
    private Backend backend;

    @Before
    public void setUp() {
        // Runs before every test, so each test begins from start() signed in as 1001. Tests that
        // need another user sign in again themselves.
        backend = TestBackend.start();
        TestBackend.signIn(backend, 1001);
    }

    @Test
    public void loginChecksThePassword() {
        Outcome<LoginSession> ok = new Outcome<>();
        // The same account is tried with the right and the wrong password. On success the
        // session's user id must equal the signed-in id 1001.
        LoginRepository.INSTANCE.login("13800000001", "86", "", "alice123", "", "m", 1, 1, 1, 1, 1, 1, ok);
        assertEquals("success", ok.await());
        assertEquals(1001, ok.data.getUserId());

        Outcome<LoginSession> wrong = new Outcome<>();
        LoginRepository.INSTANCE.login("13800000001", "86", "", "nope", "", "m", 1, 1, 1, 1, 1, 1, wrong);
        assertEquals("failure", wrong.await());

        Outcome<LoginSession> restricted = new Outcome<>();
        // Uses another account and a different final argument. The status is a word of its own,
        // not "failure", so callers can tell a restricted login from a rejected one.
        LoginRepository.INSTANCE.login("2025550104", "1", "", "dave123", "", "m", 1, 1, 1, 1, 1, 2, restricted);
        assertEquals("restricted", restricted.await());
    }

    @Test
    public void clipsArePagedAndAPaidClipNeedsTheBalance() {
        Outcome<List<VideoItem>> first = new Outcome<>();
        VideoRepository.INSTANCE.loadVideos(1, 10, 1, 0, first);
        assertEquals("success", first.await());
        assertTrue(first.data.size() > 0);

        Outcome<List<VideoItem>> past = new Outcome<>();
        // Page 99 lies past the end. It reports "empty" rather than "success" with an empty list,
        // so callers must handle both words.
        VideoRepository.INSTANCE.loadVideos(99, 10, 1, 0, past);
        assertEquals("empty", past.await());

        Outcome<VideoInfo> paid = new Outcome<>();
        // A paid clip that the signed-in user's balance does not cover comes back as "denied", not
        // as a failure.
        VideoRepository.INSTANCE.loadPlayInfo(2005, paid);
        assertEquals("denied", paid.await());
    }

    @Test
    public void followedUsersAreListed() {
        // The sign-in comes before the first call, so the empty list belongs to 1002. Following
        // 1003 then makes the list exactly one entry long.
        TestBackend.signIn(backend, 1002);
        Outcome<List<UserBrief>> none = new Outcome<>();
        MainRepository.INSTANCE.getFollowList(1, 1, 10, none);
        assertEquals("empty", none.await());

        Outcome<Boolean> follow = new Outcome<>();
        MainRepository.INSTANCE.followUser(1003, 1, follow);
        assertEquals("success", follow.await());
        Outcome<List<UserBrief>> list = new Outcome<>();
        MainRepository.INSTANCE.getFollowList(1, 1, 10, list);
        assertEquals("success", list.await());
        assertEquals(1, list.data.size());
    }

    @Test
    public void aBankCardIsBoundThenRead() {
        Outcome<BankCard> nothing = new Outcome<>();
        // The card is "empty" before binding and "success" after. Both fetches and the bind use
        // the same first argument, 2.
        MeApi.INSTANCE.fetchBankCard(2, nothing);
        assertEquals("empty", nothing.await());

        Outcome<Boolean> bind = new Outcome<>();
        MeApi.INSTANCE.bindBankCard("4111111111111111", 2, 2, "12/30", "123", bind);
        assertEquals("success", bind.await());
        Outcome<BankCard> card = new Outcome<>();
        MeApi.INSTANCE.fetchBankCard(2, card);
        assertEquals("success", card.await());
    }

    @Test
    public void aVideoGiftMovesTheBalanceAndAnUnconfirmedPaymentIsRefused() {
        // The balance is read from the backend itself, so the test can check that the reported
        // balance and the stored one both drop by exactly 5.
        double before = backend.balance(1001);
        Outcome<Double> gift = new Outcome<>();
        LiveRoomApi.INSTANCE.rewardVideo(2, 2001, 1, 1002, gift);
        assertEquals("success", gift.await());
        assertEquals(before - 5, gift.data, 0.001);
        assertEquals(before - 5, backend.balance(1001), 0.001);

        Outcome<Boolean> unknown = new Outcome<>();
        // An unknown payment id still succeeds and carries FALSE. A blank id is refused outright
        // with "not available", so there are two distinct ways to say no.
        LiveRoomApi.INSTANCE.paymentDetails("PAY-unknown", unknown);
        assertEquals("success", unknown.await());
        assertEquals(Boolean.FALSE, unknown.data);
        Outcome<Boolean> blank = new Outcome<>();
        LiveRoomApi.INSTANCE.paymentDetails("", blank);
        assertEquals("not available", blank.await());
    }

    @Test
    public void anOrderIsCreatedAndTheHistoryStartsEmpty() {
        Outcome<OrderInfo> order = new Outcome<>();
        OrderRepository.INSTANCE.createOrder(1, 1, order);
        assertEquals("success", order.await());
        assertTrue(order.data.getGoodsPrice() > 0);

        Outcome<List<OrderRecord>> history = new Outcome<>();
        OrderRepository.INSTANCE.getRechargeHistory(1, 10, history);
        // No recharge has happened, so the history is "empty" even though an order was just
        // created.
        assertEquals("empty", history.await());
    }

    @Test
    public void aVideoUploadReportsProgressThenSuccess() throws Exception {
        // 256 KiB of zero bytes gives the upload enough data to report progress at least once. The
        // cover file stays empty.
        File video = File.createTempFile("clip", ".mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[256 * 1024]);
        }
        File cover = File.createTempFile("cover", ".jpg");
        // Progress comes from the upload's own thread while the test reads the list.
        List<String> events = new java.util.concurrent.CopyOnWriteArrayList<>();
        UploadManager.getInstance().uploadFiles(video, cover, true, "my clip", new ProgressObserver<ApiResponse<Object>>() {
            @Override
            protected void onProgress(int bytesRead, int bytesSum) {
                events.add("progress");
            }

            @Override
            protected void onSuccess(ApiResponse<Object> response) {
                events.add("code " + response.getCode());
            }

            @Override
            protected void onFailure(Throwable e) {
                events.add("failure");
            }

            @Override
            protected void onStart() {
                events.add("start");
            }
        });
        // The wait ends on failure as well as on success, so a failed upload is shown by the final
        // assert rather than by a timeout. The expected order is start first, at least one
        // progress event, and code 1000 last.
        TestBackend.await(() -> events.stream().anyMatch(e -> e.startsWith("code") || e.equals("failure")));
        assertEquals("start", events.get(0));
        assertTrue(events.contains("progress"));
        assertEquals("code 1000", events.get(events.size() - 1));
    }
}
