/*
 * Tests user 1001's watch history under Robolectric: rows built from findWatchHistory, paging with
 * SmartRefreshLayout, a tap that asks playVideo before opening the clip for result, and the row
 * updated from the clip the preview hands back. The history itself is created by posting playVideo
 * to the backend before the screen opens, so the order of those posts decides the row order. A
 * second test removes clips while they are listed and checks how a refused play and an empty first
 * page are handled.
 */
package com.caldatia.funny.caldatia.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.caldatia.funny.caldatia.TestBackend;
import com.caldatia.funny.caldatia.module.live.activity.UserPreviewActivity;
import com.caldatia.funny.caldatia.module.main.model.VideoInfo;
import com.caldatia.funny.caldatia.module.me.activity.WatchHistoryActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.shinelive.echat.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.Backend;

/** Job 4: the watch history's pages, a tap opening the clip, and the row updated on the way back. */
@RunWith(RobolectricTestRunner.class)
public class WatchHistoryTest {
    @Test
    public void pagesOpenClipAndBackCountsTheView() {
        Backend backend = MeScreens.signedIn(1001);
        // Alice watched "Harbour walk" and then "Morning dance" elsewhere in the app.
        MeScreens.post(backend, "keyword", "playVideo", "userId", "1001", "id", "2003");
        MeScreens.post(backend, "keyword", "playVideo", "userId", "1001", "id", "2002");
        MeScreens.ownerChannels(1002);
        FragmentActivity host = MeScreens.profile("Alice");
        WatchHistoryActivity history = MeScreens.openRow(host, R.id.ly_history, WatchHistoryActivity.class);

        // findWatchHistory: the latest first; title, uploader, likes, views.
        RecyclerView list = history.findViewById(R.id.rlvVideoHistory);
        TestBackend.await(() -> list.getAdapter().getItemCount() == 2);
        // The texts of a row are, in order, title, uploader, likes and views.
        assertEquals(Arrays.asList("Morning dance", "Carol", "9", "41"), MeScreens.texts(MeScreens.row(list, 0)));
        assertEquals(Arrays.asList("Harbour walk", "Bob", "1", "8"), MeScreens.texts(MeScreens.row(list, 1)));
        // The next page is empty: loading more stops there and keeps the rows.
        SmartRefreshLayout refresh = history.findViewById(R.id.smartRefreshLayout);
        // Starting a load-more returns true; the second page is empty, so the rows stay at 2 and a
        // further load-more is refused.
        assertTrue(refresh.autoLoadMore());
        TestBackend.await(() -> !refresh.isLoading());
        assertEquals(2, list.getAdapter().getItemCount());
        assertFalse(refresh.autoLoadMore());

        // A tap asks playVideo and opens the clip for result.
        MeScreens.row(list, 1).performClick();
        // The clip opens only after the playVideo answer returns, so the start is awaited rather
        // than read at once.
        TestBackend.await(() -> Shadows.shadowOf(history).peekNextStartedActivity() != null);
        Intent start = Shadows.shadowOf(history).getNextStartedActivity();
        // The extra named "videoUrl" holds the whole VideoInfo, which carries the clip id and its
        // owner.
        VideoInfo clip = start.getParcelableExtra("videoUrl");
        assertEquals(2003, clip.getVideoId());
        assertEquals(1002, clip.getUserId());
        UserPreviewActivity preview = MeScreens.open(start, UserPreviewActivity.class);
        StandardGSYVideoPlayer player = preview.findViewById(R.id.video);
        assertTrue(player.getUrl(), player.getUrl().endsWith("/files/clip-2003.mp4"));
        TextView likes = preview.findViewById(R.id.zan);
        likes.performClick();
        // The like goes through the server, and the button turns selected only when that request
        // succeeds.
        TestBackend.await(likes::isSelected);

        // Back hands the clip to the history, whose row shows its new likes and one more view.
        preview.onBackPressed();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(preview).getResultCode());
        // Robolectric does not return the preview's result by itself, so the RESULT_OK intent with
        // the clip is handed to the history here.
        Shadows.shadowOf(history).receiveResult(start, Activity.RESULT_OK, Shadows.shadowOf(preview).getResultIntent());
        // Likes go from 1 to 2, and views go from 8 to 9 because of the playVideo sent by the tap.
        TestBackend.await(() -> MeScreens.texts(MeScreens.row(list, 1)).equals(Arrays.asList("Harbour walk", "Bob", "2", "9")));
    }

    @Test
    public void clipGoneMeanwhileToastsClosesTheLoadingAndLeavesOtherRowsOpen() {
        Backend backend = MeScreens.signedIn(1001);
        MeScreens.post(backend, "keyword", "playVideo", "userId", "1001", "id", "2003");
        MeScreens.post(backend, "keyword", "playVideo", "userId", "1001", "id", "2002");
        WatchHistoryActivity history = MeScreens.openRow(MeScreens.profile("Alice"), R.id.ly_history, WatchHistoryActivity.class);
        RecyclerView list = history.findViewById(R.id.rlvVideoHistory);
        TestBackend.await(() -> list.getAdapter().getItemCount() == 2);

        // Bob deletes "Harbour walk" while it is listed: playVideo refuses it.
        MeScreens.post(backend, "keyword", "deleteVideo", "userId", "1002", "id", "2003");
        MeScreens.row(list, 1).performClick();
        TestBackend.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(history.getString(R.string.network_or_service_error), ShadowToast.getTextOfLatestToast());
        // On the refusal, the loading dialog is closed, an error is toasted and nothing is
        // started.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(Shadows.shadowOf(history).getNextStartedActivity());

        // The request is over, so the next tap is taken.
        MeScreens.row(list, 0).performClick();
        TestBackend.await(() -> Shadows.shadowOf(history).peekNextStartedActivity() != null);
        assertEquals(2002, ((VideoInfo) Shadows.shadowOf(history).getNextStartedActivity().getParcelableExtra("videoUrl")).getVideoId());

        // Carol deletes "Morning dance" too: a refresh finds no first page and empties the list.
        MeScreens.post(backend, "keyword", "deleteVideo", "userId", "1003", "id", "2002");
        SmartRefreshLayout refresh = history.findViewById(R.id.smartRefreshLayout);
        // With both clips deleted, the refreshed first page is empty and the adapter is cleared to
        // 0 rather than keeping the old rows.
        assertTrue(refresh.autoRefresh());
        TestBackend.await(() -> !refresh.isRefreshing());
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
