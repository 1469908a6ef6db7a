/*
 * Declares the form-encoded POST requests for country lookup, auth codes, password recovery,
 * registration, login and chat channel setup. Each request returns an RxJava Observable of
 * ApiResponse, and Retrofit sends the request when that Observable is subscribed. Every request
 * except login sends its arguments as named form fields and ends with a keyword field, while login
 * takes a map whose entries become the fields. The nested UserApiDefaults class takes a UserApi
 * instance, optionally replaces the keyword with a fixed string chosen by a bit mask, and forwards
 * to the matching interface method.
 */
package com.caldatia.funny.caldatia.module.login.api;

import com.caldatia.funny.caldatia.module.login.model.AccountInfo;
import com.caldatia.funny.caldatia.module.login.model.CountryInfo;
import com.caldatia.funny.caldatia.module.login.model.LoginSession;
import com.caldatia.funny.caldatia.net.ApiResponse;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public interface UserApi {
    /**
     * Sends a language id and keyword, and the reply body is a list of CountryInfo records.
     */
    @FormUrlEncoded
    @POST(value = " ")
    Observable<ApiResponse<List<CountryInfo>>> findAllCountry(@Field(value = "language_id") int languageId, @Field(value = "keyword") String keyword);

    /**
     * Sends one user id with three channel names as separate form fields, and the reply body is a
     * plain string.
     */
    @FormUrlEncoded
    @POST(value = " ")
    Observable<ApiResponse<String>> createIMChannel(@Field(value = "userId") int userId, @Field(value = "praise_channel") String praiseChannel, @Field(value = "comment_channel") String commentChannel, @Field(value = "gift_channel") String giftChannel, @Field(value = "keyword") String keyword);

    @FormUrlEncoded
    @POST(value = " ")
    Observable<ApiResponse<String>> sendAuthCode(@Field(value = "phone") String phone, @Field(value = "keyword") String keyword);

    /**
     * Sends the phone number, its phone code and a check code as three fields, and the reply body
     * is a plain string.
     */
    @FormUrlEncoded
    @POST(value = " ")
    Observable<ApiResponse<String>> findPassword(@Field(value = "userPhone") String userPhone, @Field(value = "phoneCode") String phoneCode, @Field(value = "checkCode") String checkCode, @Field(value = "keyword") String keyword);

    /**
     * Both password fields go to the server as sent, and nothing here compares them before the
     * request.
     */
    @FormUrlEncoded
    @POST(value = " ")
    Observable<ApiResponse<String>> updatePassword(@Field(value = "userPhone") String userPhone, @Field(value = "phoneCode") String phoneCode, @Field(value = "password") String password, @Field(value = "confirmPassword") String confirmPassword, @Field(value = "keyword") String keyword);

    /**
     * countryId goes out as an int form field beside the string fields, and the reply body is
     * parsed into AccountInfo.
     */
    @FormUrlEncoded
    @POST(value = " ")
    Observable<ApiResponse<AccountInfo>> insRegister(@Field(value = "phoneCode") String phoneCode, @Field(value = "userPhone") String userPhone, @Field(value = "authCode") String authCode, @Field(value = "userAccount") String userAccount, @Field(value = "userPassword") String userPassword, @Field(value = "confirmUserPassword") String confirmUserPassword, @Field(value = "country_id") int countryId, @Field(value = "keyword") String keyword);

    /**
     * Each map entry becomes one form field named by its key, and Retrofit throws when the map
     * holds a null key or value, so callers must build it without nulls.
     */
    @FormUrlEncoded
    @POST(value = " ")
    Observable<ApiResponse<LoginSession>> login(@FieldMap Map<String, Object> map);

    // Default-argument helpers: a set bit in the mask makes the keyword fall back to the request's name.
    final class UserApiDefaults {

        @FormUrlEncoded
        @POST(value = " ")
        public static Observable findAllCountry(UserApi userApi, int languageId, String keyword, int mask, Object handler) {
            // A non-null handler throws at once, before any request is built, so callers pass null
            // here.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: findAllCountry");
            }
            // The bit is 1 shifted left by the keyword's position among the arguments after
            // userApi: keyword is second here, position 1, so bit 2. A mask of 1 leaves the passed
            // keyword as it is, and other bits are ignored because no other argument has a
            // fallback.
            if ((mask & 2) != 0) {
                keyword = "findAllCountry";
            }
            return userApi.findAllCountry(languageId, keyword);
        }

        @FormUrlEncoded
        @POST(value = " ")
        public static Observable createIMChannel(UserApi userApi, int userId, String praiseChannel, String commentChannel, String giftChannel, String keyword, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: createIMChannel");
            }
            // keyword is the fifth argument, position 4, so it uses bit 16, and its fallback
            // string is written as "CreateIMChannel".
            if ((mask & 16) != 0) {
                keyword = "CreateIMChannel";
            }
            return userApi.createIMChannel(userId, praiseChannel, commentChannel, giftChannel, keyword);
        }

        @FormUrlEncoded
        @POST(value = " ")
        public static Observable sendAuthCode(UserApi userApi, String phone, String keyword, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: sendAuthCode");
            }
            if ((mask & 2) != 0) {
                keyword = "sendAuthCode";
            }
            return userApi.sendAuthCode(phone, keyword);
        }

        @FormUrlEncoded
        @POST(value = " ")
        public static Observable findPassword(UserApi userApi, String userPhone, String phoneCode, String checkCode, String keyword, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: findPassword");
            }
            // keyword is the fourth argument, position 3, so it uses bit 8.
            if ((mask & 8) != 0) {
                keyword = "findPassword";
            }
            return userApi.findPassword(userPhone, phoneCode, checkCode, keyword);
        }

        @FormUrlEncoded
        @POST(value = " ")
        public static Observable updatePassword(UserApi userApi, String userPhone, String phoneCode, String password, String confirmPassword, String keyword, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: updatePassword");
            }
            // keyword is the fifth argument, position 4, so it uses bit 16.
            if ((mask & 16) != 0) {
                keyword = "updatePassword";
            }
            return userApi.updatePassword(userPhone, phoneCode, password, confirmPassword, keyword);
        }

        @FormUrlEncoded
        @POST(value = " ")
        public static Observable insRegister(UserApi userApi, String phoneCode, String userPhone, String authCode, String userAccount, String userPassword, String confirmUserPassword, int countryId, String keyword, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: insRegister");
            }
            // keyword is the eighth argument, position 7, so it uses bit 128. With mask 128 only
            // the keyword changes, and the seven other arguments are passed through unchanged.
            if ((mask & 128) != 0) {
                keyword = "insRegister";
            }
            return userApi.insRegister(phoneCode, userPhone, authCode, userAccount, userPassword, confirmUserPassword, countryId, keyword);
        }
    }
}
