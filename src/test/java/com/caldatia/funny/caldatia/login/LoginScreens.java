package com.caldatia.funny.caldatia.login;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.c.a.r;
import com.caldatia.funny.caldatia.TestBackend;
import com.caldatia.funny.caldatia.module.login.activity.SelectorCountryActivity;
import com.caldatia.funny.caldatia.module.main.activity.SplashActivity;
import com.facebook.login.LoginManager;
import com.shinelive.echat.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** Steps shared by the login area's tests: the app's start, the country picker, typing and clicks. */
final class LoginScreens {
    private LoginScreens() {
    }

    /** Nobody in the chat service, no Facebook account or token: the state of a fresh install. */
    static void freshInstall() {
        r.reset();
        LoginManager.setFakeAccount(null, null);
        LoginManager.getInstance().d();
    }

    /** The launcher activity, from the intent the system starts it with. */
    static SplashActivity launch() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }

    /** Builds the activity that the caller started last, from the caller's own intent. */
    static <T extends Activity> T follow(Activity caller, Class<T> type) {
        Intent intent = Shadows.shadowOf(caller).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity the caller started last, which must be of this type (not built). */
    static Intent started(Activity caller, Class<?> type) {
        Intent intent = Shadows.shadowOf(caller).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return intent;
    }

    /**
     * Clicks the caller's country row, picks the row that shows this name in the list loaded from the
     * server, and hands the picker's result back to the caller.
     */
    static void pickCountry(Activity caller, String name) {
        click(caller, R.id.ll_country);
        ShadowActivity.IntentForResult request = Shadows.shadowOf(caller).getNextStartedActivityForResult();
        SelectorCountryActivity picker = Robolectric.buildActivity(SelectorCountryActivity.class, request.intent)
                .setup().visible().get();
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        TestBackend.await(() -> list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (name.equals(((android.widget.TextView) row.findViewById(R.id.name)).getText().toString())) {
                row.performClick();
                ShadowActivity shadow = Shadows.shadowOf(picker);
                if (!picker.isFinishing()) {
                    throw new AssertionError("the picker stays open");
                }
                Shadows.shadowOf(caller).receiveResult(request.intent, shadow.getResultCode(), shadow.getResultIntent());
                return;
            }
        }
        throw new AssertionError("no country row " + name);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }
}
