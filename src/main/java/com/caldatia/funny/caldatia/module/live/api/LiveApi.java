package com.caldatia.funny.caldatia.module.live.api;

import com.caldatia.funny.caldatia.module.live.model.ChannelInfo;
import com.caldatia.funny.caldatia.module.live.model.CommentInfo;
import com.caldatia.funny.caldatia.module.live.model.GiftInfo;
import com.caldatia.funny.caldatia.module.live.model.UserProfile;
import com.caldatia.funny.caldatia.net.ApiResponse;

import d.c.c_2;
import d.c.e;
import d.c.o;

import io.a.e_2;

import java.util.List;

/**
 * Every call returns an e_2 wrapping ApiResponse and sends a keyword field as its last argument.
 * The LiveApiDefaults helpers fill that keyword in when the caller's mask asks for the default.
 */
public interface LiveApi {

    @e
    @o(a = " ")
    e_2<ApiResponse<Boolean>> loginChannel(@c_2(a = "userId") int uid,
                                           @c_2(a = "channel") String channel,
                                           @c_2(a = "keyword") String keyword);

    /**
     * loginMode is sent as an int. createChannelDefaults sends 1 here when bit 0x10 of its mask is
     * set.
     */
    @e
    @o(a = " ")
    e_2<ApiResponse<ChannelInfo>> createChannel(@c_2(a = "userId") int uid,
                                                @c_2(a = "token") String token,
                                                @c_2(a = "mac") String mac,
                                                @c_2(a = "keyword") String keyword,
                                                @c_2(a = "loginMode") int loginMode);

    @e
    @o(a = " ")
    e_2<ApiResponse<String>> closeChannel(@c_2(a = "userId") int uid,
                                          @c_2(a = "channel") String channel,
                                          @c_2(a = "keyword") String keyword);

    @e
    @o(a = " ")
    e_2<ApiResponse<Boolean>> commentVideo(@c_2(a = "userId") int uid,
                                           @c_2(a = "loginMode") int loginMode,
                                           @c_2(a = "token") String token,
                                           @c_2(a = "mac") String mac,
                                           @c_2(a = "content") String content,
                                           @c_2(a = "videoId") int videoId,
                                           @c_2(a = "keyword") String keyword);

    @e
    @o(a = " ")
    e_2<ApiResponse<Boolean>> praiseVideo(@c_2(a = "userId") int uid,
                                          @c_2(a = "loginMode") int loginMode,
                                          @c_2(a = "token") String token,
                                          @c_2(a = "mac") String mac,
                                          @c_2(a = "status") int status,
                                          @c_2(a = "videoId") int videoId,
                                          @c_2(a = "keyword") String keyword);

    /**
     * Both this and reward return a Double for a gift and amount, but they use different keys:
     * giftsId, videoId and videoUserId here, against gifts_id, live_room_id and live_user_id in
     * reward. The two cannot be swapped.
     */
    @e
    @o(a = " ")
    e_2<ApiResponse<Double>> rewardVideo(@c_2(a = "userId") int uid,
                                         @c_2(a = "loginMode") int loginMode,
                                         @c_2(a = "token") String token,
                                         @c_2(a = "mac") String mac,
                                         @c_2(a = "giftsId") int giftId,
                                         @c_2(a = "videoId") int videoId,
                                         @c_2(a = "amount") int amount,
                                         @c_2(a = "videoUserId") int videoUserId,
                                         @c_2(a = "keyword") String keyword);

    @e
    @o(a = " ")
    e_2<ApiResponse<List<GiftInfo>>> findAllgifts(@c_2(a = "keyword") String keyword);

    @e
    @o(a = " ")
    e_2<ApiResponse<String>> paymentDetails(@c_2(a = "paymentId") String paymentId,
                                            @c_2(a = "keyword") String keyword);

    @e
    @o(a = " ")
    e_2<ApiResponse<UserProfile>> roomProfit(@c_2(a = "userId") int uid,
                                             @c_2(a = "loginMode") int loginMode,
                                             @c_2(a = "token") String token,
                                             @c_2(a = "mac") String mac,
                                             @c_2(a = "channel") String channel,
                                             @c_2(a = "keyword") String keyword);

    @e
    @o(a = " ")
    e_2<ApiResponse<Boolean>> userEvaluate(@c_2(a = "userId") int uid,
                                           @c_2(a = "loginMode") int loginMode,
                                           @c_2(a = "token") String token,
                                           @c_2(a = "mac") String mac,
                                           @c_2(a = "channel") String channel,
                                           @c_2(a = "liveUserId") int liveUserId,
                                           @c_2(a = "stars") int stars,
                                           @c_2(a = "keyword") String keyword);

    @e
    @o(a = " ")
    e_2<ApiResponse<Boolean>> liveAgain(@c_2(a = "userId") int uid,
                                        @c_2(a = "loginMode") int loginMode,
                                        @c_2(a = "token") String token,
                                        @c_2(a = "mac") String mac,
                                        @c_2(a = "keyword") String keyword);

    @e
    @o(a = " ")
    e_2<ApiResponse<Double>> reward(@c_2(a = "userId") int uid,
                                    @c_2(a = "loginMode") int loginMode,
                                    @c_2(a = "token") String token,
                                    @c_2(a = "mac") String mac,
                                    @c_2(a = "gifts_id") int giftId,
                                    @c_2(a = "live_room_id") String livieRoomIdID,
                                    @c_2(a = "amount") int amount,
                                    @c_2(a = "live_user_id") int liveUserId,
                                    @c_2(a = "keyword") String keyword);

    /**
     * The count parameter goes out under the key "number", not "count".
     */
    @e
    @o(a = " ")
    e_2<ApiResponse<List<CommentInfo>>> selCommentById(@c_2(a = "userId") int uid,
                                                       @c_2(a = "loginMode") int loginMode,
                                                       @c_2(a = "token") String token,
                                                       @c_2(a = "mac") String mac,
                                                       @c_2(a = "page") int page,
                                                       @c_2(a = "number") int count,
                                                       @c_2(a = "videoId") int videoID,
                                                       @c_2(a = "keyword") String keyword);

    // Each helper fills in the default keyword when its bit is set in the mask.
    final class LiveApiDefaults {

        /**
         * Bit n of i stands for argument n of the target call, counted from 0 after the receiver.
         * keyword is argument 8, so its bit is 1 << 8 = 0x100. For example, i = 0x100 sends
         * "videoGifts" whatever keyword holds, while i = 0 sends keyword as given. Unlike the
         * other helpers, this default is not the method name. A non-null obj always throws, so
         * callers pass null.
         */
        @e
        @o(a = " ")
        public static e_2 rewardVideoDefaults(LiveApi receiver, int uid, int loginMode, String token, String mac, int giftId, int videoId, int amount, int videoUserID, String keyword, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: rewardVideo");
            } else {
                return receiver.rewardVideo(uid, loginMode, token, mac, giftId, videoId, amount, videoUserID, (i & 0x100) != 0 ? "videoGifts" : keyword);
            }
        }

        /**
         * keyword is argument 7, so its bit is 0x080. Other bits in i change nothing.
         */
        @e
        @o(a = " ")
        public static e_2 selCommentByIdDefaults(LiveApi receiver, int uid, int loginMode, String token, String mac, int page, int count, int videoID, String keyword, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: selCommentById");
            } else {
                return receiver.selCommentById(uid, loginMode, token, mac, page, count, videoID, (i & 0x080) != 0 ? "selCommentById" : keyword);
            }
        }

        /**
         * keyword is argument 6, so its bit is 0x040.
         */
        @e
        @o(a = " ")
        public static e_2 praiseVideoDefaults(LiveApi receiver, int uid, int loginMode, String token, String mac, int status, int videoID, String keyword, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: praiseVideo");
            } else {
                return receiver.praiseVideo(uid, loginMode, token, mac, status, videoID, (i & 0x040) != 0 ? "praiseVideo" : keyword);
            }
        }

        /**
         * keyword is argument 8, so its bit is 0x100, the same bit as in rewardVideoDefaults, but
         * the default here is "reward".
         */
        @e
        @o(a = " ")
        public static e_2 rewardDefaults(LiveApi receiver, int uid, int loginMode, String token, String mac, int giftId, String roomID, int amount, int liveUserId, String keyword, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: reward");
            } else {
                return receiver.reward(uid, loginMode, token, mac, giftId, roomID, amount, liveUserId, (i & 0x100) != 0 ? "reward" : keyword);
            }
        }

        /**
         * keyword is argument 7, so its bit is 0x080.
         */
        @e
        @o(a = " ")
        public static e_2 userEvaluateDefaults(LiveApi receiver, int uid, int loginMode, String token, String mac, String channel, int liveUserId, int stars, String keyword, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: userEvaluate");
            } else {
                return receiver.userEvaluate(uid, loginMode, token, mac, channel, liveUserId, stars, (i & 0x080) != 0 ? "userEvaluate" : keyword);
            }
        }

        /**
         * keyword is argument 4, so its bit is 0x010.
         */
        @e
        @o(a = " ")
        public static e_2 liveAgainDefaults(LiveApi receiver, int uid, int loginMode, String token, String mac, String keyword, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: liveAgain");
            } else {
                return receiver.liveAgain(uid, loginMode, token, mac, (i & 0x010) != 0 ? "liveAgain" : keyword);
            }
        }

        /**
         * keyword is argument 6, so its bit is 0x040.
         */
        @e
        @o(a = " ")
        public static e_2 commentVideoDefaults(LiveApi receiver, int uid, int loginMode, String token, String mac, String content, int videoId, String keyword, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: commentVideo");
            } else {
                return receiver.commentVideo(uid, loginMode, token, mac, content, videoId, (i & 0x040) != 0 ? "commentVideo" : keyword);
            }
        }

        /**
         * keyword is argument 5, so its bit is 0x020.
         */
        @e
        @o(a = " ")
        public static e_2 roomProfitDefaults(LiveApi receiver, int uid, int loginMode, String token, String mac, String channel, String keyword, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: roomProfit");
            } else {
                return receiver.roomProfit(uid, loginMode, token, mac, channel, (i & 0x020) != 0 ? "roomProfit" : keyword);
            }
        }

        /**
         * The parameter named token is sent as channel, and the one named mac as keyword. Bit 4
         * (argument 2) replaces mac with "loginChannel".
         */
        @e
        @o(a = " ")
        public static e_2 loginChannelDefaults(LiveApi receiver, int uid, String token, String mac, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: loginChannel");
            } else {
                return receiver.loginChannel(uid, token, (i & 4) != 0 ? "loginChannel" : mac);
            }
        }

        /**
         * The mask here is the parameter named count. Bit 8 (argument 3) replaces the String named
         * loginMode, which is sent as keyword. Bit 0x10 (argument 4) sends loginMode 1 instead of
         * page. For example, count = 24 sets both, giving "createChannel" and 1.
         */
        @e
        @o(a = " ")
        public static e_2 createChannelDefaults(LiveApi receiver, int uid, String token, String mac, String loginMode, int page, int count, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: createChannel");
            } else {
                return receiver.createChannel(uid, token, mac, (count & 8) != 0 ? "createChannel" : loginMode, (count & 0x010) != 0 ? 1 : page);
            }
        }

        /**
         * keyword is the only argument, so its bit is 1.
         */
        @e
        @o(a = " ")
        public static e_2 findAllgifts$Defaults(LiveApi receiver, String str, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: findAllgifts");
            } else {
                return receiver.findAllgifts((i & 1) != 0 ? "findAllgifts" : str);
            }
        }

        /**
         * keyword is argument 1, so its bit is 2. paymentId always passes through unchanged.
         */
        @e
        @o(a = " ")
        public static e_2 paymentDetailsDefaults(LiveApi receiver, String paymentId, String str, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: PaymentDetails");
            } else {
                return receiver.paymentDetails(paymentId, (i & 2) != 0 ? "paymentDetails" : str);
            }
        }

        /**
         * Same layout as loginChannelDefaults: token is sent as channel, and mac as keyword unless
         * bit 4 is set.
         */
        @e
        @o(a = " ")
        public static e_2 closeChannelDefaults(LiveApi receiver, int uid, String token, String mac, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: closeChannel");
            } else {
                return receiver.closeChannel(uid, token, (i & 4) != 0 ? "closeChannel" : mac);
            }
        }
    }
}
