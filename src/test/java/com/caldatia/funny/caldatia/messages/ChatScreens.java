/*
 * Shared steps for the messages tests under Robolectric: a fresh signed-in user with an empty chat
 * service, the connection and channel creation done through the app's own helpers, profiles set
 * for other members, the main screen with its messages tab, and access to RecyclerView rows and
 * taps. signedIn must come first, because it resets the chat service and the stored user that
 * connect, create and profileOf then act for. Rows are read only after an explicit measure and
 * layout, since no layout pass happens by itself in these tests.
 */
package com.caldatia.funny.caldatia.messages;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBird;
import com.caldatia.funny.caldatia.TestBackend;
import com.caldatia.funny.caldatia.main.MainScreens;
import com.caldatia.funny.caldatia.account.AppConfig;
import com.caldatia.funny.caldatia.channel.ChatRecorder;
import com.caldatia.funny.caldatia.module.main.activity.MainActivity;
import com.caldatia.funny.caldatia.module.main.fragment.GroupChannelListFragment;
import com.caldatia.funny.caldatia.module.main.model.UserInfo;
import com.caldatia.funny.caldatia.util.AppPrefs;
import com.caldatia.funny.caldatia.util.channel.ConnectionHelper;
import com.caldatia.funny.caldatia.util.channel.GroupChannelManager;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import com.shinelive.echat.R;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** The signed-in start the messages screens need, and the chat of the other members. */
final class ChatScreens {
    private ChatScreens() {
    }

    /** A logged-in app user with an empty chat service and no channel posted. */
    static Backend signedIn(int userId) {
        // Order matters: the backend is signed in before the stored user id and an empty UserInfo
        // are set. SendBird.reset then clears the chat state left by any earlier test. Removing
        // sticky events keeps a channel posted earlier from being read as the one a tap posts.
        Backend backend = TestBackend.start();
        TestBackend.signIn(backend, userId);
        AppPrefs.INSTANCE.setUserId(RuntimeEnvironment.getApplication(), userId);
        AppConfig.INSTANCE.setUserInfo(new UserInfo());
        SendBird.reset();
        EventBus.getDefault().removeAllStickyEvents();
        return backend;
    }

    /** Connects the app user to the chat service as the screens do. */
    static void connect() {
        List<Boolean> results = new ArrayList<>();
        // The callback adds one entry when the connect finishes; the wait covers only that,
        // whether the connect succeeded or failed.
        ConnectionHelper.INSTANCE.connect(results::add);
        TestBackend.await(() -> !results.isEmpty());
    }

    /** Creates a channel as the app's callers do, acting for the connected user. */
    static GroupChannel create(List<String> userIds, String url, String name, boolean isPublic, boolean distinct) {
        ChatRecorder created = new ChatRecorder();
        GroupChannelManager.INSTANCE.createChannel(userIds, false, url, name, isPublic, distinct, created);
        // The recorder waits for its "channel" callback and returns the channel created for the
        // connected user.
        return created.await("channel").channel;
    }

    /** Gives another member a name and picture, as that member's own app does. */
    static void profileOf(String userId, String name, String picture) {
        UserInfo own = AppConfig.INSTANCE.getUserInfo();
        UserInfo other = new UserInfo();
        other.setUserName(name);
        other.setUserHead(picture);
        // runAs runs the update as that member, so the name and picture are set on their account.
        // The app user's own info is restored afterwards so later code reads it again.
        SendBird.runAs(userId, () -> {
            AppConfig.INSTANCE.setUserInfo(other);
            ConnectionHelper.INSTANCE.updateUserInfo();
        });
        AppConfig.INSTANCE.setUserInfo(own);
    }

    /** The app's main screen after its start, with the live service it binds. */
    static ActivityController<MainActivity> startMain() {
        // The live service must be bound before setup, because setup runs the activity through
        // create, start and resume.
        MainScreens.bindLiveService();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** The messages tab of the main screen, shown by its tab button once the login's public channels exist. */
    static View messagesTab(MainActivity main) {
        // The gift channel pref is filled only once the login's public channels exist, and the tab
        // is opened only after that.
        TestBackend.await(() -> !AppPrefs.INSTANCE.getGiftChannel().isEmpty());
        main.findViewById(R.id.message).performClick();
        ShadowLooper.idleMainLooper();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Only a list fragment that already has its view counts, so a fragment still being
            // attached is skipped.
            if (fragment instanceof GroupChannelListFragment && fragment.getView() != null) return fragment.getView();
        }
        throw new AssertionError("the messages tab is not shown");
    }

    /** Lays the list out on a phone-sized screen so that its rows are bound. */
    static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /** The view of the row at position, after a layout. */
    static View row(RecyclerView list, int position) {
        // The first layout creates the rows, the scroll is applied at the second layout, and only
        // then is a holder for the position bound.
        layout(list);
        list.scrollToPosition(position);
        layout(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) throw new AssertionError("no row " + position + " of " + list.getAdapter().getItemCount());
        return holder.itemView;
    }

    /** Taps a row where a finger would: the swipe list wraps each row, and the row inside takes the tap. */
    static void tap(View row) {
        if (!clickInside(row)) throw new AssertionError("nothing takes the tap");
    }

    private static boolean clickInside(View view) {
        // The search is depth first: the first view with a click listener takes the tap and its
        // performClick result is returned, even if that view is the wrapper itself.
        if (view.hasOnClickListeners()) return view.performClick();
        if (!(view instanceof ViewGroup)) return false;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            if (clickInside(((ViewGroup) view).getChildAt(i))) return true;
        }
        return false;
    }
}
