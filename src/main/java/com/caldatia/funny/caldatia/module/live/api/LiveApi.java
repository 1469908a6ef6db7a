/*
 * Declares form-encoded Retrofit POST calls for a live-streaming module. Each call emits an RxJava
 * Observable of ApiResponse, and Gson fills the payload from the model classes. LiveApiDefaults
 * has one static helper per call that takes the LiveApi instance, the call's arguments, an int
 * mask and an Object. A non-null Object makes the helper throw; otherwise it invokes the interface
 * method, replacing keyword (and, for createChannel, also loginMode) with a fixed value when that
 * argument's mask bit is set. An argument's bit is 1 shifted left by its zero-based position after
 * the receiver. DefaultImpls only forwards the $default-named calls to those helpers.
 */
package com.caldatia.funny.caldatia.module.live.api;

import com.caldatia.funny.caldatia.module.live.model.ChannelInfo;
import com.caldatia.funny.caldatia.module.live.model.CommentInfo;
import com.caldatia.funny.caldatia.module.live.model.GiftInfo;
import com.caldatia.funny.caldatia.module.live.model.UserProfile;
import com.caldatia.funny.caldatia.net.ApiResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import io.reactivex.Observable;

import java.util.List;

/**
 * Every call returns an Observable wrapping ApiResponse and sends a keyword field as its last argument.
 * The LiveApiDefaults helpers fill that keyword in when the caller's mask asks for the default.
 */
public interface LiveApi {

    /**
     * Sends userId, channel and keyword with no token, mac or loginMode, unlike most calls below;
     * the payload is a Boolean.
     */
    @FormUrlEncoded
    @POST(value = " ")
    Observable<ApiResponse<Boolean>> loginChannel(@Field(value = "userId") int uid,
                                           @Field(value = "channel") String channel,
                                           @Field(value = "keyword") String keyword);

    /**
     * The only call here whose keyword is not the last parameter: loginMode comes after it, and
     * there is no loginMode in second place as in the other calls. Because of this,
     * createChannelDefaults tests bit 8 for keyword and 0x10 for loginMode. The ChannelInfo
     * payload carries a single channel string.
     */
    @FormUrlEncoded
    @POST(value = " ")
    Observable<ApiResponse<ChannelInfo>> createChannel(@Field(value = "userId") int uid,
                                                @Field(value = "token") String token,
                                                @Field(value = "mac") String mac,
                                                @Field(value = "keyword") String keyword,
                                                @Field(value = "loginMode") int loginMode);

    /**
     * Takes the same three fields as loginChannel, but the payload is a String rather than a
     * Boolean.
     */
    @FormUrlEncoded
    @POST(value = " ")
    Observable<ApiResponse<String>> closeChannel(@Field(value = "userId") int uid,
                                          @Field(value = "channel") String channel,
                                          @Field(value = "keyword") String keyword);

    /**
     * The comment text goes out in the content form field, and the target is identified by the int
     * videoId; keyword is position 6, so its default bit is 0x40.
     */
    @FormUrlEncoded
    @POST(value = " ")
    Observable<ApiResponse<Boolean>> commentVideo(@Field(value = "userId") int uid,
                                           @Field(value = "loginMode") int loginMode,
                                           @Field(value = "token") String token,
                                           @Field(value = "mac") String mac,
                                           @Field(value = "content") String content,
                                           @Field(value = "videoId") int videoId,
                                           @Field(value = "keyword") String keyword);

    /**
     * status is passed through as given; no range is checked on this side before it is sent.
     */
    @FormUrlEncoded
    @POST(value = " ")
    Observable<ApiResponse<Boolean>> praiseVideo(@Field(value = "userId") int uid,
                                          @Field(value = "loginMode") int loginMode,
                                          @Field(value = "token") String token,
                                          @Field(value = "mac") String mac,
                                          @Field(value = "status") int status,
                                          @Field(value = "videoId") int videoId,
                                          @Field(value = "keyword") String keyword);

    /**
     * Field names here are camelCase (giftsId, videoUserId), while reward below uses snake_case
     * names such as gifts_id and a String room id, so the two calls are not interchangeable.
     */
    @FormUrlEncoded
    @POST(value = " ")
    Observable<ApiResponse<Double>> rewardVideo(@Field(value = "userId") int uid,
                                         @Field(value = "loginMode") int loginMode,
                                         @Field(value = "token") String token,
                                         @Field(value = "mac") String mac,
                                         @Field(value = "giftsId") int giftId,
                                         @Field(value = "videoId") int videoId,
                                         @Field(value = "amount") int amount,
                                         @Field(value = "videoUserId") int videoUserId,
                                         @Field(value = "keyword") String keyword);

    /**
     * The only call that sends nothing but keyword, so keyword is position 0 and its default bit
     * is 1; the payload is a list of GiftInfo.
     */
    @FormUrlEncoded
    @POST(value = " ")
    Observable<ApiResponse<List<GiftInfo>>> findAllgifts(@Field(value = "keyword") String keyword);

    /**
     * paymentId is a String, unlike the int ids elsewhere; keyword is position 1, so its default
     * bit is 2.
     */
    @FormUrlEncoded
    @POST(value = " ")
    Observable<ApiResponse<String>> paymentDetails(@Field(value = "paymentId") String paymentId,
                                            @Field(value = "keyword") String keyword);

    /**
     * The UserProfile payload carries the name, head, two chat-time counts, a reward score and a
     * GiftInfo list, as mapped in that class.
     */
    @FormUrlEncoded
    @POST(value = " ")
    Observable<ApiResponse<UserProfile>> roomProfit(@Field(value = "userId") int uid,
                                             @Field(value = "loginMode") int loginMode,
                                             @Field(value = "token") String token,
                                             @Field(value = "mac") String mac,
                                             @Field(value = "channel") String channel,
                                             @Field(value = "keyword") String keyword);

    /**
     * liveUserId and userId are separate fields and both are sent; stars goes out as given, with
     * no bounds check here.
     */
    @FormUrlEncoded
    @POST(value = " ")
    Observable<ApiResponse<Boolean>> userEvaluate(@Field(value = "userId") int uid,
                                           @Field(value = "loginMode") int loginMode,
                                           @Field(value = "token") String token,
                                           @Field(value = "mac") String mac,
                                           @Field(value = "channel") String channel,
                                           @Field(value = "liveUserId") int liveUserId,
                                           @Field(value = "stars") int stars,
                                           @Field(value = "keyword") String keyword);

    /**
     * Sends only the common userId, loginMode, token and mac fields plus keyword, with no channel
     * or video id.
     */
    @FormUrlEncoded
    @POST(value = " ")
    Observable<ApiResponse<Boolean>> liveAgain(@Field(value = "userId") int uid,
                                        @Field(value = "loginMode") int loginMode,
                                        @Field(value = "token") String token,
                                        @Field(value = "mac") String mac,
                                        @Field(value = "keyword") String keyword);

    /**
     * The gift, room and user fields go out as gifts_id, live_room_id and live_user_id, and the
     * room id is a String; keyword is position 8, bit 0x100.
     */
    @FormUrlEncoded
    @POST(value = " ")
    Observable<ApiResponse<Double>> reward(@Field(value = "userId") int uid,
                                    @Field(value = "loginMode") int loginMode,
                                    @Field(value = "token") String token,
                                    @Field(value = "mac") String mac,
                                    @Field(value = "gifts_id") int giftId,
                                    @Field(value = "live_room_id") String liveRoomId,
                                    @Field(value = "amount") int amount,
                                    @Field(value = "live_user_id") int liveUserId,
                                    @Field(value = "keyword") String keyword);

    /**
     * count is sent under the form name number and videoID under videoId; page and count are
     * passed as given, with no bounds check.
     */
    @FormUrlEncoded
    @POST(value = " ")
    Observable<ApiResponse<List<CommentInfo>>> selCommentById(@Field(value = "userId") int uid,
                                                       @Field(value = "loginMode") int loginMode,
                                                       @Field(value = "token") String token,
                                                       @Field(value = "mac") String mac,
                                                       @Field(value = "page") int page,
                                                       @Field(value = "number") int count,
                                                       @Field(value = "videoId") int videoID,
                                                       @Field(value = "keyword") String keyword);

    // Each helper fills in the default keyword when its bit is set in the mask.
    final class LiveApiDefaults {

        /**
         * keyword is argument 8, so i = 0x100 sends "videoGifts" instead of the caller's keyword,
         * and i = 0 keeps it; any other bit is ignored. This is the only helper whose default
         * keyword differs from its method's name.
         */
        @FormUrlEncoded
        @POST(value = " ")
        public static Observable rewardVideoDefaults(LiveApi receiver, int uid, int loginMode, String token, String mac, int giftId, int videoId, int amount, int videoUserID, String keyword, int i, Object obj) {
            // obj must be null: any non-null value throws UnsupportedOperationException before a
            // request is built. Every helper in this class opens with the same check.
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: rewardVideo");
            } else {
                // Only keyword can be replaced; the other eight arguments go through unchanged.
                return receiver.rewardVideo(uid, loginMode, token, mac, giftId, videoId, amount, videoUserID, (i & 0x100) != 0 ? "videoGifts" : keyword);
            }
        }

        /**
         * keyword is at position 7, so bit 0x80 selects the default: i = 0x80 sends
         * "selCommentById", and i = 0 sends the caller's keyword.
         */
        @FormUrlEncoded
        @POST(value = " ")
        public static Observable selCommentByIdDefaults(LiveApi receiver, int uid, int loginMode, String token, String mac, int page, int count, int videoID, String keyword, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: selCommentById");
            } else {
                return receiver.selCommentById(uid, loginMode, token, mac, page, count, videoID, (i & 0x080) != 0 ? "selCommentById" : keyword);
            }
        }

        /**
         * keyword is at position 6, so bit 0x40 replaces it with "praiseVideo".
         */
        @FormUrlEncoded
        @POST(value = " ")
        public static Observable praiseVideoDefaults(LiveApi receiver, int uid, int loginMode, String token, String mac, int status, int videoID, String keyword, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: praiseVideo");
            } else {
                return receiver.praiseVideo(uid, loginMode, token, mac, status, videoID, (i & 0x040) != 0 ? "praiseVideo" : keyword);
            }
        }

        /**
         * Uses the same layout as rewardVideoDefaults, with keyword at 8 and bit 0x100, but the
         * default is "reward" and the room id is a String.
         */
        @FormUrlEncoded
        @POST(value = " ")
        public static Observable rewardDefaults(LiveApi receiver, int uid, int loginMode, String token, String mac, int giftId, String roomID, int amount, int liveUserId, String keyword, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: reward");
            } else {
                return receiver.reward(uid, loginMode, token, mac, giftId, roomID, amount, liveUserId, (i & 0x100) != 0 ? "reward" : keyword);
            }
        }

        /**
         * keyword is at position 7, so bit 0x80 applies. A bit can name a different argument in
         * another helper: 0x80 defaults keyword here but is ignored by rewardDefaults, so a mask
         * built for one call must not be reused for another.
         */
        @FormUrlEncoded
        @POST(value = " ")
        public static Observable userEvaluateDefaults(LiveApi receiver, int uid, int loginMode, String token, String mac, String channel, int liveUserId, int stars, String keyword, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: userEvaluate");
            } else {
                return receiver.userEvaluate(uid, loginMode, token, mac, channel, liveUserId, stars, (i & 0x080) != 0 ? "userEvaluate" : keyword);
            }
        }

        /**
         * keyword is argument 4, bit 0x10; loginMode is a real parameter here and is passed on as
         * received.
         */
        @FormUrlEncoded
        @POST(value = " ")
        public static Observable liveAgainDefaults(LiveApi receiver, int uid, int loginMode, String token, String mac, String keyword, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: liveAgain");
            } else {
                return receiver.liveAgain(uid, loginMode, token, mac, (i & 0x010) != 0 ? "liveAgain" : keyword);
            }
        }

        /**
         * keyword is at position 6, bit 0x40, the same layout as praiseVideoDefaults.
         */
        @FormUrlEncoded
        @POST(value = " ")
        public static Observable commentVideoDefaults(LiveApi receiver, int uid, int loginMode, String token, String mac, String content, int videoId, String keyword, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: commentVideo");
            } else {
                return receiver.commentVideo(uid, loginMode, token, mac, content, videoId, (i & 0x040) != 0 ? "commentVideo" : keyword);
            }
        }

        /**
         * keyword is at position 5, so i = 0x20 sends "roomProfit" and i = 0 keeps the caller's
         * value.
         */
        @FormUrlEncoded
        @POST(value = " ")
        public static Observable roomProfitDefaults(LiveApi receiver, int uid, int loginMode, String token, String mac, String channel, String keyword, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: roomProfit");
            } else {
                return receiver.roomProfit(uid, loginMode, token, mac, channel, (i & 0x020) != 0 ? "roomProfit" : keyword);
            }
        }

        /**
         * keyword is argument 2, so its bit is 4.
         */
        @FormUrlEncoded
        @POST(value = " ")
        public static Observable loginChannelDefaults(LiveApi receiver, int uid, String channel, String keyword, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: loginChannel");
            } else {
                return receiver.loginChannel(uid, channel, (i & 4) != 0 ? "loginChannel" : keyword);
            }
        }

        /**
         * Bit 8 (argument 3) replaces keyword with "createChannel". Bit 0x10 (argument 4) sends
         * loginMode 1 instead of the value given. For example, i = 24 sets both.
         */
        @FormUrlEncoded
        @POST(value = " ")
        public static Observable createChannelDefaults(LiveApi receiver, int uid, String token, String mac, String keyword, int loginMode, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: createChannel");
            } else {
                // The two bits are tested independently: i = 8 replaces only keyword and leaves
                // loginMode as passed, and i = 0x10 replaces only loginMode.
                return receiver.createChannel(uid, token, mac, (i & 8) != 0 ? "createChannel" : keyword, (i & 0x010) != 0 ? 1 : loginMode);
            }
        }

        /**
         * With a single argument, keyword is position 0: i = 1 sends "findAllgifts", and i = 0
         * sends keyword as given.
         */
        @FormUrlEncoded
        @POST(value = " ")
        public static Observable findAllgiftsDefaults(LiveApi receiver, String keyword, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: findAllgifts");
            } else {
                return receiver.findAllgifts((i & 1) != 0 ? "findAllgifts" : keyword);
            }
        }

        /**
         * keyword arrives as str at position 1, so bit 2 replaces it with "paymentDetails".
         */
        @FormUrlEncoded
        @POST(value = " ")
        public static Observable paymentDetailsDefaults(LiveApi receiver, String paymentId, String str, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: PaymentDetails");
            } else {
                return receiver.paymentDetails(paymentId, (i & 2) != 0 ? "paymentDetails" : str);
            }
        }

        /**
         * Same layout as loginChannelDefaults: keyword is argument 2, so its bit is 4.
         */
        @FormUrlEncoded
        @POST(value = " ")
        public static Observable closeChannelDefaults(LiveApi receiver, int uid, String channel, String keyword, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: closeChannel");
            } else {
                return receiver.closeChannel(uid, channel, (i & 4) != 0 ? "closeChannel" : keyword);
            }
        }
    }

    /**
     * The names LiveRoomApi calls (Kotlin's DefaultImpls spelling); each forwards to its
     * LiveApiDefaults helper with the same arguments.
     */
    final class DefaultImpls {
        /**
         * Passes the mask through untouched, so bits 8 and 0x10 act exactly as in
         * createChannelDefaults.
         */
        public static Observable createChannel$default(LiveApi receiver, int uid, String token, String mac, String keyword, int loginMode, int i, Object obj) {
            return LiveApiDefaults.createChannelDefaults(receiver, uid, token, mac, keyword, loginMode, i, obj);
        }

        public static Observable loginChannel$default(LiveApi receiver, int uid, String channel, String keyword, int i, Object obj) {
            return LiveApiDefaults.loginChannelDefaults(receiver, uid, channel, keyword, i, obj);
        }

        public static Observable closeChannel$default(LiveApi receiver, int uid, String channel, String keyword, int i, Object obj) {
            return LiveApiDefaults.closeChannelDefaults(receiver, uid, channel, keyword, i, obj);
        }

        public static Observable rewardVideo$default(LiveApi receiver, int uid, int loginMode, String token, String mac, int giftId, int videoId, int amount, int videoUserID, String keyword, int i, Object obj) {
            return LiveApiDefaults.rewardVideoDefaults(receiver, uid, loginMode, token, mac, giftId, videoId, amount, videoUserID, keyword, i, obj);
        }

        public static Observable reward$default(LiveApi receiver, int uid, int loginMode, String token, String mac, int giftId, String roomID, int amount, int liveUserId, String keyword, int i, Object obj) {
            return LiveApiDefaults.rewardDefaults(receiver, uid, loginMode, token, mac, giftId, roomID, amount, liveUserId, keyword, i, obj);
        }

        /** The caller passes no loginMode; it is always 1, as in every other call. */
        public static Observable liveAgain$default(LiveApi receiver, int uid, String token, String mac, String keyword, int i, Object obj) {
            // i is forwarded unchanged, so keyword is still defaulted by bit 0x10. That is
            // keyword's position in liveAgain's own parameter list, even though keyword is the
            // fourth argument of this method.
            return LiveApiDefaults.liveAgainDefaults(receiver, uid, 1, token, mac, keyword, i, obj);
        }

        public static Observable praiseVideo$default(LiveApi receiver, int uid, int loginMode, String token, String mac, int status, int videoID, String keyword, int i, Object obj) {
            return LiveApiDefaults.praiseVideoDefaults(receiver, uid, loginMode, token, mac, status, videoID, keyword, i, obj);
        }

        public static Observable roomProfit$default(LiveApi receiver, int uid, int loginMode, String token, String mac, String channel, String keyword, int i, Object obj) {
            return LiveApiDefaults.roomProfitDefaults(receiver, uid, loginMode, token, mac, channel, keyword, i, obj);
        }

        public static Observable findAllgifts$default(LiveApi receiver, String keyword, int i, Object obj) {
            return LiveApiDefaults.findAllgiftsDefaults(receiver, keyword, i, obj);
        }

        public static Observable selCommentById$default(LiveApi receiver, int uid, int loginMode, String token, String mac, int page, int count, int videoID, String keyword, int i, Object obj) {
            return LiveApiDefaults.selCommentByIdDefaults(receiver, uid, loginMode, token, mac, page, count, videoID, keyword, i, obj);
        }

        public static Observable commentVideo$default(LiveApi receiver, int uid, int loginMode, String token, String mac, String content, int videoId, String keyword, int i, Object obj) {
            return LiveApiDefaults.commentVideoDefaults(receiver, uid, loginMode, token, mac, content, videoId, keyword, i, obj);
        }

        public static Observable userEvaluate$default(LiveApi receiver, int uid, int loginMode, String token, String mac, String channel, int liveUserId, int stars, String keyword, int i, Object obj) {
            return LiveApiDefaults.userEvaluateDefaults(receiver, uid, loginMode, token, mac, channel, liveUserId, stars, keyword, i, obj);
        }

        public static Observable paymentDetails$default(LiveApi receiver, String paymentId, String str, int i, Object obj) {
            return LiveApiDefaults.paymentDetailsDefaults(receiver, paymentId, str, i, obj);
        }
    }
}
