/*
 * The one test method first starts TestBackend and prints its base URL. It then finds the app's
 * launcher activity through the package manager and brings it to the resumed state under
 * Robolectric. After running queued main-looper work, it prints the activity's class and every
 * visible text in its view tree.
 */
package com.caldatia.funny.caldatia;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start (see README): runs the app under Robolectric against the backend replacement,
 * launches the launcher activity and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        System.out.println("Backend replacement at " + TestBackend.start().baseUrl());
        // Limiting the intent to the app's package keeps the query to this app's launcher entries.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first launcher activity found is used; with none, get(0) throws and the test fails.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        // setup() drives create, start, post-create, resume and visible in order.
        Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch)
                .setup().get();
        // Runs work posted to the main looper during startup, so text set in posted tasks is
        // printed too.
        ShadowLooper.idleMainLooper();
        System.out.println("Showing " + activity.getClass().getName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // INVISIBLE and GONE views are skipped together with all of their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Texts are printed depth-first in child order, and empty ones are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + ((TextView) view).getText() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
