/*
 * Checks that tapping a home feed card opens the clip preview with that clip's intent extras, that
 * a like there is sent to the backend and shown, and that the result handed back on Back updates
 * the card in the feed. A second test checks paid cards: the card is refused with a toast when the
 * balance is below the price, and when it is enough, the price is charged once as the clip opens.
 * Each test signs in through MainScreens and reads the backend replacement's state to compare it
 * with what the screens show.
 */
package com.caldatia.funny.caldatia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.caldatia.funny.caldatia.TestBackend;
import com.caldatia.funny.caldatia.module.live.activity.UserPreviewActivity;
import com.caldatia.funny.caldatia.module.main.activity.MainActivity;
import com.caldatia.funny.caldatia.module.main.model.VideoInfo;
import com.shinelive.echat.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.Backend;

/** Job 3: a card of the home feed opens its clip, and the card is updated on the way back. */
@RunWith(RobolectricTestRunner.class)
public class ClipPreviewTest {
    @Test
    public void cardOpensClipAndBackShowsNewLikesAndOneMoreView() {
        MainScreens.signedIn(1001);
        // Sets up the owner channels of user 1002, whose clip the first test opens.
        MainScreens.ownerChannels(1002);
        MainActivity main = MainScreens.launch();
        RecyclerView grid = MainScreens.homeGrid(main);

        // The first free card, Bob's "Harbour walk" (clip 2003), is item 1 of the feed's list.
        MainScreens.row(grid, 2).performClick();
        // The card checks the clip with the backend before it starts the preview, so the intent
        // appears only after that answer.
        TestBackend.await(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
        Intent start = Shadows.shadowOf(main).getNextStartedActivity();
        VideoInfo clip = start.getParcelableExtra("videoUrl");
        assertEquals(2003, clip.getVideoId());
        assertEquals(1002, clip.getUserId());
        assertEquals(1, start.getIntExtra("position", -1));
        // Kept as a controller so the screen can be given a configuration change later on.
        ActivityController<UserPreviewActivity> screen = Robolectric.buildActivity(UserPreviewActivity.class, start).setup();
        UserPreviewActivity preview = screen.get();

        // The clip plays in video mode: the player has its URL, the panel its uploader and counts.
        StandardGSYVideoPlayer player = preview.findViewById(R.id.video);
        // The URL is also the assert's message, so a failure shows what the player was given.
        assertTrue(player.getUrl(), player.getUrl().endsWith("/files/clip-2003.mp4"));
        assertEquals("Bob", ((TextView) preview.findViewById(R.id.name)).getText().toString());
        assertEquals("Harbour walk", ((TextView) preview.findViewById(R.id.video_desc)).getText().toString());
        TextView likes = preview.findViewById(R.id.zan);
        assertEquals("1", likes.getText().toString());
        assertEquals("0", ((TextView) preview.findViewById(R.id.comment)).getText().toString());

        likes.performClick();
        // The like goes to the backend first; the button turns selected once the answer is in, and
        // only then is the count read, here 1 raised to 2.
        TestBackend.await(likes::isSelected);
        assertEquals("2", likes.getText().toString());

        // Full screen turns the screen; the clip and its counts stay in the same screen.
        player.getFullscreenButton().performClick();
        Configuration landscape = new Configuration(preview.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // preview still refers to the instance from before the change, and the check shows that
        // instance was not finished by the turn to landscape.
        screen.configurationChange(landscape);
        assertFalse(preview.isFinishing());

        // Back hands the clip to the feed, whose card shows the new likes and one more view.
        preview.onBackPressed();
        assertTrue(preview.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(preview).getResultCode());
        // Results are not passed between activities here, so the preview's result is delivered to
        // the main screen under the intent that started it.
        Shadows.shadowOf(main).receiveResult(start, Activity.RESULT_OK, Shadows.shadowOf(preview).getResultIntent());
        // The card's texts are title, uploader, likes and views. The likes match the 2 set in the
        // preview and the views read 8, one more than before the visit.
        TestBackend.await(() -> MainScreens.texts(MainScreens.row(grid, 2)).equals(Arrays.asList("Harbour walk", "Bob", "2", "8")));
    }

    @Test
    public void paidClipPlaysOnlyWithEnoughBalance() {
        Backend backend = MainScreens.signedIn(1001);
        MainActivity main = MainScreens.launch();
        RecyclerView grid = MainScreens.homeGrid(main);

        // "Behind the jokes" costs 150 and Alice has 100: playVideo answers 1007.
        View paid = MainScreens.row(grid, 6);
        assertEquals("Behind the jokes", ((TextView) paid.findViewById(R.id.explain)).getText().toString());
        paid.performClick();
        TestBackend.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(main.getString(R.string.balance_is_insufficient_please_recharge_first), ShadowToast.getTextOfLatestToast());
        // Null here means the refusal started no screen at all.
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());
        // A refused play leaves the balance of 100 untouched.
        assertEquals(100.0, backend.balance(1001), 0.001);

        // "Stage rehearsal" costs 20: it opens and the price is taken once.
        UserPreviewActivity preview = MainScreens.openCard(main, grid, 7);
        StandardGSYVideoPlayer player = preview.findViewById(R.id.video);
        assertTrue(player.getUrl().endsWith("/files/clip-2004.mp4"));
        // 100 less the price of 20 leaves 80; a second charge would show 60.
        assertEquals(80.0, backend.balance(1001), 0.001);
    }
}
