/*
 * Each public method of a stateless singleton reads the caller's identity from AppConfig at call
 * time, obtains a LiveApi from RetrofitClient and sends one request. Every chain keeps the same
 * order: the request is subscribed on the IO scheduler, results are observed on the Android main
 * thread, a per-request action runs at subscription, and a response-code subscriber turns the
 * ApiResponse into listener calls. Many requests send a fixed 1 right after userId. No method
 * returns a Disposable, so callers get no handle to cancel a request.
 */
package com.caldatia.funny.caldatia.module.live.repository;

import kotlin.jvm.internal.Intrinsics;

import com.caldatia.funny.caldatia.account.AppConfig;
import com.caldatia.funny.caldatia.module.live.api.LiveApi;
import com.caldatia.funny.caldatia.module.live.model.ChannelInfo;
import com.caldatia.funny.caldatia.module.live.model.CommentInfo;
import com.caldatia.funny.caldatia.module.live.model.GiftInfo;
import com.caldatia.funny.caldatia.module.live.model.UserProfile;
import com.caldatia.funny.caldatia.net.ResultCallback;
import com.caldatia.funny.caldatia.net.RetrofitClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observer;

import java.util.List;

/**
 * Sends live-room requests through {@link LiveApi} and reports each result to a {@link ResultCallback}.
 * The requests go through the generated default-argument helpers, so each call ends with the
 * default mask followed by null.
 */
public final class LiveRoomApi {
    /**
     * The only instance, since the constructor below is private.
     */
    public static final LiveRoomApi INSTANCE = new LiveRoomApi();

    private LiveRoomApi() {
    }

    /**
     * userId, token and mac are read on each call, so a change in AppConfig applies from the next
     * request on; the ChannelInfo result reaches the listener through LiveRoomInfoSubscriber.
     */
    public final void createChannel(ResultCallback<ChannelInfo> listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        int userId = AppConfig.INSTANCE.getUserId();
        String token = AppConfig.INSTANCE
                .getToken();
        String mac = AppConfig.INSTANCE
                .getMac();
        // subscribeOn puts the network work on the IO scheduler and observeOn moves the
        // subscriber's callbacks to the main thread, so the listener may touch views.
        // doOnSubscribe runs when subscribe is called, before the request goes out.
        LiveApi.DefaultImpls.createChannel$default(
                RetrofitClient.INSTANCE.buildRetrofit().create(LiveApi.class), userId,
                token, mac, null, 0, 24, null)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new CreateChannelNetworkCheck((listener)))
                .subscribe(new LiveRoomInfoSubscriber((listener)));
    }

    /**
     * Only userId and channel are sent. Mask 4 is bit 2, so only the trailing null takes its
     * default.
     */
    public final void loginChannel(String channel, ResultCallback<Boolean> listener) {
        Intrinsics.checkParameterIsNotNull(channel, "channel");
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        int userId = AppConfig.INSTANCE.getUserId();
        AppConfig.INSTANCE
                .getToken();
        AppConfig.INSTANCE
                .getMac();
        LiveApi.DefaultImpls.loginChannel$default(
                RetrofitClient.INSTANCE.buildRetrofit().create(LiveApi.class), userId
                , channel, null, 4, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new LoginChannelNetworkCheck((listener)))
                .subscribe(new BoolFlagSubscriber((listener)));
    }

    /**
     * Same argument layout as loginChannel, with mask 4 for the trailing null, but the result is a
     * String delivered through StringResultSubscriber.
     */
    public final void closeChannel(String channel, ResultCallback<String> listener) {
        Intrinsics.checkParameterIsNotNull(channel, "channel");
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        int userId = AppConfig.INSTANCE.getUserId();
        LiveApi.DefaultImpls.closeChannel$default(
                RetrofitClient.INSTANCE.buildRetrofit().create(LiveApi.class), userId
                , channel, null, 4, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new CloseChannelNetworkCheck
                (listener)).subscribe(new StringResultSubscriber(listener));
    }

    /**
     * Mask 256 is 2^8, bit 8. Counting userId as 0, only the trailing null takes its default. The
     * 1, token, mac, giftId, videoId, amount and videoUserId are all sent as given.
     */
    public final void rewardVideo(int giftId, int videoId, int amount, int videoUserId, ResultCallback<Double> listener) {
        // Only the listener can be null-checked here; giftId, videoId, amount and videoUserId are
        // ints and go out with no range check, and the reported value is a Double.
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        int userId = AppConfig.INSTANCE.getUserId();
        String token = AppConfig.INSTANCE
                .getToken();
        String mac = AppConfig.INSTANCE
                .getMac();
        LiveApi.DefaultImpls.rewardVideo$default(
                RetrofitClient.INSTANCE.buildRetrofit().create(LiveApi.class),
                userId, 1, token, mac, giftId,
                videoId, amount, videoUserId, null, 256, null)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new RewardVideoNetworkCheck(listener))
                .subscribe(new RewardVideoSubscriber(listener));
    }

    /**
     * Same argument layout as rewardVideo, but for a live room, given as a String. Mask 256 again
     * covers only the trailing null.
     */
    public final void reward(int giftId, String live_room_id, int amount, int liveUserId, ResultCallback<Double> listener) {
        // live_room_id is checked before listener, so a null room id throws first even when the
        // listener is also null.
        Intrinsics.checkParameterIsNotNull(live_room_id, "live_room_id");
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        int userId = AppConfig.INSTANCE.getUserId();
        String token = AppConfig.INSTANCE
                .getToken();
        String mac = AppConfig.INSTANCE
                .getMac();
        LiveApi.DefaultImpls.reward$default(
                RetrofitClient.INSTANCE.buildRetrofit().create(LiveApi.class),
                userId, 1, token, mac, giftId,
                live_room_id, amount, liveUserId, null, 256, null)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new RewardNetworkCheck(listener))
                .subscribe(new RewardSubscriber(listener));
    }

    /**
     * Sends only userId, token and mac, and the Boolean result comes through
     * BoolDefaultSubscriber.
     */
    public final void liveAgain(ResultCallback<Boolean> listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        int userId = AppConfig.INSTANCE
                .getUserId();
        String token = AppConfig.INSTANCE
                .getToken();
        String mac = AppConfig.INSTANCE
                .getMac();
        LiveApi.DefaultImpls.liveAgain$default(
                RetrofitClient.INSTANCE.buildRetrofit().create(LiveApi.class), userId
                , token, mac, null, 16, null)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new LiveAgainNetworkCheck(listener))
                .subscribe(new BoolDefaultSubscriber(listener));
    }

    /**
     * status and videoId follow token and mac, and mask 64 is bit 6, the null after videoId.
     * Responses go to BusySubscriber, so code 2030 shows a toast and onFinish reaches the listener
     * on every outcome.
     */
    public final void praiseVideo(int status, int videoId, ResultCallback<Boolean> listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        final int user_id = AppConfig.INSTANCE
                .getUserId();
        final String token = AppConfig.INSTANCE
                .getToken();
        final String mac = AppConfig.INSTANCE.getMac
                ();
        LiveApi.DefaultImpls.praiseVideo$default(
                RetrofitClient.INSTANCE.buildRetrofit().create(LiveApi.class), user_id, 1
                , token, mac, status, videoId, null,
                64, null).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new PraiseVideoNetworkCheck
                (listener)).subscribe(new BusySubscriber(listener));
    }

    /**
     * Mask 32 is bit 5, the null right after channel; the UserProfile result is produced by
     * RoomProfitSubscriber.
     */
    public final void roomProfit(String channel, ResultCallback<UserProfile> listener) {
        Intrinsics.checkParameterIsNotNull(channel, "channel");
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        final int userId = AppConfig.INSTANCE
                .getUserId();
        final String token = AppConfig.INSTANCE
                .getToken();
        String mac = AppConfig.INSTANCE
                .getMac();
        LiveApi.DefaultImpls.roomProfit$default(
                RetrofitClient.INSTANCE.buildRetrofit().create(LiveApi.class), userId, 1
                , token, mac, channel, null, 32, null)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new RoomProfitNetworkCheck(listener))
                .subscribe(new RoomProfitSubscriber(listener));
    }

    /**
     * The request takes no caller identity: findAllgifts$default gets only a null and mask 1, bit
     * 0, so its single parameter takes its default.
     */
    public final void findAllGifts(ResultCallback<List<GiftInfo>> listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        AppConfig.INSTANCE
                .getUserId();
        LiveApi.DefaultImpls.findAllgifts$default(
                RetrofitClient.INSTANCE.buildRetrofit().create(LiveApi.class), null, 1, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(
                new FindAllGiftsNetworkCheck(listener)).subscribe(
                new ListResultSubscriber(listener));
    }

    /**
     * page, pageSize and videoId are sent as given with no range check. Mask 128 is bit 7, the
     * null after videoId.
     */
    public final void selCommentById(int page, int pageSize, int videoId, ResultCallback<List<CommentInfo>> listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        final int user_id = AppConfig.INSTANCE
                .getUserId();
        final String token = AppConfig.INSTANCE
                .getToken();
        String mac = AppConfig.INSTANCE
                .getMac();
        LiveApi.DefaultImpls.selCommentById$default(
                RetrofitClient.INSTANCE.buildRetrofit().create(LiveApi.class), user_id, 1
                , token, mac, page, pageSize, videoId, null, 128, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new SelCommentByIdNetworkCheck
                (listener))
                .subscribe(new CommentListSubscriber(listener));
    }

    /**
     * content is null-checked but not trimmed or length-checked. Mask 64 is bit 6, the null after
     * videoId, and through DuplicateCommentSubscriber code 2029 ends in a toast with no listener
     * call.
     */
    public final void commentVideo(String content, int videoId, ResultCallback<Boolean> listener) {
        Intrinsics.checkParameterIsNotNull(content, "content");
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        int user_id = AppConfig.INSTANCE
                .getUserId();
        final String token = AppConfig.INSTANCE
                .getToken();
        String mac = AppConfig.INSTANCE
                .getMac();
        LiveApi.DefaultImpls.commentVideo$default(
                RetrofitClient.INSTANCE.buildRetrofit().create(LiveApi.class), user_id, 1
                , token, mac, content, videoId, null, 64, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(
                new CommentVideoNetworkCheck(listener)).subscribe(
                new DuplicateCommentSubscriber(listener));
    }

    /**
     * Mask 128 is bit 7, the null after stars.
     */
    public final void userEvaluate(String channel, int liveUserId, int stars, ResultCallback<Boolean> listener) {
        // stars is sent as given, with no range check, and BoolSuccessSubscriber treats both 1000
        // and 1001 as success.
        Intrinsics.checkParameterIsNotNull(channel, "channel");
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        final int user_id = AppConfig.INSTANCE
                .getUserId();
        final String token = AppConfig.INSTANCE
                .getToken();
        String mac = AppConfig.INSTANCE
                .getMac();
        LiveApi.DefaultImpls.userEvaluate$default(
                RetrofitClient.INSTANCE.buildRetrofit().create(LiveApi.class), user_id, 1
                , token, mac, channel, liveUserId, stars, null, 128, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(
                new UserEvaluateNetworkCheck(listener)).subscribe(
                new BoolSuccessSubscriber(listener));
    }

    /**
     * Only paymentId is sent, with mask 2, bit 1, for the trailing null, and no AppConfig value is
     * read. This request also differs in using the shared LoginGuardAction at subscription and
     * CodeBoolSubscriber, where codes 1000, 2031 and 1002 give true, false or onNotAvailable.
     */
    public final void paymentDetails(String paymentId, ResultCallback<Boolean> listener) {
        Intrinsics.checkParameterIsNotNull(paymentId, "paymentId");
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        LiveApi.DefaultImpls.paymentDetails$default(
                RetrofitClient.INSTANCE.buildRetrofit().create(LiveApi.class), paymentId, null, 2, null)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnSubscribe((Consumer) LoginGuardAction.INSTANCE).subscribe((Observer) new CodeBoolSubscriber(listener));
    }

    // The name the payment screens call, forwarding to the request it stands for.

    public final void verifyPayment(String paymentId, ResultCallback<Boolean> listener) {
        // The null checks for paymentId and listener happen inside paymentDetails, so a null here
        // throws there under the same parameter names.
        paymentDetails(paymentId, listener);
    }
}
