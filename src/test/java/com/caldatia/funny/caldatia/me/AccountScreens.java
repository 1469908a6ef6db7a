/*
 * Shared helpers for the Profile tab tests. profileOf signs a user in and opens the tab, row and
 * next build the screens that taps start, forResult takes one start-for-result entry out of an
 * activity's records, and text and item read views. Each get call on a ShadowActivity record
 * removes the entry it returns, so these helpers consume starts as they go and later calls see
 * only newer ones.
 */
package com.caldatia.funny.caldatia.me;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.caldatia.funny.caldatia.TestBackend;
import com.caldatia.funny.caldatia.main.MainScreens;
import com.caldatia.funny.caldatia.module.main.activity.MainActivity;
import com.caldatia.funny.caldatia.util.AppPrefs;
import com.shinelive.echat.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;



/** The wallet, live-info and settings screens reached from the Profile tab of a signed-in user. */
final class AccountScreens {
    private AccountScreens() {
    }

    /**
     * The backend, re-seeded, with userId signed in as a login from its phone leaves it (memory and
     * stored prefs: ids, phone, and the United States as country), then the app started and its
     * Profile tab shown with the user's data in.
     */
    static MainActivity profileOf(int userId, String phone) {
        // The prefs are stored after signing in and before launch, so that MainActivity reads them
        // when it starts.
        MainScreens.signedIn(userId);
        Application app = RuntimeEnvironment.getApplication();
        AppPrefs.INSTANCE.setUserPhone(app, phone);
        AppPrefs.INSTANCE.setCountryId(app, 2);
        AppPrefs.INSTANCE.setCurrencyType(app, "USD");
        AppPrefs.INSTANCE.setCurrencyCode(app, "USD");
        MainActivity main = MainScreens.launch();
        main.findViewById(R.id.me).performClick();
        View root = main.getWindow().getDecorView();
        // Waits until the tab shows this user's id, for example "1002" for user 1002, which means
        // the profile data has arrived.
        TestBackend.await(() -> root.findViewById(R.id.tv_user_id) != null
                && text(root, R.id.tv_user_id).equals(String.valueOf(userId)));
        return main;
    }

    /** Taps a row of the Profile tab and builds the screen it starts. */
    static <T extends Activity> T row(MainActivity main, int rowId, Class<T> type) {
        // The click must start the screen at once, because unlike next, row does not wait before
        // reading the record.
        main.findViewById(rowId).performClick();
        return MeScreens.open(Shadows.shadowOf(main).getNextStartedActivity(), type);
    }

    /** The screen the activity has just started, built and shown. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        TestBackend.await(() -> Shadows.shadowOf(from).peekNextStartedActivity() != null);
        return MeScreens.open(Shadows.shadowOf(from).getNextStartedActivity(), type);
    }

    /**
     * The next screen started for a result whose intent names the class or action, once started;
     * earlier entries of the shared record (plain starts, with code -1) are passed over.
     */
    static ShadowActivity.IntentForResult forResult(Activity from, String classOrAction) {
        // A one-element array, because the lambda cannot assign a local; a kept match also ends
        // the loop.
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        TestBackend.await(() -> {
            // Entries that are read and don't match are dropped for good.
            for (ShadowActivity.IntentForResult next; found[0] == null
                    && (next = Shadows.shadowOf(from).getNextStartedActivityForResult()) != null; ) {
                Intent i = next.intent;
                // An implicit intent matches by action, such as ACTION_PICK, and an explicit one
                // by component class name.
                if (classOrAction.equals(i.getAction())
                        || i.getComponent() != null && classOrAction.equals(i.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        // The same start is also in the record of plain starts: taken off there too.
        for (Intent plain; (plain = Shadows.shadowOf(from).getNextStartedActivity()) != null
                && !plain.filterEquals(found[0].intent); ) {
        }
        return found[0];
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The view of row position, the list laid out at phone size first when it has not placed it yet. */
    static View item(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            // A RecyclerView in a test has no rows until it is measured and laid out, so it is
            // given fixed 1080 by 1920 bounds.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            holder = list.findViewHolderForAdapterPosition(position);
        }
        if (holder == null) {
            // A position the laid-out list did not bind fails the test, with the adapter's item
            // count in the message.
            throw new AssertionError("no row at " + position + " of " + list.getAdapter().getItemCount());
        }
        return holder.itemView;
    }
}
