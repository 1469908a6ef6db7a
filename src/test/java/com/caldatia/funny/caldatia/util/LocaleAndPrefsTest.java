/*
 * Tests AppPrefs storage, the language code derived from the stored country language,
 * LocaleContextWrapper's context wrapping, and AppConfig's fallback from its in-memory values to
 * the stored ones. setUp wipes every preference before each test, so defaults are predictable.
 * With nothing stored, for example, the language code is "en".
 */
package com.caldatia.funny.caldatia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.caldatia.funny.caldatia.account.AppConfig;
import com.caldatia.funny.caldatia.module.login.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class LocaleAndPrefsTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Without this wipe, a language or user id written by one test would change what another
        // reads, starting with the default "en".
        AppPrefs.INSTANCE.clearAll(context);
    }

    @Test
    public void languageCodeComesFromTheStoredCountryLanguage() {
        assertEquals("en", AppPrefs.INSTANCE.getLanguageCode(context));
        AppPrefs.INSTANCE.setCountryLanguage(context, "zh_CN");
        // The code is the part before the underscore: "zh_CN" gives "zh".
        assertEquals("zh", AppPrefs.INSTANCE.getLanguageCode(context));
    }

    @Test
    public void languageChangesOnlyWhenTheStoredLanguageDiffersFromTheLocale() {
        AppPrefs.INSTANCE.setCountryLanguage(context, "en_US");
        // "en_US" matches Robolectric's default en-US locale, so nothing counts as changed.
        // "zh_CN" differs from it, so it does.
        assertFalse(AppPrefs.INSTANCE.isLanguageChanged(context));
        AppPrefs.INSTANCE.setCountryLanguage(context, "zh_CN");
        assertTrue(AppPrefs.INSTANCE.isLanguageChanged(context));
    }

    @Test
    public void wrapContextSwitchesTheLocaleOnlyForANonEmptyLanguage() {
        // A non-empty code gives a context whose first locale is that language. The empty string
        // leaves the locale as the original context has it.
        Context japanese = LocaleContextWrapper.helper.wrapContext(context, "ja");
        assertEquals("ja", japanese.getResources().getConfiguration().getLocales().get(0).getLanguage());
        String before = context.getResources().getConfiguration().getLocales().get(0).getLanguage();
        Context same = LocaleContextWrapper.helper.wrapContext(context, "");
        assertEquals(before, same.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void valuesReadBackUnderTheKeysTheyAreWrittenWith() {
        AppPrefs.INSTANCE.setUserId(context, 1001);
        AppPrefs.INSTANCE.setToken(context, "t-1");
        AppPrefs.INSTANCE.setMac(context, "02:00:00:00:00:01");
        AppPrefs.INSTANCE.setCountryId(context, 3);
        AppPrefs.INSTANCE.setCountryAreaCode(context, "81");
        assertEquals(1001, AppPrefs.INSTANCE.getUserId(context));
        assertEquals("t-1", AppPrefs.INSTANCE.getToken(context));
        assertEquals("02:00:00:00:00:01", AppPrefs.INSTANCE.getMac(context));
        assertEquals(3, AppPrefs.INSTANCE.getCountryInfo(context).getId());
        assertEquals("81", AppPrefs.INSTANCE.getCountryInfo(context).getPhoneCode());
    }

    @Test
    public void appConfigFallsBackToStoredValuesElseAsksForLogin() {
        // Emptying AppConfig's in-memory id (-1) and token (null) forces it to read both from
        // AppPrefs.
        AppConfig.INSTANCE.setUserId(-1);
        AppConfig.INSTANCE.setToken(null);
        AppPrefs.INSTANCE.setUserId(context, 1002);
        AppPrefs.INSTANCE.setToken(context, "t-2");
        assertEquals(1002, AppConfig.INSTANCE.getUserId());
        assertEquals("t-2", AppConfig.INSTANCE.getToken());

        AppConfig.INSTANCE.setUserId(-1);
        AppPrefs.INSTANCE.clearAll(context);
        // With memory, prefs and user info all emptied, getUserId yields -1 and starts
        // LoginActivity. The later null proves it was started exactly once.
        AppConfig.INSTANCE.getUserInfo().setUserId(-1);
        assertEquals(-1, AppConfig.INSTANCE.getUserId());
        Intent login = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
