/*
 * Validates mobile numbers for the area codes 86, 1 and 81, either by length alone or by a
 * per-region pattern. Both checks return false for a null number or any other area code, while a
 * null area code throws.
 */
package com.caldatia.funny.caldatia.util;

import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;

public final class PhoneValidator {
    public static final PhoneValidator instance = new PhoneValidator();

    private PhoneValidator() {
    }

    public final boolean isMobile(String mobile) {
        Intrinsics.checkParameterIsNotNull(mobile, "mobile");
        // The pattern is compiled on every call and must match the whole string: a listed
        // three-digit prefix then exactly eight digits, as in 13812345678.
        return Pattern.compile("^((13[0-9])|(14[5,7])|(15[0-3,5-9])|(17[0,3,5-8])|(18[0-9])|166|198|199|(147))\\d{8}$", Pattern.CASE_INSENSITIVE).matcher(mobile).matches();
    }

    public final boolean isUsMobile(String mobile) {
        Intrinsics.checkParameterIsNotNull(mobile, "mobile");
        // Ten digits; the first and fourth must be 2 to 9, and the lookahead rejects 11 in the
        // fifth and sixth places: 2125551234 passes, 2125111234 fails.
        return Pattern.compile("^[2-9]\\d{2}[2-9](?!11)\\d{6}$", Pattern.CASE_INSENSITIVE).matcher(mobile).matches();
    }

    public final boolean isJapaneseMobile(String mobile) {
        Intrinsics.checkParameterIsNotNull(mobile, "mobile");
        // Eleven digits starting 070, 080 or 090, such as 09012345678.
        return Pattern.compile("^0[7-9]0\\d{8}$", Pattern.CASE_INSENSITIVE).matcher(mobile).matches();
    }

    public final boolean isValidPhone(String areaCode, String mobile) {
        Intrinsics.checkParameterIsNotNull(areaCode, "areaCode");
        if (mobile == null) {
            return false;
        }

        switch (areaCode) {
            case "86":
                // Only the length is compared here; digit content is checked by
                // isValidPhoneForRegion.
                if (mobile.length() == 11) {
                    return true;
                }
                break;
            case "1":
                if (mobile.length() == 10) {
                    return true;
                }
                break;
            case "81":
                if (mobile.length() == 11) {
                    return true;
                }
                break;
        }
        return false;
    }
    public final boolean isValidPhoneForRegion(String areaCode, String mobile) {
        Intrinsics.checkParameterIsNotNull(areaCode, "areaCode");
        if (mobile == null) {
            return false;
        }

        switch (areaCode) {
            case "86":
                return isMobile(mobile);
            case "1":
                return isUsMobile(mobile);
            case "81":
                return isJapaneseMobile(mobile);
            default:
                return false;
        }
    }
}
