/*
 * Opens Bob's clip from the home feed as Alice and checks each action of its preview against both
 * the backend and Bob's chat channels: a like, paged comments and a new comment, a gift the
 * balance covers and one it doesn't, unfollow and follow, and share. Each test signs in and
 * creates Bob's channels with MainScreens.ownerChannels before the preview opens, then drives the
 * dialogs awaitDialog returns and reads the channels back through awaitMessages. post seeds
 * comments as another user by calling the backend over HTTP. The third test steps the preview
 * through stop and restart before commenting.
 */
package com.caldatia.funny.caldatia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldatia.funny.caldatia.TestBackend;
import com.caldatia.funny.caldatia.module.live.activity.UserPreviewActivity;
import com.caldatia.funny.caldatia.module.live.adapter.GiftPickerAdapter;
import com.caldatia.funny.caldatia.module.live.adapter.VideoCommentAdapter;
import com.caldatia.funny.caldatia.widget.giftlayout.periscope.FavorLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.shinelive.echat.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.Backend;

/** Job 4: Alice likes, comments, gifts, follows and shares on Bob's "Harbour walk" (clip 2003) in its preview. */
@RunWith(RobolectricTestRunner.class)
public class PreviewActionsTest {
    @Test
    public void likeAndCommentReachBackendAndChannels() throws Exception {
        Backend backend = MainScreens.signedIn(1001);
        // Sixteen comments from user 1003, one more than a page of fifteen, so the dialog needs a
        // load-more to show the oldest; each content is form-encoded.
        for (int i = 1; i <= 16; i++) {
            post(backend, "keyword=commentVideo&userId=1003&videoId=2003&content=" + URLEncoder.encode("Nice " + i, "UTF-8"));
        }
        // Bob's like, comment and gift channels exist before the preview opens, so its notices
        // have somewhere to go.
        MainScreens.ownerChannels(1002);
        UserPreviewActivity preview = openHarbourWalk();

        // Like: praiseVideo counts it, hearts rise and Bob's like channel gets the notice.
        TextView likes = preview.findViewById(R.id.zan);
        List<View> hearts = new ArrayList<>();
        ((FavorLayout) preview.findViewById(R.id.favor_layout)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                hearts.add(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        likes.performClick();
        TestBackend.await(likes::isSelected);
        // Harbour walk starts with one like (its card shows 1), so Alice's like makes it 2 on
        // screen and at the backend.
        assertEquals("2", likes.getText().toString());
        assertEquals(2, backend.likes(2003));
        assertEquals(1, hearts.size());
        // A second tap is refused on the device: a toast, and the count stays at 2.
        likes.performClick();
        assertEquals(preview.getString(R.string.do_not_repeat_like), ShadowToast.getTextOfLatestToast());
        assertEquals(2, backend.likes(2003));
        List<com.sendbird.android.UserMessage> liked = awaitMessages(MainScreens.channelUrl(1002, R.string.like), 1);
        assertEquals("Like", liked.get(0).getCustomType());
        assertEquals(2003, new JSONObject(liked.get(0).getData()).getInt("videoId"));

        // Comments: the dialog pages 15 at a time, newest first, and loads the 16th on load-more.
        preview.findViewById(R.id.comment).performClick();
        View dialog = awaitDialog().getWindow().getDecorView();
        TextView title = dialog.findViewById(R.id.title);
        // The title counts the comments loaded, not the server total: 15 after the first page.
        TestBackend.await(() -> "Comment(15)".equals(title.getText().toString()));
        RecyclerView list = MainScreens.list(dialog, VideoCommentAdapter.class);
        // Newest first, so row 0 is the last comment posted, "Nice 16".
        assertTrue(MainScreens.texts(MainScreens.row(list, 0)).contains("Nice 16"));
        assertTrue(((SmartRefreshLayout) dialog.findViewById(R.id.smartRefreshLayout)).autoLoadMore());
        TestBackend.await(() -> "Comment(16)".equals(title.getText().toString()));
        // After load-more all 16 are shown and the oldest, "Nice 1", is at row 15.
        assertTrue(MainScreens.texts(MainScreens.row(list, 15)).contains("Nice 1"));

        // A new comment is saved, listed, counted on the preview and posted on the comment channel.
        MainScreens.find(dialog, EditText.class).get(0).setText("  Lovely light  ");
        dialog.findViewById(R.id.commit).performClick();
        TestBackend.await(() -> "Comment(17)".equals(title.getText().toString()));
        // The preview's comment count goes from 16 to 17 with the new comment.
        assertEquals("17", ((TextView) preview.findViewById(R.id.comment)).getText().toString());
        List<com.sendbird.android.UserMessage> commented = awaitMessages(MainScreens.channelUrl(1002, R.string.comment), 1);
        assertEquals("Lovely light", commented.get(0).getMessage());
        assertEquals("Comment", commented.get(0).getCustomType());
        assertEquals(2003, new JSONObject(commented.get(0).getData()).getInt("videoId"));
        // The dialog closes itself after a commit.
        TestBackend.await(() -> !ShadowDialog.getLatestDialog().isShowing());

        // Opened again, the dialog reads the comment back from the server, first of 17.
        preview.findViewById(R.id.comment).performClick();
        TestBackend.await(() -> ShadowDialog.getLatestDialog().isShowing());
        View again = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Reopened, it loads one page of 15 again, with the new comment newest at row 0.
        TestBackend.await(() -> "Comment(15)".equals(((TextView) again.findViewById(R.id.title)).getText().toString()));
        assertTrue(MainScreens.texts(MainScreens.row(MainScreens.list(again, VideoCommentAdapter.class), 0)).contains("Lovely light"));
    }

    @Test
    public void giftFollowAndShare() throws Exception {
        Backend backend = MainScreens.signedIn(1001);
        MainScreens.ownerChannels(1002);
        UserPreviewActivity preview = openHarbourWalk();

        // Gift: the grid lists the gifts, a Heart (5 coins) takes the coins and the new balance shows.
        preview.findViewById(R.id.gift).performClick();
        View dialog = awaitDialog().getWindow().getDecorView();
        // Waits for the gift list to hold four gifts.
        TestBackend.await(() -> {
            RecyclerView grid = MainScreens.list(dialog, GiftPickerAdapter.class);
            return grid != null && grid.getAdapter().getItemCount() == 4;
        });
        TextView balance = dialog.findViewById(R.id.num);
        assertEquals("100.0 coins", balance.getText().toString());
        // A gift is picked through its row's content view; commit then sends it.
        MainScreens.rowWith(MainScreens.list(dialog, GiftPickerAdapter.class), "Heart").findViewById(R.id.content).performClick();
        dialog.findViewById(R.id.commit).performClick();
        TestBackend.await(() -> "95.0 coins".equals(balance.getText().toString()));
        // The Heart costs 5: Alice goes from 100 to 95, and Bob's score reads 205 afterwards.
        assertEquals(95.0, backend.balance(1001), 0.001);
        assertEquals(205.0, backend.score(1002), 0.001);
        List<com.sendbird.android.UserMessage> gifts = awaitMessages(MainScreens.channelUrl(1002, R.string.gift), 1);
        assertEquals("Gift", gifts.get(0).getCustomType());
        JSONObject data = new JSONObject(gifts.get(0).getData());
        assertEquals(2003, data.getInt("videoId"));
        assertEquals(1002, data.getInt("videoUserId"));
        // The gift notice carries the clip, its owner and the gift's image path.
        assertTrue(data.getString("giftUrl").endsWith("/files/gift-2.png"));

        // A Castle (100 coins) is more than the 95 left: refused at once, nothing is taken.
        MainScreens.rowWith(MainScreens.list(dialog, GiftPickerAdapter.class), "Castle").findViewById(R.id.content).performClick();
        dialog.findViewById(R.id.commit).performClick();
        // The toast shows straight after the tap, with no wait, and the balance stays at 95.
        assertEquals(preview.getString(R.string.the_balance_is_insufficient_please_recharge_it), ShadowToast.getTextOfLatestToast());
        assertEquals(95.0, backend.balance(1001), 0.001);
        dialog.findViewById(R.id.dissmiss).performClick();

        // Follow: Alice already follows Bob, so the first tap unfollows and the second follows again.
        ImageView add = preview.findViewById(R.id.add);
        // Selected means Alice follows Bob when the preview opens.
        assertTrue(add.isSelected());
        add.performClick();
        TestBackend.await(() -> !add.isSelected());
        // Unfollowing leaves Alice following no one; following again lists only Bob.
        assertEquals(Collections.emptyList(), backend.follows(1001));
        add.performClick();
        TestBackend.await(add::isSelected);
        assertEquals(Collections.singletonList(1002), backend.follows(1001));
        assertEquals(preview.getString(R.string.favorite_success), ShadowToast.getTextOfLatestToast());

        // Share: the clip's link goes to the Facebook share dialog, whose answer leaves the preview as it is.
        preview.findViewById(R.id.share).performClick();
        // Runs the looper once so the share and the dialog's answer are handled; the preview must
        // still be open.
        ShadowLooper.idleMainLooper();
        assertFalse(preview.isFinishing());
    }

    @Test
    public void aCommentAfterTheScreenStopsJoinsTheChannelAgain() {
        MainScreens.signedIn(1001);
        MainScreens.ownerChannels(1002);
        com.caldatia.funny.caldatia.module.main.activity.MainActivity main = MainScreens.launch();
        // Position 2 is Harbour walk, the first free card.
        MainScreens.row(MainScreens.homeGrid(main), 2).performClick();
        TestBackend.await(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
        // Built through a controller kept here so its lifecycle can be stepped below.
        ActivityController<UserPreviewActivity> screen = Robolectric.buildActivity(UserPreviewActivity.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup().visible();
        UserPreviewActivity preview = screen.get();
        preview.findViewById(R.id.comment).performClick();
        // The first comment dialog is closed unused.
        awaitDialog().findViewById(R.id.dismiss).performClick();

        // Left on stop, the comment channel is joined again by the next tap, so the comment reaches it.
        screen.pause().stop().restart().start().resume();
        preview.findViewById(R.id.comment).performClick();
        View dialog = awaitDialog().getWindow().getDecorView();
        MainScreens.find(dialog, EditText.class).get(0).setText("Back again");
        dialog.findViewById(R.id.commit).performClick();
        // The comment reaches Bob's comment channel only if the channel was joined again after the
        // stop.
        assertEquals("Back again", awaitMessages(MainScreens.channelUrl(1002, R.string.comment), 1).get(0).getMessage());
    }

    /** Opens the first free card of the home feed, Bob's "Harbour walk". */
    static UserPreviewActivity openHarbourWalk() {
        com.caldatia.funny.caldatia.module.main.activity.MainActivity main = MainScreens.launch();
        // Position 2 of the home grid is the first free card.
        return MainScreens.openCard(main, MainScreens.homeGrid(main), 2);
    }

    static Dialog awaitDialog() {
        // Both a dialog and its showing are awaited, since the latest dialog may be an earlier,
        // closed one.
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static List<com.sendbird.android.UserMessage> awaitMessages(String channelUrl, int count) {
        // messages reads the channel anew on each check; it is read once more to return the list.
        TestBackend.await(() -> MainScreens.messages(channelUrl).size() >= count);
        return MainScreens.messages(channelUrl);
    }

    /** Sends one form request to the backend replacement, as another user's app would. */
    private static void post(Backend backend, String form) throws Exception {
        // A form POST to the backend's base URL, made outside the app's own client.
        HttpURLConnection http = (HttpURLConnection) new URL(backend.baseUrl()).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The body is written and its stream closed before the response code is read.
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Any status but 200 fails the test; the response stream is then closed and the connection
        // dropped.
        assertEquals(200, http.getResponseCode());
        http.getInputStream().close();
        http.disconnect();
    }
}
