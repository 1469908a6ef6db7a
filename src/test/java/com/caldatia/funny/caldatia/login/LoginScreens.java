/*
 * Drives the login screens under Robolectric the way a user would: it clears login state, starts
 * the launcher activity from a launcher intent, and then reaches each next screen by reading the
 * intent the app recorded and building that activity from it, since no activity opens by itself
 * here. For requests made for a result, the caller's class is checked and the picked result is
 * handed back by hand. Views are found by id and then clicked, filled in or read, and
 * TestBackend.await holds the test until asynchronous backend answers have arrived.
 */
package com.caldatia.funny.caldatia.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sendbird.android.SendBird;
import com.caldatia.funny.caldatia.TestBackend;
import com.caldatia.funny.caldatia.module.login.activity.LoginActivity;
import com.caldatia.funny.caldatia.module.login.activity.SelectorCountryActivity;
import com.caldatia.funny.caldatia.module.main.activity.MainActivity;
import com.caldatia.funny.caldatia.module.main.activity.SplashActivity;
import com.facebook.login.LoginManager;
import com.shinelive.echat.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Steps the login area's tests share: the app's start, following the screens' intents, the country picker. */
final class LoginScreens {
    private LoginScreens() {
    }

    /** Nobody in the chat service, no Facebook account or token: the state of a fresh install. */
    static void freshInstall() {
        SendBird.reset();
        LoginManager.setFakeAccount(null, null);
        LoginManager.getInstance().logOut();
    }

    /** The launcher activity, from the intent the system starts it with. */
    static SplashActivity launch() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        // setup() takes the splash through create, start, resume and visible, so its views can be
        // clicked as soon as it returns.
        return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }

    /** The start's phone choice: the login screen, from the intent the splash builds. */
    static ActivityController<LoginActivity> openLogin() {
        SplashActivity splash = launch();
        // The phone choice starts the login screen for a result, so requested() and not started()
        // is used to find its intent.
        click(splash, R.id.mobile);
        return build(LoginActivity.class, requested(LoginActivity.class).intent);
    }

    /** The intent the app started last, which must open this screen. */
    static Intent started(Class<?> type) {
        // Reading pops the intent from the application's queue, so each call sees the next start
        // and the same start is never checked twice.
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        check(intent, type);
        return intent;
    }

    /** The request the app started last for a result, which must open this screen. */
    static ShadowActivity.IntentForResult requested(Class<?> type) {
        ShadowActivity.IntentForResult request = Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivityForResult();
        // A null request is passed on as a null intent, so check() raises the same assertion error
        // as a wrong screen.
        check(request == null ? null : request.intent, type);
        // A start for a result also lands in the plain started queue. Popping it here keeps a
        // later started() call from being met by this same request.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return request;
    }

    private static void check(Intent intent, Class<?> type) {
        // Compares full class names, so a screen of the same simple name in another package does
        // not pass. The error message carries the whole intent, or null when nothing was started.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
    }

    /**
     * Returns the controller, not the activity, so callers can still drive later lifecycle steps
     * such as visible() or a configuration change.
     */
    static <T extends Activity> ActivityController<T> build(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup();
    }

    /**
     * Clicks the screen's country row, picks the row showing this name in the list loaded from the
     * server, hands the picker's result back, and returns the screen as it stands after (it may be
     * recreated for the picked language).
     */
    static <T extends Activity> T pickCountry(ActivityController<T> screen, String name) {
        click(screen.get(), R.id.ll_country);
        ShadowActivity.IntentForResult request = requested(SelectorCountryActivity.class);
        // visible() attaches the picker's window, which the list needs before it can be measured
        // and laid out.
        SelectorCountryActivity picker = build(SelectorCountryActivity.class, request.intent).visible().get();
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        // The countries come from the server asynchronously. Without this wait the loop would see
        // an empty adapter and fail with no country row.
        TestBackend.await(() -> list.getAdapter().getItemCount() > 0);
        // Nothing lays the list out by itself, so a fixed 1080 by 1920 measure and layout makes
        // the RecyclerView create view holders for the rows that fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (name.equals(text(row, R.id.name))) {
                row.performClick();
                // A row click must finish the picker with its result; if it stays open, the result
                // read below would not be the pick.
                if (!picker.isFinishing()) {
                    throw new AssertionError("the picker stays open");
                }
                ShadowActivity shadow = Shadows.shadowOf(picker);
                // Robolectric does not pass results between activities, so the picker's code and
                // data are delivered to the screen under the original request.
                Shadows.shadowOf(screen.get()).receiveResult(request.intent, shadow.getResultCode(), shadow.getResultIntent());
                // Runs whatever the result handling posted to the main thread before the screen is
                // returned.
                ShadowLooper.idleMainLooper();
                return screen.get();
            }
        }
        throw new AssertionError("no country row " + name);
    }

    /** Types the phone and password on the login screen and clicks login. */
    static void logIn(LoginActivity login, String phone, String password) {
        type(login, R.id.phone, phone);
        type(login, R.id.edit_password, password);
        click(login, R.id.login);
    }

    /** Signs in by phone from the app's start and waits for the main screen's intent. */
    static void signInByPhone(String country, String phone, String password) {
        LoginActivity login = pickCountry(openLogin(), country);
        logIn(login, phone, password);
        // Logging in finishes the login screen only after the backend has answered, so the wait
        // comes before the check for the main screen's intent.
        TestBackend.await(login::isFinishing);
        started(MainActivity.class);
    }

    /** The loading dialogs shown so far (the ones holding the loading text). */
    static List<Dialog> loadingDialogs() {
        List<Dialog> loading = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The shown-dialogs list can hold one dialog more than once, for example when it was
            // shown twice, so contains() keeps each dialog once. Only dialogs with the loading
            // text view count.
            if (dialog.findViewById(R.id.tipTextView) != null && !loading.contains(dialog)) {
                loading.add(dialog);
            }
        }
        return loading;
    }

    /** True once every loading dialog shown is closed again. */
    static boolean loadingClosed() {
        // Returns true as well when no loading dialog was ever shown, since the loop then has
        // nothing to check.
        for (Dialog dialog : loadingDialogs()) {
            if (dialog.isShowing()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sets the text directly, with no key events. A missing id fails with a NullPointerException,
     * and a view that is not an EditText with a ClassCastException.
     */
    static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    static void click(Activity activity, int id) {
        // Fails with a NullPointerException when the screen has no view of this id.
        activity.findViewById(id).performClick();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        // Searches only below the given view, such as a list row, not the whole screen.
        return text(view.findViewById(id));
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
