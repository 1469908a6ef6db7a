package com.caldatia.funny.caldatia.module.login.api;

import com.caldatia.funny.caldatia.module.login.model.AccountInfo;
import com.caldatia.funny.caldatia.module.login.model.CountryInfo;
import com.caldatia.funny.caldatia.module.login.model.LoginSession;
import com.caldatia.funny.caldatia.net.ApiResponse;

import d.c.c_2;
import d.c.d_2;
import d.c.e;
import d.c.o;

import io.a.e_2;

import java.util.List;
import java.util.Map;

/**
 * Every request takes a keyword field. The helpers below fill it with the request's name when the
 * caller leaves it out.
 */
public interface UserApi {
    @e
    @o(a = " ")
    e_2<ApiResponse<List<CountryInfo>>> findAllCountry(@c_2(a = "language_id") int i, @c_2(a = "keyword") String str);

    @e
    @o(a = " ")
    e_2<ApiResponse<String>> createIMChannel(@c_2(a = "userId") int i, @c_2(a = "praise_channel") String str, @c_2(a = "comment_channel") String str2, @c_2(a = "gift_channel") String str3, @c_2(a = "keyword") String str4);

    @e
    @o(a = " ")
    e_2<ApiResponse<String>> sendAuthCode(@c_2(a = "phone") String str, @c_2(a = "keyword") String str2);

    @e
    @o(a = " ")
    e_2<ApiResponse<String>> findPassword(@c_2(a = "userPhone") String str, @c_2(a = "phoneCode") String str2, @c_2(a = "checkCode") String str3, @c_2(a = "keyword") String str4);

    @e
    @o(a = " ")
    e_2<ApiResponse<String>> updatePassword(@c_2(a = "userPhone") String str, @c_2(a = "phoneCode") String str2, @c_2(a = "password") String str3, @c_2(a = "confirmPassword") String str4, @c_2(a = "keyword") String str5);

    @e
    @o(a = " ")
    e_2<ApiResponse<AccountInfo>> insRegister(@c_2(a = "phoneCode") String str, @c_2(a = "userPhone") String str2, @c_2(a = "authCode") String str3, @c_2(a = "userAccount") String str4, @c_2(a = "userPassword") String str5, @c_2(a = "confirmUserPassword") String str6, @c_2(a = "country_id") int i, @c_2(a = "keyword") String str7);

    /**
     * login is the only request sent as a map of fields, and it has no default-argument helper.
     */
    @e
    @o(a = " ")
    e_2<ApiResponse<LoginSession>> login(@d_2 Map<String, Object> map);

    // Default-argument helpers: a set bit in the mask makes the keyword fall back to the request's name.
    final class UserApiDefaults {

        /**
         * The mask bit is 1 shifted by the keyword's zero-based parameter position. Here the
         * keyword is second, so the bit value is 2. Other parameters have no defaults and pass
         * through unchanged.
         */
        @e
        @o(a = " ")
        public static e_2 findAllCountry(UserApi userApi, int i, String str, int i2, Object obj) {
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

        @e
        @o(a = " ")
        public static e_2 createIMChannel(UserApi userApi, int i, String str, String str2, String str3, String str4, int i2, Object obj) {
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

        @e
        @o(a = " ")
        public static e_2 sendAuthCode(UserApi userApi, String str, String str2, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: sendAuthCode");
            }
            // The keyword is the second parameter, so the bit value is 2.
            if ((i & 2) != 0) {
                str2 = "sendAuthCode";
            }
            return userApi.sendAuthCode(str, str2);
        }

        @e
        @o(a = " ")
        public static e_2 findPassword(UserApi userApi, String str, String str2, String str3, String str4, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: findPassword");
            }
            // The keyword is the fourth parameter, so the bit value is 8.
            if ((i & 8) != 0) {
                str4 = "findPassword";
            }
            return userApi.findPassword(str, str2, str3, str4);
        }

        @e
        @o(a = " ")
        public static e_2 updatePassword(UserApi userApi, String str, String str2, String str3, String str4, String str5, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: updatePassword");
            }
            // The keyword is the fifth parameter, so the bit value is 16.
            if ((i & 16) != 0) {
                str5 = "updatePassword";
            }
            return userApi.updatePassword(str, str2, str3, str4, str5);
        }

        @e
        @o(a = " ")
        public static e_2 insRegister(UserApi userApi, String str, String str2, String str3, String str4, String str5, String str6, int i, String str7, int i2, Object obj) {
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
