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

/**
 * Every request takes a keyword field. The helpers below fill it with the request's name when the
 * caller leaves it out.
 */
public interface UserApi {
    @FormUrlEncoded
    @POST(value = " ")
    Observable<ApiResponse<List<CountryInfo>>> findAllCountry(@Field(value = "language_id") int i, @Field(value = "keyword") String str);

    @FormUrlEncoded
    @POST(value = " ")
    Observable<ApiResponse<String>> createIMChannel(@Field(value = "userId") int i, @Field(value = "praise_channel") String str, @Field(value = "comment_channel") String str2, @Field(value = "gift_channel") String str3, @Field(value = "keyword") String str4);

    @FormUrlEncoded
    @POST(value = " ")
    Observable<ApiResponse<String>> sendAuthCode(@Field(value = "phone") String str, @Field(value = "keyword") String str2);

    @FormUrlEncoded
    @POST(value = " ")
    Observable<ApiResponse<String>> findPassword(@Field(value = "userPhone") String str, @Field(value = "phoneCode") String str2, @Field(value = "checkCode") String str3, @Field(value = "keyword") String str4);

    @FormUrlEncoded
    @POST(value = " ")
    Observable<ApiResponse<String>> updatePassword(@Field(value = "userPhone") String str, @Field(value = "phoneCode") String str2, @Field(value = "password") String str3, @Field(value = "confirmPassword") String str4, @Field(value = "keyword") String str5);

    @FormUrlEncoded
    @POST(value = " ")
    Observable<ApiResponse<AccountInfo>> insRegister(@Field(value = "phoneCode") String str, @Field(value = "userPhone") String str2, @Field(value = "authCode") String str3, @Field(value = "userAccount") String str4, @Field(value = "userPassword") String str5, @Field(value = "confirmUserPassword") String str6, @Field(value = "country_id") int i, @Field(value = "keyword") String str7);

    /**
     * login is the only request sent as a map of fields, and it has no default-argument helper.
     */
    @FormUrlEncoded
    @POST(value = " ")
    Observable<ApiResponse<LoginSession>> login(@FieldMap Map<String, Object> map);

    // Default-argument helpers: a set bit in the mask makes the keyword fall back to the request's name.
    final class UserApiDefaults {

        /**
         * The mask bit is 1 shifted by the keyword's zero-based parameter position. Here the
         * keyword is second, so the bit value is 2. Other parameters have no defaults and pass
         * through unchanged.
         */
        @FormUrlEncoded
        @POST(value = " ")
        public static Observable findAllCountry(UserApi userApi, int i, String str, int i2, Object obj) {
            // The last argument must be null; any other value throws instead of sending the
            // request.
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: findAllCountry");
            }
            if ((i2 & 2) != 0) {
                str = "findAllCountry";
            }
            return userApi.findAllCountry(i, str);
        }

        @FormUrlEncoded
        @POST(value = " ")
        public static Observable createIMChannel(UserApi userApi, int i, String str, String str2, String str3, String str4, int i2, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: createIMChannel");
            }
            // The keyword is the fifth parameter, so the bit value is 16. This fallback starts
            // with a capital C, unlike the other requests' names.
            if ((i2 & 16) != 0) {
                str4 = "CreateIMChannel";
            }
            return userApi.createIMChannel(i, str, str2, str3, str4);
        }

        @FormUrlEncoded
        @POST(value = " ")
        public static Observable sendAuthCode(UserApi userApi, String str, String str2, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: sendAuthCode");
            }
            // The keyword is the second parameter, so the bit value is 2.
            if ((i & 2) != 0) {
                str2 = "sendAuthCode";
            }
            return userApi.sendAuthCode(str, str2);
        }

        @FormUrlEncoded
        @POST(value = " ")
        public static Observable findPassword(UserApi userApi, String str, String str2, String str3, String str4, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: findPassword");
            }
            // The keyword is the fourth parameter, so the bit value is 8.
            if ((i & 8) != 0) {
                str4 = "findPassword";
            }
            return userApi.findPassword(str, str2, str3, str4);
        }

        @FormUrlEncoded
        @POST(value = " ")
        public static Observable updatePassword(UserApi userApi, String str, String str2, String str3, String str4, String str5, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: updatePassword");
            }
            // The keyword is the fifth parameter, so the bit value is 16.
            if ((i & 16) != 0) {
                str5 = "updatePassword";
            }
            return userApi.updatePassword(str, str2, str3, str4, str5);
        }

        @FormUrlEncoded
        @POST(value = " ")
        public static Observable insRegister(UserApi userApi, String str, String str2, String str3, String str4, String str5, String str6, int i, String str7, int i2, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: insRegister");
            }
            // The keyword is eighth, with country_id before it, so the bit value is 128.
            if ((i2 & 128) != 0) {
                str7 = "insRegister";
            }
            return userApi.insRegister(str, str2, str3, str4, str5, str6, i, str7);
        }
    }
}
