/*
 * Declares the Retrofit service for six server calls. Each method posts a form-encoded request and
 * returns an RxJava Observable of ApiResponse wrapping the typed payload. Every method carries a
 * keyword field. The nested DefaultImpls helpers take the same arguments plus a bit mask and a
 * handler, then forward to the interface method, replacing keyword with the method's own name when
 * the keyword bit is set. Callers create the interface through Retrofit, pass it as the helper's
 * first argument, and must pass a null handler.
 */
package com.caldatia.funny.caldatia.module.main.api;

import com.caldatia.funny.caldatia.module.home.model.VideoItem;
import com.caldatia.funny.caldatia.module.main.model.UserBrief;
import com.caldatia.funny.caldatia.module.main.model.UserInfo;
import com.caldatia.funny.caldatia.module.main.model.UserProfile;
import com.caldatia.funny.caldatia.net.ApiResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MainApi {

    /**
     * page and number are sent as given, with no range check here. userId and login_user_id are
     * separate fields, and the caller must supply both.
     */
    @FormUrlEncoded
    @POST(value = " ")
    Observable<ApiResponse<List<VideoItem>>> selVideoByUserId(@Field("userId") int userId,
                                                              @Field("page") int page,
                                                              @Field("number") int number,
                                                              @Field("login_user_id") int loginUserId,
                                                              @Field("channel_id") int channelId,
                                                              @Field("keyword") String keyword
    );


    /**
     * The only list call that also sends loginMode, token and mac. type is forwarded without any
     * check of its value.
     */
    @FormUrlEncoded
    @POST(value = " ")
    Observable<ApiResponse<List<UserBrief>>> followList(@Field("userId") int userId,
                                                        @Field("type") int type,
                                                        @Field("page") int page,
                                                        @Field("number") int number,
                                                        @Field("loginMode") int loginMode,
                                                        @Field("token") String token,
                                                        @Field("mac") String mac,
                                                        @Field("keyword") String keyword);


    /**
     * 关注用户
     *
     * @param fansID  login userID
     */
    @FormUrlEncoded
    @POST(value = " ")
    Observable<ApiResponse<String>> follow(@Field("userId") int userId,
                                           @Field("fans_user_id") int fansID,
                                           @Field("status") int type,
                                           @Field("keyword") String keyword);

    /**
     * type goes out under the key status, the same key that follow uses for its own type argument.
     */
    @FormUrlEncoded
    @POST(value = " ")
    Observable<ApiResponse<String>> liveStatus(@Field("userId") int userId,
                                               @Field("status") int type,
                                               @Field("keyword") String keyword);

    /**
     * Returns a single UserInfo rather than a list, and sends token, loginMode and mac alongside
     * the user id.
     */
    @FormUrlEncoded
    @POST(value = " ")
    Observable<ApiResponse<UserInfo>> personCenter(@Field("userId") int userId,
                                                   @Field("token") String token,
                                                   @Field("loginMode") int loginMode,
                                                   @Field("mac") String mac,
                                                   @Field("keyword") String keyword);

    /**
     * Returns one UserProfile, and sends the second id under the camelCase key loginUserId.
     */
    @FormUrlEncoded
    @POST(value = " ")
    Observable<ApiResponse<UserProfile>> searchUserInfo(@Field("userId") int userId,
                                                        @Field("loginUserId") int loginUserId,
                                                        @Field("keyword") String keyword);

    /**
     * Static forms of the calls above: when the keyword's bit is set in mask,
     * the method name is sent as keyword instead.
     */
    final class DefaultImpls {

        /**
         * Bit 0x20 is 1 << 5, and keyword is the sixth argument of selVideoByUserId (index 5), so
         * only that bit matters. Example: mask 32 sends "selVideoByUserId" whatever keyword holds,
         * while mask 0 forwards the caller's keyword unchanged, including null.
         */
        @FormUrlEncoded
        @POST(value = " ")
        public static Observable<ApiResponse<List<VideoItem>>> selVideoByUserIdWithDefaults(MainApi api, int userId, int page,
                                                                                            int number, int loginUserId, int channelId,
                                                                                            String keyword, int mask, Object handler) {
            // A non-null handler throws before the api is used, so every caller must pass null as
            // the last argument. The same rule holds for each helper below.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: selVideoByUserId");
            }
            // Bits other than 0x20 are ignored, and every other argument is forwarded unchanged.
            return api.selVideoByUserId(userId, page, number, loginUserId, channelId, (mask & 0x20) != 0 ? "selVideoByUserId" : keyword);
        }

        /**
         * Bit 0x80 is 1 << 7, matching keyword as the eighth argument of followList, so mask 128
         * sends "followList".
         */
        @FormUrlEncoded
        @POST(value = " ")
        public static Observable<ApiResponse<List<UserBrief>>> followListWithDefaults(MainApi api, int userId, int type, int page,
                                                                                      int number, int loginMode, String token,
                                                                                      String mac, String keyword, int mask,
                                                                                      Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: followList");
            }
            return api.followList(userId, type, page, number, loginMode, token, mac, (mask & 0x80) != 0 ? "followList" : keyword);
        }

        /**
         * Bit 8 is 1 << 3, matching keyword as follow's fourth argument, so mask 8 sends "follow".
         * fansID and type still go out as fans_user_id and status.
         */
        @FormUrlEncoded
        @POST(value = " ")
        public static Observable<ApiResponse<String>> followWithDefaults(MainApi api, int userId, int fansID, int type,
                                                                         String keyword, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: follow");
            }
            return api.follow(userId, fansID, type, (mask & 8) != 0 ? "follow" : keyword);
        }

        /**
         * Bit 4 is 1 << 2, matching keyword as liveStatus's third argument, so mask 4 sends
         * "liveStatus".
         */
        @FormUrlEncoded
        @POST(value = " ")
        public static Observable<ApiResponse<String>> liveStatusWithDefaults(MainApi api, int userId, int type,
                                                                             String keyword, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: liveStatus");
            }
            return api.liveStatus(userId, type, (mask & 4) != 0 ? "liveStatus" : keyword);
        }

        /**
         * Bit 0x10 is 1 << 4, matching keyword as personCenter's fifth argument, so mask 16 sends
         * "personCenter".
         */
        @FormUrlEncoded
        @POST(value = " ")
        public static Observable<ApiResponse<UserInfo>> personCenterWithDefaults(MainApi api, int userId, String token,
                                                                                 int loginMode, String mac, String keyword,
                                                                                 int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: personCenter");
            }
            return api.personCenter(userId, token, loginMode, mac, (mask & 0x10) != 0 ? "personCenter" : keyword);
        }

        /**
         * Also tests bit 4, because keyword is again the third argument here. Mask 4 sends
         * "searchUserInfo", so a mask built for liveStatusWithDefaults has the same effect on this
         * call.
         */
        @FormUrlEncoded
        @POST(value = " ")
        public static Observable<ApiResponse<UserProfile>> searchUserInfoWithDefaults(MainApi api, int userId, int loginUserId,
                                                                                      String keyword, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: searchUserInfo");
            }
            return api.searchUserInfo(userId, loginUserId, (mask & 4) != 0 ? "searchUserInfo" : keyword);
        }
    }
}
