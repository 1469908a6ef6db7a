/*
 * Drives the notice screen for user 1002's gift, like and comment channels under Robolectric.
 * noticeChannel creates each channel under a url made from the user id and the localized names,
 * and member 1003 then posts notices into it, each with a clip payload and a custom type. open()
 * posts the channel as a sticky event and builds the screen from the intent its start helper
 * makes. shown() reads a row's nickname, message and two time fields, writing "-" for a hidden
 * field, so an assertion also pins which time field a notice type uses. Gifts show the first time
 * field; likes and comments show the second.
 */
package com.caldatia.funny.caldatia.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBird;
import com.sendbird.android.UserMessage;
import com.caldatia.funny.caldatia.TestBackend;
import com.caldatia.funny.caldatia.module.messages.activitys.PublicGroupChannelMessageActivity;
import com.caldatia.funny.caldatia.util.TimeFormatter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.shinelive.echat.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Job 3: the gift, like and comment notices of the user's clips, each in its public channel. */
@RunWith(RobolectricTestRunner.class)
public class PublicChannelsTest {
    /**
     * Payload shared by like and comment notices: the clip id and its image. The gift notice sends
     * the same fields plus a gift image and the clip owner's id.
     */
    private static final String CLIP = "{\"videoId\":2003,\"videoImg\":\"http://127.0.0.1:9/clip-2003.png\"}";

    @After
    public void tearDown() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** Opens a notice channel as the messages tab does: the channel as a sticky event, then the screen's own intent. */
    private static ActivityController<PublicGroupChannelMessageActivity> open(GroupChannel channel) {
        EventBus.getDefault().postSticky(channel);
        // The channel's name becomes the screen title passed to the start helper.
        return Robolectric.buildActivity(PublicGroupChannelMessageActivity.class, intentFor(channel.getName())).setup().visible();
    }

    /** The screen's own intent, as the messages tab starts it. */
    private static Intent intentFor(String title) {
        Activity tab = Robolectric.buildActivity(Activity.class).setup().get();
        PublicGroupChannelMessageActivity.Companion.start(tab, title);
        return Shadows.shadowOf(tab).getNextStartedActivity();
    }

    private static List<String> shown(View row) {
        return Arrays.asList(text(row, R.id.tv_nickname), text(row, R.id.message), text(row, R.id.time1), text(row, R.id.time2));
    }

    private static String text(View row, int id) {
        TextView view = row.findViewById(id);
        // Hidden views read as "-", so a hidden field can be told apart from a shown but empty
        // one.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "-";
    }

    /** A public notice channel of user 1002, made as the login makes it: id_Name_Channel, named and typed by the name. */
    private static GroupChannel noticeChannel(int name) {
        String label = RuntimeEnvironment.getApplication().getString(name);
        // With label L and channel string C, the url is "1002_L_C".
        String url = "1002_" + label + "_" + RuntimeEnvironment.getApplication().getString(R.string.channel);
        return ChatScreens.create(Collections.singletonList("1002"), url, label, true, false);
    }

    private static RecyclerView notices(ActivityController<PublicGroupChannelMessageActivity> screen, int count) {
        RecyclerView list = screen.get().findViewById(R.id.recyclerView);
        // Returns only once the adapter holds exactly count rows, so a later check reads a settled
        // list.
        TestBackend.await(() -> list.getAdapter().getItemCount() == count);
        return list;
    }

    @Test
    public void giftLikeAndCommentNoticesShowWhoWhatTheClipAndWhen() {
        ChatScreens.signedIn(1002);
        ChatScreens.connect();
        // Bob's notice channels, as his login makes them; Carol watches his clip 2003.
        GroupChannel gifts = noticeChannel(R.string.gift);
        GroupChannel likes = noticeChannel(R.string.like);
        GroupChannel comments = noticeChannel(R.string.comment);
        ChatScreens.profileOf("1003", "Carol", "http://127.0.0.1:9/carol.png");
        String tip = RuntimeEnvironment.getApplication().getString(R.string.send_gift_message_tip);
        UserMessage gift = SendBird.sendUserMessageAs("1003", gifts.getUrl(), tip, "{\"videoId\":2003,\"videoImg\":\"http://127.0.0.1:9/clip-2003.png\","
                + "\"giftUrl\":\"http://127.0.0.1:9/rose.png\",\"videoUserId\":1002}", "Gift");
        String liked = RuntimeEnvironment.getApplication().getString(R.string.like_your_short_video);
        UserMessage like = SendBird.sendUserMessageAs("1003", likes.getUrl(), liked, CLIP, "Like");
        UserMessage comment = SendBird.sendUserMessageAs("1003", comments.getUrl(), "Nice harbour!", CLIP, "Comment");

        ActivityController<PublicGroupChannelMessageActivity> giftScreen = open(gifts);
        // The title is the channel's name, which is the localized gift label used to build the
        // channel.
        assertEquals("Gift", ((TextView) giftScreen.get().findViewById(R.id.title)).getText().toString());
        View giftRow = ChatScreens.row(notices(giftScreen, 1), 0);
        // The gift row fills time1 and leaves time2 hidden.
        assertEquals(Arrays.asList("Carol", tip, TimeFormatter.formatTimestamp(gift.getCreatedAt()), "-"), shown(giftRow));
        assertEquals(View.VISIBLE, giftRow.findViewById(R.id.gift_img).getVisibility());
        assertNotNull(((ImageView) giftRow.findViewById(R.id.gift_img)).getDrawable());
        assertNotNull(((ImageView) giftRow.findViewById(R.id.video_img)).getDrawable());
        assertNotNull(((ImageView) giftRow.findViewById(R.id.head)).getDrawable());
        giftScreen.pause().stop().destroy();

        ActivityController<PublicGroupChannelMessageActivity> likeScreen = open(likes);
        View likeRow = ChatScreens.row(notices(likeScreen, 1), 0);
        // A like fills time2 instead, and its gift image is GONE rather than merely empty.
        assertEquals(Arrays.asList("Carol", liked, "-", TimeFormatter.formatTimestamp(like.getCreatedAt())), shown(likeRow));
        assertEquals(View.GONE, likeRow.findViewById(R.id.gift_img).getVisibility());
        assertNotNull(((ImageView) likeRow.findViewById(R.id.video_img)).getDrawable());
        likeScreen.pause().stop().destroy();

        ActivityController<PublicGroupChannelMessageActivity> commentScreen = open(comments);
        RecyclerView commentList = notices(commentScreen, 1);
        assertEquals(Arrays.asList("Carol", "Nice harbour!", "-", TimeFormatter.formatTimestamp(comment.getCreatedAt())),
                shown(ChatScreens.row(commentList, 0)));
        // A comment made while the channel is open comes in at the top.
        ChatScreens.profileOf("1004", "Dave", null);
        SendBird.sendUserMessageAs("1004", comments.getUrl(), "Where is this?", CLIP, "Comment");
        // The notice arrives while the screen is open and is added without a reload, at the top as
        // the newest.
        TestBackend.await(() -> commentList.getAdapter().getItemCount() == 2);
        assertEquals("Dave", text(ChatScreens.row(commentList, 0), R.id.tv_nickname));
    }

    @Test
    public void aClosedNoticeScreenLeavesLaterNoticesUnread() {
        ChatScreens.signedIn(1002);
        ChatScreens.connect();
        GroupChannel comments = noticeChannel(R.string.comment);
        // The screen is fully destroyed before the notice arrives.
        open(comments).pause().stop().destroy();
        SendBird.sendUserMessageAs("1003", comments.getUrl(), "Nice harbour!", CLIP, "Comment");
        ShadowLooper.idleMainLooper();
        // Nothing on screen marks the later notice read, so it counts as unread.
        assertEquals(1, comments.getUnreadMessageCount());
    }

    @Test
    public void aLoadMoreDuringTheFirstLoadShowsEachNoticeOnceAndAPullWithNoChannelStops() {
        ChatScreens.signedIn(1002);
        ChatScreens.connect();
        GroupChannel likes = noticeChannel(R.string.like);
        for (int i = 0; i < 3; i++) SendBird.sendUserMessageAs("1003", likes.getUrl(), "liked " + i, CLIP, "Like");
        EventBus.getDefault().postSticky(likes);
        ActivityController<PublicGroupChannelMessageActivity> screen =
                Robolectric.buildActivity(PublicGroupChannelMessageActivity.class, intentFor("Like")).create().start();
        // The user pulls for more while the first page is on its way.
        assertTrue(((SmartRefreshLayout) screen.get().findViewById(R.id.smartRefreshLayout)).autoLoadMore());
        screen.resume().visible();
        ShadowLooper.idleMainLooper();
        RecyclerView list = screen.get().findViewById(R.id.recyclerView);
        // Exactly three rows, so the load-more issued during the first load added no second copy
        // of any notice.
        assertEquals(3, list.getAdapter().getItemCount());
        // The newest notice, "liked 2", is on top.
        assertEquals("liked 2", text(ChatScreens.row(list, 0), R.id.message));

        // Opened with no channel posted, a pull stops its spinner instead of ending the app.
        EventBus.getDefault().removeAllStickyEvents();
        PublicGroupChannelMessageActivity empty =
                Robolectric.buildActivity(PublicGroupChannelMessageActivity.class, intentFor("Like")).setup().visible().get();
        SmartRefreshLayout refresh = empty.findViewById(R.id.smartRefreshLayout);
        assertTrue(refresh.autoRefresh());
        ShadowLooper.idleMainLooper();
        // With no channel to load, the pull still ends its refresh after the looper runs.
        assertFalse(refresh.isRefreshing());
    }
}
