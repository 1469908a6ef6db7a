// Stand-in for Facebook's LoginManager (sign-in is not rebuilt: a plain stand-in written from this app's
// calls). Nobody is signed in: a login reports cancel, unless a test has named the account that signs in
// with setFakeAccount. Results go to the last registered callback, on the main thread.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class LoginManager {
    /** Read permissions an app may still ask for. */
    private static final List<String> READ_PERMISSIONS = Arrays.asList("public_profile", "email", "user_friends",
            "user_birthday", "user_gender", "user_age_range", "user_hometown", "user_location", "user_link",
            "user_likes", "user_photos", "user_posts", "user_videos");
    private static final LoginManager instance = new LoginManager();
    private static String fakeUserId;
    private static String fakeName;

    private FacebookCallback<LoginResult> callback;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return instance;
    }

    /**
     * Test hook: the account that signs in at the next logins (its Facebook user id and name); null
     * puts nobody there again, so logins report cancel.
     */
    public static synchronized void setFakeAccount(String userId, String name) {
        fakeUserId = userId;
        fakeName = name;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        synchronized (LoginManager.class) {
            // callbackManager is ignored and the callback is kept directly. In Facebook's SDK,
            // results reach the callback only when the activity forwards onActivityResult to that
            // manager.
            this.callback = callback;
        }
    }

    /**
     * An unknown permission reports an error; with no account set the
     * login reports cancel; else the account is signed in and reported.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final FacebookCallback<LoginResult> target;
        final String userId;
        final String name;
        synchronized (LoginManager.class) {
            target = callback;
            userId = fakeUserId;
            name = fakeName;
        }
        // activity is never used and no login screen opens, unlike Facebook's SDK, which starts
        // its login activity. With no callback registered, this call does nothing.
        if (target == null) return;
        String invalid = null;
        for (String permission : permissions) {
            if (!READ_PERMISSIONS.contains(permission)) invalid = permission;
        }
        final String invalidScope = invalid;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (invalidScope != null) {
                target.onError(new FacebookException("Invalid Scopes: " + invalidScope));
            } else if (userId == null) {
                target.onCancel();
            } else {
                AccessToken token = new AccessToken(userId);
                AccessToken.setCurrentAccessToken(token);
                Profile.setCurrentProfile(new Profile(name));
                target.onSuccess(new LoginResult(token));
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
