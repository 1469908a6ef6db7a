/*
 * Helpers the tests of this folder share: signing a user in on a freshly started backend,
 * launching the app through its splash screen, building the activities a tap starts, and reading
 * screens back as lists and texts. signedIn comes first in every test, as launch expects the
 * splash screen to pass a signed-in user on to MainActivity, and bindLiveService must run before
 * any MainActivity is built. Views are found by a depth-first walk, lists by the class of their
 * adapter, rows by adapter position with forced layout when needed. The chat helpers create an
 * owner's channels and read a channel's messages as other users.
 */
package com.caldatia.funny.caldatia.main;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldatia.funny.caldatia.TestBackend;
import com.caldatia.funny.caldatia.module.live.activity.UserPreviewActivity;
import com.caldatia.funny.caldatia.module.main.activity.MainActivity;
import com.caldatia.funny.caldatia.module.main.activity.SplashActivity;
import com.caldatia.funny.caldatia.module.main.services.LiveService;
import com.caldatia.funny.caldatia.util.AppPrefs;
import com.caldatia.funny.caldatia.widget.adapter.HeaderWrapperAdapter;
import com.shinelive.echat.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

/** Starts the app as a signed-in user and reads its screens; shared by the tests of this folder. */
public final class MainScreens {
    private MainScreens() {
    }

    /** The backend, re-seeded, with userId signed in as a login leaves it (memory and stored prefs). */
    public static Backend signedIn(int userId) {
        Backend backend = TestBackend.start();
        TestBackend.signIn(backend, userId);
        Application app = RuntimeEnvironment.getApplication();
        // The prefs get the same id and the token the backend issued for it, so stored state and
        // the backend agree.
        AppPrefs.INSTANCE.setUserId(app, userId);
        AppPrefs.INSTANCE.setToken(app, backend.tokenOf(userId));
        AppPrefs.INSTANCE.setMac(app, "02:00:00:00:00:00");
        com.sendbird.android.SendBird.reset();
        com.facebook.login.LoginManager.setFakeAccount(null, null);
        return backend;
    }

    /**
     * Launches the app through its launcher intent; the splash screen hands a signed-in user on to
     * MainActivity, which is then built from the intent the splash screen started, with the overlay
     * permission granted and LiveService's binder at hand.
     */
    public static MainActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        // Bound before the splash screen starts, so the binder is in place before MainActivity is
        // built.
        bindLiveService();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, SplashActivity.class.getName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        // A null intent, or one for another screen, fails the test with the intent in the message.
        if (next == null || !MainActivity.class.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("the splash screen did not open MainActivity: " + next);
        }
        // Built from the splash screen's own intent so anything it put in the intent reaches
        // MainActivity; visible() attaches the window so the views count as shown.
        return Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
    }

    /** The overlay permission granted and LiveService's binder at hand, as MainActivity needs them. */
    public static void bindLiveService() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        // The service is created so onBind returns its binder; a bindService for LiveService's
        // component then gets that binder back.
        LiveService service = Robolectric.buildService(LiveService.class).create().get();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, LiveService.class), service.onBind(new Intent()));
    }

    /** The home feed's grid once its first pages are in (header, two free clips, three paid ones, two titles). */
    static RecyclerView homeGrid(MainActivity main) {
        View root = main.getWindow().getDecorView();
        // The grid is looked up again on each check because it may not exist until the first
        // reply.
        TestBackend.await(() -> {
            RecyclerView grid = list(root, HeaderWrapperAdapter.class);
            return grid != null && grid.getAdapter().getItemCount() == 8;
        });
        return list(root, HeaderWrapperAdapter.class);
    }

    /** Taps a clip's card and builds the preview it starts (after playVideo answers). */
    static UserPreviewActivity openCard(Activity screen, RecyclerView grid, int position) {
        row(grid, position).performClick();
        // peek leaves the intent in place while waiting; getNextStartedActivity then takes it.
        TestBackend.await(() -> Shadows.shadowOf(screen).peekNextStartedActivity() != null);
        return open(Shadows.shadowOf(screen).getNextStartedActivity(), UserPreviewActivity.class);
    }

    /**
     * The like, comment and gift channels of userId, as that user's app makes them at its login
     * (public channels named id_Like_Channel and so on), made here as that user.
     */
    static void ownerChannels(int userId) {
        Application app = RuntimeEnvironment.getApplication();
        for (int name : new int[] {R.string.like, R.string.comment, R.string.gift}) {
            String url = channelUrl(userId, name);
            // Created while acting as userId: public, not distinct, with the resource string as
            // both name and custom type and the url from channelUrl.
            com.sendbird.android.SendBird.runAs(String.valueOf(userId), () -> com.sendbird.android.GroupChannel.createChannel(new com.sendbird.android.GroupChannelParams().setPublic(true).addUserIds(Arrays.asList(String.valueOf(userId)))
                    .setDistinct(false).setName(app.getString(name)).setCustomType(app.getString(name)).setChannelUrl(url), (channel, error) -> { }));
        }
        // Runs the main looper so the creation callbacks finish before the test goes on.
        ShadowLooper.idleMainLooper();
    }

    /**
     * For example, channelUrl(1002, R.string.like) is "1002_", then the like string, "_" and the
     * channel string.
     */
    static String channelUrl(int userId, int name) {
        Application app = RuntimeEnvironment.getApplication();
        return userId + "_" + app.getString(name) + "_" + app.getString(R.string.channel);
    }

    /** The text messages of a chat channel, oldest first, read through the chat service. */
    static List<com.sendbird.android.UserMessage> messages(String channelUrl) {
        List<com.sendbird.android.UserMessage> out = new ArrayList<>();
        // A one-element array, because the callback lambdas can change state only through an
        // effectively final reference.
        boolean[] done = new boolean[1];
        // Read as "reader", a user other than the channel's owner.
        com.sendbird.android.SendBird.runAs("reader", () -> com.sendbird.android.GroupChannel.getChannel(channelUrl, (channel, error) -> {
            if (error != null) {
                throw new AssertionError(error.getMessage());
            }
            // Loads up to 100 earlier messages in one call; a channel with more would be cut
            // short.
            channel.createPreviousMessageListQuery().load(100, false, (list, e) -> {
                // Each message is cast to UserMessage, so any other kind of message in the channel
                // throws here.
                for (com.sendbird.android.BaseMessage m : list) {
                    out.add((com.sendbird.android.UserMessage) m);
                }
                done[0] = true;
            });
        }));
        // Waits until the load callback has filled the list.
        TestBackend.await(() -> done[0]);
        return out;
    }

    /** Builds the activity an intent starts, as the system would, and shows it. */
    static <T extends Activity> T open(Intent intent, Class<T> type) {
        // Fails on a null intent or one for another class, naming both.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        T activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        // Runs the main looper so work posted while the activity was set up is done before it is
        // returned.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Depth-first with each parent before its children, starting with root itself.
     */
    static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        collect(root, type, out);
        return out;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }

    /** The shown list whose adapter is of the given class, or null. */
    static RecyclerView list(View root, Class<?> adapterType) {
        for (RecyclerView rv : find(root, RecyclerView.class)) {
            // isShown is false when the list or any ancestor is not visible, so a hidden list is
            // passed over; the first match in walk order wins.
            if (rv.isShown() && adapterType.isInstance(rv.getAdapter())) {
                return rv;
            }
        }
        return null;
    }

    /** The visible texts under view, in order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        addTexts(view, out);
        return out;
    }

    private static void addTexts(View view, List<String> out) {
        // A view that is not VISIBLE hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so blank fields on a card add no entries.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                addTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The view of row position, laid out at phone size first when the list has not placed it yet. */
    static View row(RecyclerView list, int position) {
        // Up to three tries, each only when the one before found nothing: the holder already
        // placed, then after scrolling to it and running the looper, then after forcing a 1080 by
        // 1920 measure and layout on the list itself.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            list.scrollToPosition(position);
            ShadowLooper.idleMainLooper();
            holder = list.findViewHolderForAdapterPosition(position);
        }
        if (holder == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            holder = list.findViewHolderForAdapterPosition(position);
        }
        if (holder == null) {
            // On failure the message lists each attached child as adapter position and top, such
            // as "0:0 1:240 ", along with the list's size.
            StringBuilder shown = new StringBuilder();
            for (int i = 0; i < list.getChildCount(); i++) {
                shown.append(list.getChildAdapterPosition(list.getChildAt(i))).append(':').append(list.getChildAt(i).getTop()).append(' ');
            }
            throw new AssertionError("no row at " + position + " of " + list.getAdapter().getItemCount() + ", list "
                    + list.getWidth() + "x" + list.getHeight() + " shows " + shown);
        }
        return holder.itemView;
    }

    /** The first row (from the top) whose texts contain text, or null. */
    static View rowWith(RecyclerView list, String text) {
        // Positions are tried in order through row, which may scroll the list or force a layout.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (texts(row).contains(text)) {
                return row;
            }
        }
        return null;
    }
}
