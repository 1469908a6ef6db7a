/*
 * Tests the messages tab of user 1001's main screen under Robolectric: channel rows with name,
 * last message and unread count, 15 channels a page, a channel moved to the top by a new message,
 * and taps that open the private or public chat screen. Taps pass the channel as a sticky EventBus
 * event. Channels and messages are made through ChatScreens and SendBird before the main screen
 * starts, so the first load already sees them. The customer service channel is checked to be
 * created only when the user has none.
 */
package com.caldatia.funny.caldatia.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBird;
import com.caldatia.funny.caldatia.TestBackend;
import com.caldatia.funny.caldatia.module.main.activity.MainActivity;
import com.caldatia.funny.caldatia.module.messages.activitys.PrivateGroupChannelMessageActivity;
import com.caldatia.funny.caldatia.module.messages.activitys.PublicGroupChannelMessageActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.shinelive.echat.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The messages tab of the main screen: the user's chat channels, 15 a page. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTabTest {
    @Before
    public void setUp() {
        // Each test starts from a freshly signed-in 1001 with no channels posted.
        ChatScreens.signedIn(1001);
    }

    private static String text(View row, int id) {
        TextView view = row.findViewById(id);
        // A hidden view reads as "", so a row with no unread badge compares equal to an empty
        // string.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // ChatScreens.row scrolls to each position, so every row is read, not only those on
            // screen.
            names.add(text(ChatScreens.row(list, i), R.id.name));
        }
        return names;
    }

    @Test
    public void channelsComeInPagesMoveUpOnANewMessageAndATapReadsAndOpensThem() {
        ChatScreens.connect();
        List<GroupChannel> friends = new ArrayList<>();
        // Each friend gets a distinct channel with one message, so each of the 13 channels has one
        // unread message.
        for (int i = 1; i <= 13; i++) {
            String friend = String.valueOf(2000 + i);
            GroupChannel chat = ChatScreens.create(Collections.singletonList(friend), null, "Friend " + i, false, true);
            SendBird.sendUserMessageAs(friend, chat.getUrl(), "hi from " + i, null, null);
            friends.add(chat);
        }
        GroupChannel service = ChatScreens.create(Arrays.asList("1001", "CS_01"), null, "Customer service", false, true);
        SendBird.sendUserMessageAs("CS_01", service.getUrl(), "Welcome", null, null);

        ActivityController<MainActivity> main = ChatScreens.startMain();
        View tab = ChatScreens.messagesTab(main.get());
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        // 17 channels exist: the three public ones, customer service and 13 friends. The first
        // page holds 15, with the public channels first and then the rest by latest message, so
        // Friend 13 is at position 4.
        TestBackend.await(() -> list.getAdapter().getItemCount() == 15);
        View top = ChatScreens.row(list, 0);
        assertEquals("Comment", text(top, R.id.name));
        assertEquals("", text(top, R.id.unread));
        View service3 = ChatScreens.row(list, 3);
        assertEquals("Customer service", text(service3, R.id.name));
        assertEquals("Welcome", text(service3, R.id.message));
        View friend13 = ChatScreens.row(list, 4);
        assertEquals("Friend 13", text(friend13, R.id.name));
        assertEquals("hi from 13", text(friend13, R.id.message));
        assertEquals("1", text(friend13, R.id.unread));

        SmartRefreshLayout refresh = tab.findViewById(R.id.smartRefreshLayout);
        refresh.autoLoadMore();
        // The second page adds the remaining 2 channels, ending with Friend 1 at position 16.
        TestBackend.await(() -> list.getAdapter().getItemCount() == 17);
        assertEquals("Friend 1", text(ChatScreens.row(list, 16), R.id.name));
        refresh.autoLoadMore();
        // A third page finds nothing, so the count stays at 17.
        TestBackend.await(() -> !refresh.isLoading());
        assertEquals(17, list.getAdapter().getItemCount());

        GroupChannel friend1 = friends.get(0);
        SendBird.sendUserMessageAs("2001", friend1.getUrl(), "are you there?", null, null);
        // The new message moves Friend 1 to the top with 2 unread. The count stays at 17, which
        // shows the row was moved and not added again.
        TestBackend.await(() -> "Friend 1".equals(text(ChatScreens.row(list, 0), R.id.name)));
        assertEquals("are you there?", text(ChatScreens.row(list, 0), R.id.message));
        assertEquals("2", text(ChatScreens.row(list, 0), R.id.unread));
        assertEquals(17, list.getAdapter().getItemCount());

        ChatScreens.tap(ChatScreens.row(list, 0));
        Intent chat = Shadows.shadowOf(main.get()).getNextStartedActivity();
        assertEquals(PrivateGroupChannelMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("Friend 1", chat.getStringExtra("title"));
        // The chat screen reads its channel from the sticky event, so the exact channel instance
        // must be posted.
        assertSame(friend1, EventBus.getDefault().getStickyEvent(GroupChannel.class));
        // Resuming reloads only the first page, back to 15 rows, and Friend 1's unread count is
        // cleared because the tap read it.
        main.pause().resume();
        TestBackend.await(() -> list.getAdapter().getItemCount() == 15 && "Friend 1".equals(text(ChatScreens.row(list, 0), R.id.name)));
        assertEquals("", text(ChatScreens.row(list, 0), R.id.unread));

        // Gift's position is found by name, since the order has changed.
        int gift = names(list).indexOf("Gift");
        ChatScreens.tap(ChatScreens.row(list, gift));
        Intent notices = Shadows.shadowOf(main.get()).getNextStartedActivity();
        assertEquals(PublicGroupChannelMessageActivity.class.getName(), notices.getComponent().getClassName());
        assertEquals("Gift", notices.getStringExtra("title"));
        assertEquals("Gift", EventBus.getDefault().getStickyEvent(GroupChannel.class).getCustomType());
    }

    @Test
    public void theCustomerServiceChannelIsCreatedOnlyWhenMissing() {
        ActivityController<MainActivity> main = ChatScreens.startMain();
        View tab = ChatScreens.messagesTab(main.get());
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        // The user has no customer service channel at first, so the start creates one, giving the
        // three public channels plus it.
        TestBackend.await(() -> list.getAdapter().getItemCount() == 4);
        assertEquals(Arrays.asList("Comment", "Like", "Gift", "Customer service"), names(list));
        GroupChannel service = (GroupChannel) null;
        SmartRefreshLayout refresh = tab.findViewById(R.id.smartRefreshLayout);
        assertTrue(refresh.autoRefresh());
        // While the refresh waits for its list, none of the cleared rows is shown.
        for (int i = 0; i < 50 && !refresh.isRefreshing(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(refresh.isRefreshing());
        assertNull(list.findViewHolderForAdapterPosition(0));
        TestBackend.await(() -> "Customer service".equals(text(ChatScreens.row(list, 0), R.id.name)));
        // After the refresh, customer service comes first and there are still four names, so no
        // second customer service channel was created.
        assertEquals(Arrays.asList("Customer service", "Comment", "Like", "Gift"), names(list));
    }
}
