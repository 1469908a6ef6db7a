/*
 * Declares the Retrofit endpoints behind the me module: saving hobbies and character types,
 * listing hobbies, videos and watch history, reading the user profile, deleting a video, logging
 * out, and the score, bank-card and withdrawal calls. Each method posts a form-encoded body and
 * returns an RxJava Observable of ApiResponse wrapping the decoded payload. Session-bound calls
 * send userId, token, loginMode and mac, while the score and withdrawal calls send only user_id.
 * The nested DefaultImpls helpers take a service instance plus a bit mask, fill in keyword with
 * the method's own name when the mask asks for it, and then forward to the interface method.
 */
package com.caldatia.funny.caldatia.module.me.api;

import com.caldatia.funny.caldatia.module.me.model.BankCard;
import com.caldatia.funny.caldatia.module.me.model.Hobby;
import com.caldatia.funny.caldatia.module.me.model.ScoreSummary;
import com.caldatia.funny.caldatia.module.me.model.UserProfile;
import com.caldatia.funny.caldatia.module.me.model.VideoBrief;
import com.caldatia.funny.caldatia.module.me.model.VideoInfo;
import com.caldatia.funny.caldatia.module.me.model.WithdrawRecord;
import com.caldatia.funny.caldatia.net.ApiResponse;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

/**
 * Me Module related RESTful APIs
 */
public interface MeService {

    /**
     * Every method here takes keyword as its last argument. The matching helper in
     * DefaultImpls fills it with the method's own name when the caller leaves it out.
     */
    @POST(value = " ")
    @FormUrlEncoded
    Observable<ApiResponse<Boolean>> saveInterest(@Field(value = "userId") int userId, @Field(value = "token") String token,
                                           @Field(value = "loginMode") int loginMode, @Field(value = "mac") String mac,
                                           @Field(value = "hobby_id") String hobbyId, @Field(value = "keyword") String keyword);

    /**
     * Sends type_id as a string and belong_id as an int alongside the session fields; the reply is
     * only a Boolean inside ApiResponse, so callers learn success but get no saved record back.
     */
    @POST(value = " ")
    @FormUrlEncoded
    Observable<ApiResponse<Boolean>> saveMyType(@Field(value = "userId") int userId, @Field(value = "token") String token,
                                         @Field(value = "loginMode") int loginMode, @Field(value = "mac") String mac,
                                         @Field(value = "type_id") String typeId, @Field(value = "belong_id") int belongId,
                                         @Field(value = "keyword") String keyword);

    /**
     * Takes only the four session fields plus keyword and returns the user's hobbies as a list of
     * Hobby.
     */
    @POST(value = " ")
    @FormUrlEncoded
    Observable<ApiResponse<List<Hobby>>> findAllUserHobby(@Field(value = "userId") int userId, @Field(value = "token") String token,
                                                   @Field(value = "loginMode") int loginMode, @Field(value = "mac") String mac,
                                                   @Field(value = "keyword") String keyword);

    /**
     * Same parameters and result type as findAllUserHobby; when both go through DefaultImpls,
     * their form bodies differ only in the keyword sent.
     */
    @POST(value = " ")
    @FormUrlEncoded
    Observable<ApiResponse<List<Hobby>>> findAllCharacterType(@Field(value = "userId") int userId, @Field(value = "token") String token,
                                                       @Field(value = "loginMode") int loginMode, @Field(value = "mac") String mac,
                                                       @Field(value = "keyword") String keyword);

    /**
     * page and number are passed through untouched as form fields; nothing here checks their
     * range.
     */
    @POST(value = " ")
    @FormUrlEncoded
    Observable<ApiResponse<List<VideoInfo>>> findMyVideo(@Field(value = "userId") int userId, @Field(value = "token") String token,
                                                  @Field(value = "loginMode") int loginMode, @Field(value = "mac") String mac,
                                                  @Field(value = "page") int page, @Field(value = "number") int number,
                                                  @Field(value = "keyword") String keyword);

    /**
     * Every entry of params becomes one form field, named by its key with the value sent as its
     * string form. Unlike the fixed-field methods there is no keyword parameter and no
     * DefaultImpls helper, so a caller that wants keyword sent must put it in the map itself.
     */
    @POST(value = " ")
    @FormUrlEncoded
    Observable<ApiResponse<String>> submitFields(@FieldMap Map<String, Object> params);

    /**
     * Identical in shape to submitFields, a map of form fields returning a String payload; only
     * the method name tells them apart here.
     */
    @POST(value = " ")
    @FormUrlEncoded
    Observable<ApiResponse<String>> submitFieldsBatch(@FieldMap Map<String, Object> params);

    /**
     * Returns a UserProfile for the given session fields.
     */
    @POST(value = " ")
    @FormUrlEncoded
    Observable<ApiResponse<UserProfile>> personInfo(@Field(value = "userId") int userId, @Field(value = "token") String token,
                                             @Field(value = "loginMode") int loginMode, @Field(value = "mac") String mac,
                                             @Field(value = "keyword") String keyword);

    /**
     * id names the video to delete and is sent as the id field; the payload is a String rather
     * than a Boolean.
     */
    @POST(value = " ")
    @FormUrlEncoded
    Observable<ApiResponse<String>> deleteVideo(@Field(value = "userId") int userId, @Field(value = "token") String token,
                                         @Field(value = "loginMode") int loginMode, @Field(value = "mac") String mac,
                                         @Field(value = "id") int id, @Field(value = "keyword") String keyword);

    /**
     * Paged like findMyVideo with page and number, but each entry is decoded as VideoBrief instead
     * of VideoInfo.
     */
    @POST(value = " ")
    @FormUrlEncoded
    Observable<ApiResponse<List<VideoBrief>>> findWatchHistory(@Field(value = "userId") int userId, @Field(value = "token") String token,
                                                        @Field(value = "loginMode") int loginMode, @Field(value = "mac") String mac,
                                                        @Field(value = "page") int page, @Field(value = "number") int number,
                                                        @Field(value = "keyword") String keyword);

    /**
     * Sends a status int in the slot where the other session calls send mac, so logout requests
     * carry no mac field.
     */
    @POST(value = " ")
    @FormUrlEncoded
    Observable<ApiResponse<Boolean>> appLoginOut(@Field(value = "userId") int userId, @Field(value = "token") String token,
                                          @Field(value = "loginMode") int loginMode, @Field(value = "status") int status,
                                          @Field(value = "keyword") String keyword);

    /**
     * Uses the snake_case field user_id and sends no token, loginMode or mac, so only the user id
     * and keyword go out.
     */
    @POST(value = " ")
    @FormUrlEncoded
    Observable<ApiResponse<ScoreSummary>> extractScore(@Field(value = "user_id") int userId, @Field(value = "keyword") String keyword);

    /**
     * The bankType argument goes out under the field name blank_type; the reply is decoded as a
     * BankCard.
     */
    @POST(value = " ")
    @FormUrlEncoded
    Observable<ApiResponse<BankCard>> hasBindBlank(@Field(value = "user_id") int userId, @Field(value = "blank_type") int bankType,
                                            @Field(value = "keyword") String keyword);

    /**
     * bankAccount and totalMoney go out as strings exactly as passed, with no parsing or
     * formatting here.
     */
    @POST(value = " ")
    @FormUrlEncoded
    Observable<ApiResponse<String>> applyCash(@Field(value = "user_id") int userId, @Field(value = "blank_type") int bankType,
                                       @Field(value = "blank_account") String bankAccount, @Field(value = "total_money") String totalMoney,
                                       @Field(value = "keyword") String keyword);

    /**
     * Withdrawal history is paged with page and number like the video lists, keyed only by user_id
     * and keyword.
     */
    @POST(value = " ")
    @FormUrlEncoded
    Observable<ApiResponse<List<WithdrawRecord>>> applyCashHistory(@Field(value = "user_id") int userId, @Field(value = "page") int page,
                                                            @Field(value = "number") int number, @Field(value = "keyword") String keyword);
    /**
     * Each helper tests a single bit of mask: the bit whose position is the zero-based index of
     * keyword among the arguments after service. For saveInterest, userId through hobbyId take
     * positions 0 to 4, so keyword is position 5 and the bit is 1 << 5 = 32. Only that bit is
     * read, so other bits set in mask are ignored. A non-null superCall always throws
     * UnsupportedOperationException before the service is touched. Results come back as a raw
     * Observable, so callers must cast to recover the ApiResponse type.
     */
    final class DefaultImpls {
        /**
         * When the keyword bit is clear, the caller's keyword is forwarded as is, including null;
         * with mask 32 the request carries saveInterest whatever keyword was passed.
         */
        public static Observable saveInterest$default(MeService service, int userId, String token, int loginMode, String mac, String hobbyId, String keyword, int mask, Object superCall) {
            if(superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: saveInterest");
            } else {
                // Non-zero only when bit 5 is set: mask 33 qualifies, while mask 31 does not.
                if((mask & 32) != 0) {
                    keyword = "saveInterest";
                }

                return service.saveInterest(userId, token, loginMode, mac, hobbyId, keyword);
            }
        }

        /**
         * keyword sits at position 6, after userId, token, loginMode, mac, typeId and belongId,
         * hence the bit 64.
         */
        public static Observable saveMyType$default(MeService service, int userId, String token, int loginMode, String mac, String typeId, int belongId, String keyword, int mask, Object superCall) {
            if(superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: saveMyType");
            } else {
                if((mask & 64) != 0) {
                    keyword = "saveMyType";
                }

                return service.saveMyType(userId, token, loginMode, mac, typeId, belongId, keyword);
            }
        }

        /**
         * keyword is position 4 after the four session fields, so the bit is 16;
         * findAllCharacterType, personInfo and appLoginOut use the same bit for the same reason.
         */
        public static Observable findAllUserHobby$default(MeService service, int userId, String token, int loginMode, String mac, String keyword, int mask, Object superCall) {
            if(superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: findAllUserHobby");
            } else {
                if((mask & 16) != 0) {
                    keyword = "findAllUserHobby";
                }

                return service.findAllUserHobby(userId, token, loginMode, mac, keyword);
            }
        }

        /**
         * Same arguments and bit as findAllUserHobby, but the default keyword is
         * findAllCharacterType.
         */
        public static Observable findAllCharacterType$default(MeService service, int userId, String token, int loginMode, String mac, String keyword, int mask, Object superCall) {
            if(superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: findAllCharacterType");
            } else {
                if((mask & 16) != 0) {
                    keyword = "findAllCharacterType";
                }

                return service.findAllCharacterType(userId, token, loginMode, mac, keyword);
            }
        }

        /**
         * page and number push keyword to position 6, so the bit is 64, the same as in
         * findWatchHistory.
         */
        public static Observable findMyVideo$default(MeService service, int userId, String token, int loginMode, String mac, int page, int number, String keyword, int mask, Object superCall) {
            if(superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getMyVideo");
            } else {
                if((mask & 64) != 0) {
                    keyword = "findMyVideo";
                }

                return service.findMyVideo(userId, token, loginMode, mac, page, number, keyword);
            }
        }

        /**
         * Bit 16, since keyword follows the four session fields; the default keyword is
         * personInfo.
         */
        public static Observable personInfo$default(MeService service, int userId, String token, int loginMode, String mac, String keyword, int mask, Object superCall) {
            if(superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: personInfo");
            } else {
                if((mask & 16) != 0) {
                    keyword = "personInfo";
                }

                return service.personInfo(userId, token, loginMode, mac, keyword);
            }
        }

        /**
         * The extra id argument moves keyword to position 5, giving bit 32 as in saveInterest.
         */
        public static Observable deleteVideo$default(MeService service, int userId, String token, int loginMode, String mac, int id, String keyword, int mask, Object superCall) {
            if(superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: deleteMyVideo");
            } else {
                if((mask & 32) != 0) {
                    keyword = "deleteVideo";
                }

                return service.deleteVideo(userId, token, loginMode, mac, id, keyword);
            }
        }

        /**
         * Mirrors findMyVideo: keyword at position 6, bit 64, default findWatchHistory.
         */
        public static Observable findWatchHistory$default(MeService service, int userId, String token, int loginMode, String mac, int page, int number, String keyword, int mask, Object superCall) {
            if(superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getVideoWatchHistory");
            } else {
                if((mask & 64) != 0) {
                    keyword = "findWatchHistory";
                }

                return service.findWatchHistory(userId, token, loginMode, mac, page, number, keyword);
            }
        }

        /**
         * status takes the place of mac, so keyword is still position 4 and the bit is 16.
         */
        public static Observable appLoginOut$default(MeService service, int userId, String token, int loginMode, int status, String keyword, int mask, Object superCall) {
            if(superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: appLoginOut");
            } else {
                if((mask & 16) != 0) {
                    keyword = "appLoginOut";
                }

                return service.appLoginOut(userId, token, loginMode, status, keyword);
            }
        }

        /**
         * With only userId ahead of it, keyword is position 1 and the bit is 2; mask 2 sends
         * extractScore, while mask 0 sends the caller's keyword.
         */
        public static Observable extractScore$default(MeService service, int userId, String keyword, int mask, Object superCall) {
            if(superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: extractScore");
            } else {
                if((mask & 2) != 0) {
                    keyword = "extractScore";
                }

                return service.extractScore(userId, keyword);
            }
        }

        /**
         * userId and bankType come first, so keyword is position 2 and the bit is 4.
         */
        public static Observable hasBindBlank$default(MeService service, int userId, int bankType, String keyword, int mask, Object superCall) {
            if(superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: hasBindBlank");
            } else {
                if((mask & 4) != 0) {
                    keyword = "hasBindBlank";
                }

                return service.hasBindBlank(userId, bankType, keyword);
            }
        }

        /**
         * Four arguments precede keyword, so its bit is 16; bankAccount and totalMoney are
         * forwarded untouched.
         */
        public static Observable applyCash$default(MeService service, int userId, int bankType, String bankAccount, String totalMoney, String keyword, int mask, Object superCall) {
            if(superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: applyCash");
            } else {
                if((mask & 16) != 0) {
                    keyword = "applyCash";
                }

                return service.applyCash(userId, bankType, bankAccount, totalMoney, keyword);
            }
        }

        /**
         * userId, page and number precede keyword, making it position 3 and the bit 8.
         */
        public static Observable applyCashHistory$default(MeService service, int userId, int page, int number, String keyword, int mask, Object superCall) {
            if(superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: applyCashHistory");
            } else {
                if((mask & 8) != 0) {
                    keyword = "applyCashHistory";
                }

                return service.applyCashHistory(userId, page, number, keyword);
            }
        }
    }
}
