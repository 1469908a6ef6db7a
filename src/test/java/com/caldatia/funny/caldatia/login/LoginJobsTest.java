/*
 * Robolectric tests that walk the successful paths from app start: splash choices, phone login,
 * Facebook login, registration, password reset and logout. setUp starts the backend and resets app
 * state. tearDown resets it again, so a session stored by one test does not carry into the next.
 * Each test drives screens through LoginScreens and waits on TestBackend.await for async work. It
 * then checks which activity was started, what AppPrefs and AppConfig hold, and the chat channels
 * tied to the user.
 */
package com.caldatia.funny.caldatia.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.sendbird.android.GroupChannel;
import com.caldatia.funny.caldatia.TestBackend;
import com.caldatia.funny.caldatia.account.AppConfig;
import com.caldatia.funny.caldatia.module.live.activity.TermsActivity;
import com.caldatia.funny.caldatia.module.login.activity.LoginActivity;
import com.caldatia.funny.caldatia.module.login.activity.RegisterActivity;
import com.caldatia.funny.caldatia.module.login.activity.SetPasswordActivity;
import com.caldatia.funny.caldatia.module.login.model.LoginSession;
import com.caldatia.funny.caldatia.module.login.repository.LoginRepository;
import com.caldatia.funny.caldatia.module.main.activity.MainActivity;
import com.caldatia.funny.caldatia.module.main.activity.SplashActivity;
import com.caldatia.funny.caldatia.module.me.activity.SettingActivity;
import com.caldatia.funny.caldatia.net.Outcome;
import com.caldatia.funny.caldatia.util.AppPrefs;
import com.facebook.login.LoginManager;
import com.shinelive.echat.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** The jobs of the start, sign-in and account screens, each run from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * Source of the expected tokens and of the auth codes sent to phones.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = TestBackend.start();
        LoginScreens.freshInstall();
    }

    @After
    public void tearDown() {
        // Clears the session and prefs the tests store.
        LoginScreens.freshInstall();
    }

    @Test
    public void launchOffersPhoneAndFacebookAndSkipsToMainForAStoredUser() {
        // With no stored user id, the splash stays open, shows both sign-in buttons and starts
        // nothing.
        SplashActivity splash = LoginScreens.launch();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.mobile).getVisibility());
        assertEquals("Log in with phone", LoginScreens.text(splash, R.id.mobile));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.facebook).getVisibility());
        assertEquals("Facebook", LoginScreens.text(splash, R.id.facebook));
        assertFalse(splash.isFinishing());
        assertNull(Shadows.shadowOf(splash).getNextStartedActivity());

        // Storing user id 1001 is enough for the next launch to go straight to MainActivity. That
        // splash finishes and never wires its phone button.
        AppPrefs.INSTANCE.setUserId(splash, 1001);
        SplashActivity again = LoginScreens.launch();
        LoginScreens.started(MainActivity.class);
        assertTrue(again.isFinishing());
        assertFalse(again.findViewById(R.id.mobile).hasOnClickListeners());
    }

    @Test
    public void phoneLoginStoresTheSessionAndSetsUpChat() {
        // Picking China sets both the country name and +86 before logging in.
        LoginActivity login = LoginScreens.pickCountry(LoginScreens.openLogin(), "China");
        assertEquals("China", LoginScreens.text(login, R.id.country_name));
        assertEquals("+86", LoginScreens.text(login, R.id.area_code));

        LoginScreens.logIn(login, "13800000001", "alice123");
        // The screen finishes only after a successful login, so this waits for the whole job.
        TestBackend.await(login::isFinishing);
        LoginScreens.started(MainActivity.class);
        // One loading dialog covers the whole login, and it must be closed.
        assertEquals(1, LoginScreens.loadingDialogs().size());
        assertTrue(LoginScreens.loadingClosed());
        assertEquals(1001, AppPrefs.INSTANCE.getUserId(login));
        assertEquals("13800000001", AppPrefs.INSTANCE.getUserPhone(login));
        // The token is kept in both prefs and AppConfig, each matching the backend's token for
        // user 1001. The mac is likewise non-empty and equal in both.
        assertEquals(backend.tokenOf(1001), AppPrefs.INSTANCE.getToken(login));
        assertEquals(1001, AppConfig.INSTANCE.getUserId());
        assertEquals(backend.tokenOf(1001), AppConfig.INSTANCE.getToken());
        assertFalse(AppConfig.INSTANCE.getMac().isEmpty());
        assertEquals(AppConfig.INSTANCE.getMac(), AppPrefs.INSTANCE.getMac(login));
        // The picked country, as the server lists it.
        assertEquals(1, AppPrefs.INSTANCE.getCountryId(login));
        // The currency is stored with the country.
        assertEquals("CNY", AppPrefs.INSTANCE.getCurrencyType(login));

        // The chat setup: connected as the user, three channels, their urls saved by CreateIMChannel.
        TestBackend.await(() -> !AppPrefs.INSTANCE.getLikeChannel().isEmpty());
        // Channel urls are the user id plus a fixed suffix: 1001 gives "1001_Gift_Channel".
        assertEquals("1001_Gift_Channel", AppPrefs.INSTANCE.getGiftChannel());
        assertEquals("1001_Like_Channel", AppPrefs.INSTANCE.getLikeChannel());
        assertEquals("1001_Comment_Channel", AppPrefs.INSTANCE.getCommentChannel());
        // Each lookup adds either the channel url or the error message, so a failed lookup shows
        // up in the list comparison.
        List<String> found = new ArrayList<>();
        for (String url : new String[]{"1001_Gift_Channel", "1001_Like_Channel", "1001_Comment_Channel"}) {
            GroupChannel.getChannel(url, (channel, error) -> found.add(error == null ? channel.getUrl() : error.getMessage()));
        }
        TestBackend.await(() -> found.size() == 3);
        assertEquals(List.of("1001_Gift_Channel", "1001_Like_Channel", "1001_Comment_Channel"), found);
        // Logs in again through the repository directly. The returned session names the same three
        // channels, with the like channel under getPraiseChannel.
        Outcome<LoginSession> next = new Outcome<>();
        LoginRepository.INSTANCE.login("13800000001", "86", "", "alice123", "", "m", 1, 1, 1, 1, 1, 1, next);
        // await returns the outcome's status string, and data then holds the session.
        assertEquals("success", next.await());
        assertEquals("1001_Gift_Channel", next.data.getGiftChannel());
        assertEquals("1001_Like_Channel", next.data.getPraiseChannel());
        assertEquals("1001_Comment_Channel", next.data.getCommentChannel());
    }

    @Test
    public void facebookSignInCancelsWithNobodyAndLogsInTheSetAccount() {
        SplashActivity splash = LoginScreens.launch();
        // With no Facebook account set, the click gives "Login cancelled" and starts nothing.
        LoginScreens.click(splash, R.id.facebook);
        ShadowLooper.idleMainLooper();
        assertEquals("Login cancelled", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(splash).getNextStartedActivity());

        // The account fb-4242 belongs to existing user 1005 on the backend.
        LoginManager.setFakeAccount("fb-4242", "Erin");
        LoginScreens.click(splash, R.id.facebook);
        // The splash does not finish here, so the test waits on the stored user id instead.
        TestBackend.await(() -> AppPrefs.INSTANCE.getUserId(splash) != -1);
        LoginScreens.started(MainActivity.class);
        assertEquals(1005, AppPrefs.INSTANCE.getUserId(splash));
        assertEquals(1005, AppConfig.INSTANCE.getUserId());
        assertEquals(backend.tokenOf(1005), AppConfig.INSTANCE.getToken());
        assertTrue(LoginScreens.loadingClosed());
        TestBackend.await(() -> AppPrefs.INSTANCE.getLikeChannel().equals("1005_Like_Channel"));

        // The login screen's own Facebook button, for an account signing in the first time.
        AppPrefs.INSTANCE.clearAll(splash);
        // Logs out before setting a new account, so the next click signs in as Frank, not Erin.
        LoginManager.getInstance().logOut();
        LoginManager.setFakeAccount("fb-777", "Frank");
        LoginActivity login = LoginScreens.openLogin().get();
        LoginScreens.click(login, R.id.facebook);
        TestBackend.await(login::isFinishing);
        LoginScreens.started(MainActivity.class);
        // A first-time account gets a new id above 1005, the highest seeded user checked here.
        int created = AppPrefs.INSTANCE.getUserId(login);
        assertTrue(created > 1005);
        assertEquals(backend.tokenOf(created), AppPrefs.INSTANCE.getToken(login));
        assertTrue(LoginScreens.loadingClosed());
        // Its chat setup ends here too, so none of it lands in a later test.
        TestBackend.await(() -> AppPrefs.INSTANCE.getLikeChannel().equals(created + "_Like_Channel"));
    }

    @Test
    public void registerSendsTheCodeSignsUpAndLogsIn() {
        // Leaving the register screen by its back arrow hands RESULT_OK with no data to the login screen.
        ActivityController<LoginActivity> login = LoginScreens.openLogin();
        LoginScreens.click(login.get(), R.id.register);
        ShadowActivity.IntentForResult request = LoginScreens.requested(RegisterActivity.class);
        RegisterActivity left = LoginScreens.build(RegisterActivity.class, request.intent).get();
        LoginScreens.click(left, R.id.back);
        assertTrue(left.isFinishing());
        // Robolectric does not deliver results on its own. The register screen's result code and
        // intent are passed to the login screen by hand, and login must stay open.
        Shadows.shadowOf(login.get()).receiveResult(request.intent, Shadows.shadowOf(left).getResultCode(),
                Shadows.shadowOf(left).getResultIntent());
        assertFalse(login.get().isFinishing());

        LoginScreens.click(login.get(), R.id.register);
        // United States gives +1.
        RegisterActivity register = LoginScreens.pickCountry(
                LoginScreens.build(RegisterActivity.class, LoginScreens.requested(RegisterActivity.class).intent),
                "United States");
        assertEquals("+1", LoginScreens.text(register, R.id.area_code));

        LoginScreens.click(register, R.id.term);
        // The terms link starts TermsActivity, built here from the started intent.
        TermsActivity terms = LoginScreens.build(TermsActivity.class, LoginScreens.started(TermsActivity.class)).get();
        assertEquals("Terms of Service", LoginScreens.text(terms, R.id.title));
        assertTrue(LoginScreens.text(terms, R.id.tip).contains("These Terms of Service apply to all users"));

        LoginScreens.type(register, R.id.phone, "2025550199");
        View send = register.findViewById(R.id.send_verification);
        assertTrue(send.isClickable());
        send.performClick();
        TestBackend.await(() -> backend.lastAuthCode("12025550199") != null);
        TestBackend.await(LoginScreens::loadingClosed);
        // Once the code is sent, the button stays locked while the countdown runs.
        assertFalse(send.isClickable());
        // Typing in the number again while the countdown runs leaves the button locked.
        LoginScreens.type(register, R.id.phone, "2025550199");
        assertFalse(send.isClickable());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One second in, the label reads "59s", so the countdown starts at 60 seconds.
        assertEquals("59s", LoginScreens.text(register, R.id.send_verification));
        // 61 more seconds is past the end, so the button unlocks and its label returns to "Get
        // code".
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(send.isClickable());
        assertEquals("Get code", LoginScreens.text(register, R.id.send_verification));

        // The real code the backend issued for this number.
        LoginScreens.type(register, R.id.edit_verification, backend.lastAuthCode("12025550199"));
        LoginScreens.type(register, R.id.edit_password, "frank123");
        LoginScreens.click(register, R.id.sign);
        TestBackend.await(register::isFinishing);
        LoginScreens.started(MainActivity.class);
        assertTrue(LoginScreens.loadingClosed());
        int created = AppPrefs.INSTANCE.getUserId(register);
        assertTrue(created > 1005);
        assertEquals("2025550199", AppPrefs.INSTANCE.getUserPhone(register));
        assertEquals(backend.tokenOf(created), AppConfig.INSTANCE.getToken());
        // The new user's chat setup ends here too, so none of it lands in a later test.
        TestBackend.await(() -> AppPrefs.INSTANCE.getLikeChannel().equals(created + "_Like_Channel"));
    }

    @Test
    public void forgottenPasswordIsReplacedAndOnlyTheNewOneLogsIn() {
        ActivityController<LoginActivity> login = LoginScreens.openLogin();
        // Before any pick, the login screen defaults to +1.
        assertEquals("+1", LoginScreens.text(login.get(), R.id.area_code));
        LoginScreens.click(login.get(), R.id.forget);
        ShadowActivity.IntentForResult request = LoginScreens.requested(RegisterActivity.class);
        // The login screen is paused and stopped as if covered, so it can be brought back later
        // with a new intent.
        login.pause().stop();
        RegisterActivity find = LoginScreens.pickCountry(LoginScreens.build(RegisterActivity.class, request.intent), "China");
        // In reset mode the password row is hidden. The new password is set on
        // SetPasswordActivity.
        assertEquals(View.GONE, find.findViewById(R.id.ll_password).getVisibility());
        LoginScreens.type(find, R.id.phone, "13800000001");
        LoginScreens.click(find, R.id.send_verification);
        // The key is 86 plus the number, since China was picked.
        TestBackend.await(() -> backend.lastAuthCode("8613800000001") != null);
        LoginScreens.type(find, R.id.edit_verification, backend.lastAuthCode("8613800000001"));
        LoginScreens.click(find, R.id.sign);
        // SetPasswordActivity starts only after the verification request returns, so its intent is
        // awaited.
        SetPasswordActivity set = LoginScreens.build(SetPasswordActivity.class, awaitStarted(SetPasswordActivity.class)).get();

        LoginScreens.type(set, R.id.edit_password, "alice456");
        LoginScreens.type(set, R.id.edit_confirm_password, "alice456");
        LoginScreens.click(set, R.id.confirm);
        TestBackend.await(set::isFinishing);
        assertEquals("Password set", ShadowToast.getTextOfLatestToast());
        assertTrue(LoginScreens.loadingClosed());
        // The sign-in screen underneath comes back as it was, showing the country picked for the reset.
        login.newIntent(LoginScreens.started(LoginActivity.class)).restart().resume();
        LoginActivity back = login.get();
        assertEquals("+86", LoginScreens.text(back, R.id.area_code));

        // The old password now fails with the account error dialog, and the screen stays open.
        LoginScreens.logIn(back, "13800000001", "alice123");
        TestBackend.await(LoginScreens::loadingClosed);
        assertEquals("Wrong account or password", LoginScreens.text(ShadowDialog.getLatestDialog().findViewById(R.id.message)));
        assertFalse(back.isFinishing());
        LoginScreens.logIn(back, "13800000001", "alice456");
        TestBackend.await(back::isFinishing);
        LoginScreens.started(MainActivity.class);
        assertEquals(1001, AppPrefs.INSTANCE.getUserId(back));
    }

    @Test
    public void quitLogsOutAndShowsTheStart() {
        // Gives a stored session for the settings screen to show and log out.
        LoginScreens.signInByPhone("China", "13800000001", "alice123");
        SettingActivity settings = LoginScreens.build(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).get();
        assertEquals("13800000001", LoginScreens.text(settings, R.id.tv_account));
        LoginScreens.click(settings, R.id.ly_quit);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Log out of the current account?", LoginScreens.text(confirm.findViewById(R.id.message)));
        // Confirming the dialog logs out. Settings finishes and clears the user id to -1 and the
        // token to empty.
        confirm.findViewById(R.id.yes).performClick();
        TestBackend.await(settings::isFinishing);
        assertEquals(-1, AppPrefs.INSTANCE.getUserId(settings));
        assertEquals("", AppPrefs.INSTANCE.getToken(settings));
        // The started splash stays open and shows the start choices again.
        SplashActivity splash = LoginScreens.build(SplashActivity.class, LoginScreens.started(SplashActivity.class)).get();
        assertFalse(splash.isFinishing());
        assertEquals("Log in with phone", LoginScreens.text(splash, R.id.mobile));
    }

    private static Intent awaitStarted(Class<?> type) {
        // Peeking leaves the intent queued, so LoginScreens.started can take it afterwards.
        TestBackend.await(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return LoginScreens.started(type);
    }
}
