/*
 * Covers the Friends tab and the Profile tab against the backend replacement. The Friends tests
 * follow the list from its first page through load-more and refresh, toggle the follow button row
 * by row, and go from a row to a user's profile, that user's clip grid, a clip preview and a
 * private chat. Extra users, follows and deleted clips are made with post(), which sends form
 * requests straight to the backend, as another app would. The Profile test checks the account
 * figures and that each row starts its own screen.
 */
package com.caldatia.funny.caldatia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.caldatia.funny.caldatia.TestBackend;
import com.caldatia.funny.caldatia.module.home.adapter.VideoGridAdapter;
import com.caldatia.funny.caldatia.module.live.activity.UserPreviewActivity;
import com.caldatia.funny.caldatia.module.main.activity.MainActivity;
import com.caldatia.funny.caldatia.module.main.activity.OthersInformationActivity;
import com.caldatia.funny.caldatia.module.main.adapter.FavoriteAdapter;
import com.caldatia.funny.caldatia.module.main.model.VideoInfo;
import com.caldatia.funny.caldatia.module.me.activity.AccountActivity;
import com.caldatia.funny.caldatia.module.me.activity.BlacklistActivity;
import com.caldatia.funny.caldatia.module.me.activity.ChattingPriceActivity;
import com.caldatia.funny.caldatia.module.me.activity.LiveInfoActivity;
import com.caldatia.funny.caldatia.module.me.activity.MyVideoActivity;
import com.caldatia.funny.caldatia.module.me.activity.PersonalDetailsActivity;
import com.caldatia.funny.caldatia.module.me.activity.ScoreExchangeActivity;
import com.caldatia.funny.caldatia.module.me.activity.SettingActivity;
import com.caldatia.funny.caldatia.module.me.activity.WatchHistoryActivity;
import com.caldatia.funny.caldatia.module.messages.activitys.PrivateGroupChannelMessageActivity;
import com.caldatia.funny.caldatia.account.AppConfig;
import com.caldatia.funny.caldatia.module.me.api.MeApi;
import com.caldatia.funny.caldatia.net.ResultCallback;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.shinelive.echat.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

/** Jobs 6 and 7: the Friends tab with the profile of a followed user, and the Profile tab. */
@RunWith(RobolectricTestRunner.class)
public class FriendsAndProfileTest {
    /** Opens Bob's profile from the main screen. */
    private static OthersInformationActivity bobsProfile(MainActivity main) {
        // The companion start only records the intent on main, so the profile is built from the
        // next started intent.
        OthersInformationActivity.Companion.start(main, 1002);
        return MainScreens.open(Shadows.shadowOf(main).getNextStartedActivity(), OthersInformationActivity.class);
    }

    /** Shows the profile's clips and waits for the grid to hold count of them. */
    private static RecyclerView clips(OthersInformationActivity profile, int count) {
        View page = profile.getWindow().getDecorView();
        // The clips are shown only after the profile's video tab is clicked. The grid is then
        // found by its adapter class, because the page holds more than one list.
        profile.findViewById(R.id.video).performClick();
        TestBackend.await(() -> {
            RecyclerView grid = MainScreens.list(page, VideoGridAdapter.class);
            // A null grid means the clip page is not attached yet, so the wait goes on rather than
            // failing.
            return grid != null && grid.getAdapter().getItemCount() == count;
        });
        return MainScreens.list(page, VideoGridAdapter.class);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void friendsListsFollowsTogglesAndOpensTheirProfileVideosAndChat() {
        Backend backend = MainScreens.signedIn(1001);
        // Sticky events outlive a test, so an older chat channel is cleared here. The sticky
        // channel read after the private letter click is then this test's.
        EventBus.getDefault().removeAllStickyEvents();
        MainActivity main = MainScreens.launch();
        View root = main.getWindow().getDecorView();

        // followList: Alice follows Bob.
        main.findViewById(R.id.favorite).performClick();
        TestBackend.await(() -> {
            RecyclerView list = MainScreens.list(root, FavoriteAdapter.class);
            return list != null && list.getAdapter().getItemCount() == 1;
        });
        View bob = MainScreens.row(MainScreens.list(root, FavoriteAdapter.class), 0);
        assertEquals("Bob", text(bob, R.id.name));
        TextView follow = bob.findViewById(R.id.follow);
        assertEquals(main.getString(R.string.followed), follow.getText().toString());

        // The row's button flips with each answer: unfollow, follow, unfollow.
        follow.performClick();
        TestBackend.await(follow::isSelected);
        assertEquals(main.getString(R.string.follow_), follow.getText().toString());
        follow.performClick();
        TestBackend.await(() -> !follow.isSelected());
        assertEquals(main.getString(R.string.followed), follow.getText().toString());
        follow.performClick();
        TestBackend.await(follow::isSelected);
        // Three clicks go unfollow, follow, unfollow, so the backend ends with no follows for user
        // 1001.
        assertEquals(Arrays.asList(), backend.follows(1001));

        // The avatar opens Bob's profile: searchUserInfo fills details and tags, not followed any more.
        bob.findViewById(R.id.head).performClick();
        Intent start = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(1002, start.getIntExtra("userId", -1));
        OthersInformationActivity profile = MainScreens.open(start, OthersInformationActivity.class);
        View page = profile.getWindow().getDecorView();
        TestBackend.await(() -> text(page, R.id.tv_nickname).equals("Bob"));
        assertEquals("ID: 1002", text(page, R.id.user_id));
        // The price is the user's chat price with its unit, as the profile formats it.
        assertEquals("10.0 coins/min", text(page, R.id.price));
        assertEquals("3", text(page, R.id.star_range));
        View favorite = profile.findViewById(R.id.favorite);
        assertFalse(favorite.isSelected());
        // Reads every text under the profile's root view, so details and tags are checked wherever
        // they sit on the page.
        List<String> details = MainScreens.texts(profile.findViewById(R.id.age).getRootView());
        assertTrue(details.toString(), details.containsAll(Arrays.asList("27 years old", "180.0", "75.0", "Chat",
                "Sporty", "Travel", "Sports", "Cute", "Gentle")));

        // Follow there.
        favorite.performClick();
        TestBackend.await(favorite::isSelected);
        assertEquals(main.getString(R.string.favorite_success), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(1002), backend.follows(1001));

        // selVideoByUserId: Bob's clips, newest first; the paid one is refused, a free one opens the preview.
        RecyclerView grid = clips(profile, 3);
        assertTrue(MainScreens.texts(MainScreens.row(grid, 0)).contains("Behind the jokes"));
        // The follow toast above is still the latest one, so it is reset; otherwise the next wait
        // would pass at once.
        ShadowToast.reset();
        MainScreens.row(grid, 0).performClick();
        TestBackend.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(main.getString(R.string.balance_is_insufficient_please_recharge_first), ShadowToast.getTextOfLatestToast());
        // No started intent means the refused paid clip opened nothing.
        assertNull(Shadows.shadowOf(profile).getNextStartedActivity());
        MainScreens.row(grid, 1).performClick();
        TestBackend.await(() -> Shadows.shadowOf(profile).peekNextStartedActivity() != null);
        Intent play = Shadows.shadowOf(profile).getNextStartedActivity();
        assertEquals(UserPreviewActivity.class.getName(), play.getComponent().getClassName());
        VideoInfo clip = play.getParcelableExtra("videoUrl");
        assertEquals(2003, clip.getVideoId());
        // The free clip 2003 is grid row 1 and goes out with position 1, the same row index the
        // grid shows.
        assertEquals(1, play.getIntExtra("position", -1));

        // "Private letter": a chat channel of the two opens in the private chat screen.
        profile.findViewById(R.id.private_latter).performClick();
        TestBackend.await(() -> Shadows.shadowOf(profile).peekNextStartedActivity() != null);
        Intent chat = Shadows.shadowOf(profile).getNextStartedActivity();
        assertEquals(PrivateGroupChannelMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("Bob", chat.getStringExtra("title"));
        com.sendbird.android.GroupChannel channel = EventBus.getDefault().getStickyEvent(com.sendbird.android.GroupChannel.class);
        assertEquals("Alice and Bob chat", channel.getName());
        // The chat screen is built from the recorded intent and reads its title from the title
        // extra.
        PrivateGroupChannelMessageActivity screen = MainScreens.open(chat, PrivateGroupChannelMessageActivity.class);
        assertEquals("Bob", text(screen.getWindow().getDecorView(), R.id.title));
        ((TextView) screen.findViewById(R.id.edit_message)).setText("Hi Bob");
        screen.findViewById(R.id.send_message).performClick();
        // The sent message counts only once the chat service holds it for this channel's URL, so
        // the wait checks there and not the screen.
        TestBackend.await(() -> MainScreens.messages(channel.getUrl()).size() == 1);
        assertEquals("Hi Bob", MainScreens.messages(channel.getUrl()).get(0).getMessage());
    }

    @Test
    public void friendsTabOfAUserWhoFollowsNobodySaysSo() {
        MainScreens.signedIn(1002);
        MainActivity main = MainScreens.launch();
        main.findViewById(R.id.favorite).performClick();
        View root = main.getWindow().getDecorView();
        // The empty view belongs to the tab's fragment, so it may not be in the window yet; both
        // its presence and its visibility are awaited.
        TestBackend.await(() -> root.findViewById(R.id.frame_empty) != null
                && root.findViewById(R.id.frame_empty).getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.you_have_followed_at_anyont_yet), text(root, R.id.text_empty));
        assertEquals(0, MainScreens.list(root, FavoriteAdapter.class).getAdapter().getItemCount());
    }

    @Test
    public void friendsLoadMoreGoesOnPastTheSecondPage() throws Exception {
        // Alice follows Bob and 31 new Facebook users: pages of 15, 15 and 2.
        Backend backend = MainScreens.signedIn(1001);
        // Keeps the id of the last new user, who ends up in the last row.
        int last = 0;
        for (int i = 0; i < 31; i++) {
            // An app login with an unknown account makes a new user, and the id is read from the
            // reply's data.
            last = post(backend, "keyword=appLogin&userAccount=fb-pages-" + i).getAsJsonObject("data").get("userId").getAsInt();
            // fans_user_id is the follower and userId the one followed, so this makes user 1001
            // follow the new user.
            post(backend, "keyword=follow&status=1&fans_user_id=1001&userId=" + last);
        }
        MainActivity main = MainScreens.launch();
        main.findViewById(R.id.favorite).performClick();
        View root = main.getWindow().getDecorView();
        TestBackend.await(() -> {
            RecyclerView list = MainScreens.list(root, FavoriteAdapter.class);
            return list != null && list.getAdapter().getItemCount() == 15;
        });
        RecyclerView list = MainScreens.list(root, FavoriteAdapter.class);
        SmartRefreshLayout refresh = (SmartRefreshLayout) list.getParent();
        // 1 follow plus 31 new ones is 32, so after the first page of 15 load-more brings 30 and
        // then 32. The loop shows loading goes on past the second page.
        for (int count : new int[] {30, 32}) {
            assertTrue(refresh.autoLoadMore());
            // Waiting for loading to end as well as the count keeps the next autoLoadMore from
            // starting while one is still running.
            TestBackend.await(() -> !refresh.isLoading() && list.getAdapter().getItemCount() == count);
        }
        // Row 31 is the 32nd and last row, the user created last in the loop.
        assertEquals("Facebook user " + last, text(MainScreens.row(list, 31), R.id.name));
    }

    @Test
    public void anotherUsersVideosLoadPageAfterPageUntilAShortOne() {
        // Bob's three clips and fourteen more: pages of 15 and 2.
        Backend backend = MainScreens.signedIn(1001);
        for (int i = 0; i < 14; i++) {
            backend.addClip(1002, "Extra clip " + i);
        }
        MainActivity main = MainScreens.launch();
        RecyclerView grid = clips(bobsProfile(main), 15);
        SmartRefreshLayout refresh = (SmartRefreshLayout) grid.getParent();
        assertTrue(refresh.autoLoadMore());
        // 3 clips plus 14 is 17: a full page of 15, then a page of 2.
        TestBackend.await(() -> !refresh.isLoading() && grid.getAdapter().getItemCount() == 17);
        // After the short page, load-more is refused, so no third request is made.
        assertFalse(refresh.autoLoadMore());
    }

    @Test
    public void aReusedFriendRowUnfollowsItsNewUserAndARefreshFindingNobodyLeavesNoRow() throws Exception {
        Backend backend = MainScreens.signedIn(1001);
        // User 1001 already follows 1002; this adds 1003, so the list holds two rows.
        post(backend, "keyword=follow&status=1&fans_user_id=1001&userId=1003");
        MainActivity main = MainScreens.launch();
        main.findViewById(R.id.favorite).performClick();
        View root = main.getWindow().getDecorView();
        TestBackend.await(() -> {
            RecyclerView list = MainScreens.list(root, FavoriteAdapter.class);
            return list != null && list.getAdapter().getItemCount() == 2;
        });
        RecyclerView list = MainScreens.list(root, FavoriteAdapter.class);
        // Touches row 1 so both rows are bound before the holder of row 0 is taken. The view it
        // returns is not used.
        MainScreens.row(list, 1);
        // The holder is kept so it can be bound again to the other row below.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        TextView follow = holder.itemView.findViewById(R.id.follow);
        follow.performClick();
        TestBackend.await(follow::isSelected);
        // The unfollowed row's view is bound to the other followed user, as scrolling reuses it: a tap unfollows that user.
        list.getAdapter().bindViewHolder(holder, 1);
        // After rebinding, the button shows the new user as followed again, even though the same
        // view was just used to unfollow.
        assertEquals(main.getString(R.string.followed), follow.getText().toString());
        follow.performClick();
        TestBackend.await(follow::isSelected);
        assertEquals(Arrays.asList(), backend.follows(1001));

        // Following nobody now, a pull to refresh shows the empty view and no row.
        assertNotNull(list.findViewHolderForAdapterPosition(0));
        SmartRefreshLayout refresh = (SmartRefreshLayout) list.getParent();
        assertTrue(refresh.autoRefresh());
        TestBackend.await(() -> !refresh.isRefreshing());
        assertEquals(View.VISIBLE, root.findViewById(R.id.frame_empty).getVisibility());
        assertNull(list.findViewHolderForAdapterPosition(0));
    }

    @Test
    public void anotherUsersVideosGoWhenARefreshFindsNone() throws Exception {
        Backend backend = MainScreens.signedIn(1001);
        MainActivity main = MainScreens.launch();
        RecyclerView grid = clips(bobsProfile(main), 3);
        // Touches the last of the three rows so the grid has holders before the clips are deleted.
        MainScreens.row(grid, 2);
        // Deletes all three of the user's clips, so the refresh below finds none.
        for (int clip : new int[] {2001, 2003, 2005}) {
            post(backend, "keyword=deleteVideo&userId=1002&id=" + clip);
        }
        SmartRefreshLayout refresh = (SmartRefreshLayout) grid.getParent();
        assertTrue(refresh.autoRefresh());
        TestBackend.await(() -> !refresh.isRefreshing());
        assertEquals(0, grid.getAdapter().getItemCount());
        // The old holders must go as well as the count; a held row would mean the empty answer
        // left stale views.
        assertNull(grid.findViewHolderForAdapterPosition(0));
    }

    @Test
    public void profileShowsTheAccountAndEachRowOpensItsScreen() {
        MainScreens.signedIn(1003);
        MainActivity main = MainScreens.launch();
        // The account must be loaded before the rename, or the tab could read the user from before
        // the change.
        TestBackend.await(() -> AppConfig.INSTANCE.getUserInfo().getUserId() == 1003);
        // The tab reads personInfo when first shown: a name changed since the start shows.
        boolean[] renamed = new boolean[1];
        // Changes only the name and passes null for the other fields; the callback sets the flag
        // the wait below polls.
        MeApi.INSTANCE.updateProfile("Carol B", null, null, null, null, null, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean ok) {
                renamed[0] = true;
            }
        });
        TestBackend.await(() -> renamed[0]);
        main.findViewById(R.id.me).performClick();
        View root = main.getWindow().getDecorView();
        // The tab's views appear once it is attached. Both the new name and the clip count are
        // awaited, because the tab fills them from the server answer.
        TestBackend.await(() -> root.findViewById(R.id.tv_user_name) != null
                && "Carol B".equals(text(root, R.id.tv_user_name)) && "4".equals(text(root, R.id.tv_video_num)));
        assertEquals("1003", text(root, R.id.tv_user_id));
        assertEquals("5", text(root, R.id.tv_level));
        assertEquals("0", text(root, R.id.tv_watch_history_num));
        assertEquals("20.0", text(root, R.id.tv_chat_price));
        assertEquals("0.0", text(root, R.id.tv_gold_num));
        assertEquals("1200.0", text(root, R.id.tv_score));

        // rows and screens are paired by index, so the two arrays must stay the same length and in
        // the same order.
        int[] rows = {R.id.ly_detail, R.id.ly_video, R.id.ly_history, R.id.ly_chat_price, R.id.ly_account,
                R.id.ly_score, R.id.ly_live_info, R.id.ly_Blacklist, R.id.ly_setting};
        Class<?>[] screens = {PersonalDetailsActivity.class, MyVideoActivity.class, WatchHistoryActivity.class,
                ChattingPriceActivity.class, AccountActivity.class, ScoreExchangeActivity.class, LiveInfoActivity.class,
                BlacklistActivity.class, SettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            root.findViewById(rows[i]).performClick();
            // Each click is checked at once, so every row's start is popped before the next row is
            // clicked.
            Intent next = Shadows.shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
    }

    /** Sends one form request to the backend replacement, as another user's app would; returns its reply. */
    static JsonObject post(Backend backend, String form) throws Exception {
        // Posts to the backend's base URL directly, without the app's network code, so the change
        // is made as another user's app would make it.
        HttpURLConnection http = (HttpURLConnection) new URL(backend.baseUrl()).openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // For an error status getInputStream throws, failing the test there instead of returning a
        // reply.
        try (InputStream in = http.getInputStream()) {
            return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
        }
    }
}
