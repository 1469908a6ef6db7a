/*
 * Robolectric tests checking that failed sign-in, sign-up and password-reset attempts leave the
 * user where they were. Each test starts the backend with TestBackend.start and resets app state
 * with LoginScreens.freshInstall, then drives LoginActivity and RegisterActivity through the
 * LoginScreens helpers. Server calls are tracked by loading dialogs. A test waits until the
 * expected number has been shown and the last one closed, then checks the dialog or toast text,
 * that no activity was started and that no session was stored.
 */
package com.caldatia.funny.caldatia.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.caldatia.funny.caldatia.TestBackend;
import com.caldatia.funny.caldatia.module.login.activity.LoginActivity;
import com.caldatia.funny.caldatia.module.login.activity.RegisterActivity;
import com.caldatia.funny.caldatia.util.AppPrefs;
import com.shinelive.echat.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The refusals the sign-in and account jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class LoginErrorsTest {
    /**
     * Returned by TestBackend.start. Used here to read the last auth code the server issued for a
     * phone.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = TestBackend.start();
        LoginScreens.freshInstall();
    }

    @Test
    public void wrongPasswordShowsTheAccountErrorAndARestrictedUserIsRefused() {
        LoginActivity login = LoginScreens.openLogin().get();
        LoginScreens.logIn(login, "2025550102", "bob999");
        // Waiting for exactly one loading dialog and its close means the request has finished.
        // This error is shown in a dialog's message view, not a toast.
        TestBackend.await(() -> LoginScreens.loadingDialogs().size() == 1 && LoginScreens.loadingClosed());
        assertEquals("Wrong account or password",
                LoginScreens.text(ShadowDialog.getLatestDialog().findViewById(R.id.message)));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Second attempt on the same screen. The count rises to 2 because the loading dialogs
        // shown build up over the test.
        LoginScreens.logIn(login, "2025550104", "dave123");
        TestBackend.await(() -> LoginScreens.loadingDialogs().size() == 2 && LoginScreens.loadingClosed());
        assertEquals("Access restricted", ShadowToast.getTextOfLatestToast());

        assertFalse(login.isFinishing());
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // A user id of -1 shows that neither attempt saved a session.
        assertEquals(-1, AppPrefs.INSTANCE.getUserId(login));
    }

    @Test
    public void anEmptyFieldIsRefusedWithoutARequest() {
        LoginActivity login = LoginScreens.openLogin().get();
        // An empty phone, then an empty password. Neither attempt may reach the server.
        LoginScreens.logIn(login, "", "bob123");
        LoginScreens.logIn(login, "2025550102", "");

        LoginScreens.click(login, R.id.register);
        RegisterActivity register = LoginScreens.build(RegisterActivity.class,
                LoginScreens.requested(RegisterActivity.class).intent).get();
        // The code is requested with an empty phone. Then sign-up is tried with no password, and
        // then with a password but an emptied code.
        LoginScreens.click(register, R.id.send_verification);
        LoginScreens.type(register, R.id.phone, "2025550199");
        LoginScreens.type(register, R.id.edit_verification, "123456");
        LoginScreens.click(register, R.id.sign);
        LoginScreens.type(register, R.id.edit_password, "secret");
        LoginScreens.type(register, R.id.edit_verification, "");
        LoginScreens.click(register, R.id.sign);

        // Idling runs any posted work, so a request that had started would show a loading dialog
        // or an issued code.
        ShadowLooper.idleMainLooper();
        assertTrue(LoginScreens.loadingDialogs().isEmpty());
        // Codes are keyed by area code plus number. 2025550199 under the default +1 becomes
        // 12025550199.
        assertNull(backend.lastAuthCode("12025550199"));
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertFalse(register.isFinishing());
    }

    @Test
    public void aWrongAuthCodeIsRefused() {
        LoginActivity login = LoginScreens.openLogin().get();
        LoginScreens.click(login, R.id.register);
        RegisterActivity register = LoginScreens.build(RegisterActivity.class,
                LoginScreens.requested(RegisterActivity.class).intent).get();
        LoginScreens.type(register, R.id.phone, "2025550199");
        LoginScreens.click(register, R.id.send_verification);
        // Waits for the code to be issued and its loading dialog to close before typing.
        TestBackend.await(() -> backend.lastAuthCode("12025550199") != null && LoginScreens.loadingClosed());
        // wrong() guarantees a code that differs from the real one.
        LoginScreens.type(register, R.id.edit_verification, wrong(backend.lastAuthCode("12025550199")));
        LoginScreens.type(register, R.id.edit_password, "frank123");
        LoginScreens.click(register, R.id.sign);
        // Two dialogs: one for sending the code, one for the refused sign-up.
        TestBackend.await(() -> LoginScreens.loadingDialogs().size() == 2 && LoginScreens.loadingClosed());
        assertEquals("Sign-up failed", ShadowToast.getTextOfLatestToast());
        assertFalse(register.isFinishing());

        // The forgotten-password flow opens RegisterActivity again. No password is typed, since
        // that step only checks the code.
        LoginScreens.click(login, R.id.forget);
        RegisterActivity find = LoginScreens.build(RegisterActivity.class,
                LoginScreens.requested(RegisterActivity.class).intent).get();
        LoginScreens.type(find, R.id.phone, "2025550102");
        LoginScreens.click(find, R.id.send_verification);
        TestBackend.await(() -> backend.lastAuthCode("12025550102") != null && LoginScreens.loadingClosed());
        LoginScreens.type(find, R.id.edit_verification, wrong(backend.lastAuthCode("12025550102")));
        LoginScreens.click(find, R.id.sign);
        // Four dialogs in all: two from the sign-up above, then sending the reset code and the
        // refused verification.
        TestBackend.await(() -> LoginScreens.loadingDialogs().size() == 4 && LoginScreens.loadingClosed());
        // Nothing started means the screen that follows a verified code never opened.
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(find.isFinishing());
    }

    @Test
    public void aRestrictedPhoneIsRefusedAndEachLoadingCloses() {
        LoginActivity login = LoginScreens.openLogin().get();
        LoginScreens.click(login, R.id.register);
        RegisterActivity register = LoginScreens.build(RegisterActivity.class,
                LoginScreens.requested(RegisterActivity.class).intent).get();
        // 2025550104 is the restricted account from the first test. Its code request is refused
        // with a toast.
        LoginScreens.type(register, R.id.phone, "2025550104");
        LoginScreens.click(register, R.id.send_verification);
        TestBackend.await(() -> LoginScreens.loadingDialogs().size() == 1 && LoginScreens.loadingClosed());
        assertEquals("Access restricted", ShadowToast.getTextOfLatestToast());
        // Sign-up goes on with a typed code anyway. The request still runs and its dialog closes,
        // bringing the count to 2.
        LoginScreens.type(register, R.id.edit_verification, "123456");
        LoginScreens.type(register, R.id.edit_password, "dave456");
        LoginScreens.click(register, R.id.sign);
        TestBackend.await(() -> LoginScreens.loadingDialogs().size() == 2 && LoginScreens.loadingClosed());

        LoginScreens.click(login, R.id.forget);
        RegisterActivity find = LoginScreens.build(RegisterActivity.class,
                LoginScreens.requested(RegisterActivity.class).intent).get();
        // No code is requested here, so the verification request alone raises the count to 3 and
        // is refused the same way.
        LoginScreens.type(find, R.id.phone, "2025550104");
        LoginScreens.type(find, R.id.edit_verification, "123456");
        LoginScreens.click(find, R.id.sign);
        TestBackend.await(() -> LoginScreens.loadingDialogs().size() == 3 && LoginScreens.loadingClosed());
        assertEquals("Access restricted", ShadowToast.getTextOfLatestToast());
        assertFalse(register.isFinishing());
        assertFalse(find.isFinishing());
    }

    private static String wrong(String code) {
        // The result is always six digits and always differs from the input: "000000", or "000001"
        // when the real code is "000000".
        return code.equals("000000") ? "000001" : "000000";
    }
}
