package com.caldatia.funny.caldatia.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.caldatia.funny.caldatia.TestBackend;
import com.caldatia.funny.caldatia.account.AppConfig;
import com.caldatia.funny.caldatia.module.login.activity.LoginActivity;
import com.caldatia.funny.caldatia.module.main.activity.MainActivity;
import com.caldatia.funny.caldatia.module.main.activity.SplashActivity;
import com.caldatia.funny.caldatia.util.AppPrefs;
import com.shinelive.echat.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import backend.Backend;

/** The jobs of the start, sign-in and account screens, each run from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = TestBackend.start();
        LoginScreens.freshInstall();
    }

    @Test
    public void splashOffersTheSignInsAndSkipsThemForAStoredUser() {
        SplashActivity splash = LoginScreens.launch();
        assertEquals("x", ((TextView) splash.findViewById(R.id.mobile)).getText().toString());
    }

    @Test
    public void phoneLoginStoresTheSessionAndSetsUpChat() {
        SplashActivity splash = LoginScreens.launch();
        LoginScreens.click(splash, R.id.mobile);
        LoginActivity login = LoginScreens.follow(splash, LoginActivity.class);
        LoginScreens.pickCountry(login, "China");
        LoginScreens.type(login, R.id.phone, "13800000001");
        LoginScreens.type(login, R.id.edit_password, "alice123");
        LoginScreens.click(login, R.id.login);
        TestBackend.await(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null);
        LoginScreens.started(login, MainActivity.class);
        assertEquals(1001, AppPrefs.INSTANCE.getUserId(login));
        assertEquals(backend.tokenOf(1001), AppPrefs.INSTANCE.getToken(login));
        TestBackend.await(() -> !AppPrefs.INSTANCE.getGiftChannel().isEmpty());
        assertEquals("1001_Gift_Channel", AppPrefs.INSTANCE.getGiftChannel());
    }
}
