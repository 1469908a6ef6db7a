/*
 * Checks PhoneValidator's two rules: isValidPhone tests the length allowed per country code, and
 * isValidPhoneForRegion tests a number pattern per region. Each accepted number stands beside a
 * rejected one that differs by a digit count or a leading digit, so the boundary of each rule is
 * pinned.
 */
package com.caldatia.funny.caldatia.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PhoneValidatorTest {
    private final PhoneValidator validator = PhoneValidator.instance;

    @Test
    public void lengthRulePerCountryCode() {
        assertTrue(validator.isValidPhone("86", "13800000001"));
        // Ten digits under 86 fail where eleven pass, and under 1 eleven fail where ten pass. The
        // 44 number is refused, and a null number returns false rather than throwing.
        assertFalse(validator.isValidPhone("86", "1380000000"));
        assertTrue(validator.isValidPhone("1", "2025550102"));
        assertFalse(validator.isValidPhone("1", "20255501021"));
        assertTrue(validator.isValidPhone("81", "09012345678"));
        assertFalse(validator.isValidPhone("44", "07700900123"));
        assertFalse(validator.isValidPhone("86", null));
    }

    @Test
    public void patternRulePerRegion() {
        assertTrue(validator.isValidPhoneForRegion("86", "13800000001"));
        // A leading "12" fails where "13" passes. Under 81, "080" passes and "060" fails. The 49
        // number is refused.
        assertFalse(validator.isValidPhoneForRegion("86", "12800000001"));
        assertTrue(validator.isValidPhoneForRegion("1", "2125550123"));
        assertFalse("exchange N11 is refused", validator.isValidPhoneForRegion("1", "2124110123"));
        assertTrue(validator.isValidPhoneForRegion("81", "08012345678"));
        assertFalse(validator.isValidPhoneForRegion("81", "06012345678"));
        assertFalse(validator.isValidPhoneForRegion("49", "015112345678"));
    }
}
