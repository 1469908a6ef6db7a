/*
 * Drives the my-videos screen against the seeded backend: listing and paging, deleting a clip
 * (refused and concurrent), the add tile starting the recorder, and the full record, release,
 * upload and list path. Each test signs in, opens the me tab and follows its video row through
 * MeScreens. Because lists load asynchronously, tests wait on the adapter's item count before
 * reading rows. Position 0 is always the add tile, so clip rows start at 1. Direct backend posts
 * cross-check what the screens show. The last test feeds HomeFragment.UploadHandler messages for a
 * tab that is not attached.
 */
package com.caldatia.funny.caldatia.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.caldatia.funny.caldatia.TestBackend;
import com.caldatia.funny.caldatia.account.AppConfig;
import com.caldatia.funny.caldatia.module.main.activity.MainActivity;
import com.caldatia.funny.caldatia.module.main.fragment.HomeFragment;
import com.caldatia.funny.caldatia.module.me.activity.ReleaseVideoActivity;
import com.caldatia.funny.caldatia.util.FileInfoUtil;
import com.caldatia.funny.caldatia.widget.camera_view.JCameraView;
import com.google.gson.JsonObject;
import com.caldatia.funny.caldatia.module.live.activity.VideoRecordActivity;
import com.caldatia.funny.caldatia.module.me.activity.MyVideoActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.shinelive.echat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import backend.Backend;

/** Job 2: my videos, their pages, deleting one, and the add tile opening the recorder. */
@RunWith(RobolectricTestRunner.class)
public class MyVideosTest {
    /**
     * Starts at 1 to skip the titleless add tile, and appends '|' after every title. Four clips
     * give "a|b|c|d|", and a list holding only the tile gives "". MeScreens.row may force a layout
     * to reach lower rows.
     */
    static String titles(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            out.append(((TextView) MeScreens.row(list, i).findViewById(R.id.tv_videoTitle)).getText()).append('|');
        }
        return out.toString();
    }

    @Test
    public void pagesDeleteOneAndAddTileOpensRecorder() {
        Backend backend = MeScreens.signedIn(1003);
        FragmentActivity host = MeScreens.profile("Carol");
        MyVideoActivity videos = MeScreens.openRow(host, R.id.ly_video, MyVideoActivity.class);

        // findMyVideo: the add tile, then Carol's clips, newest first, the one under review marked.
        RecyclerView list = videos.findViewById(R.id.videoRecyclerView);
        // Five items are the add tile plus four clips.
        TestBackend.await(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("New routine (under review)|Mountain sunrise|Stage rehearsal|Morning dance|", titles(list));
        // Positions 1 to 4 follow the newest-first order asserted above, so position 2 is
        // "Mountain sunrise" and position 4 is "Morning dance".
        assertEquals(View.VISIBLE, MeScreens.row(list, 1).findViewById(R.id.tv_review).getVisibility());
        assertEquals(View.VISIBLE, MeScreens.row(list, 2).findViewById(R.id.ly_gold).getVisibility());
        assertEquals("5.0", ((TextView) MeScreens.row(list, 2).findViewById(R.id.tv_gold)).getText().toString());
        assertEquals(View.VISIBLE, MeScreens.row(list, 4).findViewById(R.id.tv_free).getVisibility());
        // The second page is empty: loading more stops and keeps the rows.
        SmartRefreshLayout refresh = videos.findViewById(R.id.mSmartRefreshLayout);
        // autoLoadMore returns true when it starts a load. After the empty page it returns false,
        // showing the list stopped offering more.
        assertTrue(refresh.autoLoadMore());
        // Waits for the page request to finish before counting rows.
        TestBackend.await(() -> !refresh.isLoading());
        assertEquals(5, list.getAdapter().getItemCount());
        assertFalse(refresh.autoLoadMore());

        // Deleting "Mountain sunrise" asks deleteVideo and drops its row.
        MeScreens.row(list, 2).findViewById(R.id.img_close).performClick();
        // The close tap's confirmation is the most recently shown dialog.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_confirm).performClick();
        // The count drops only after deleteVideo answers, so the wait also covers the round trip.
        TestBackend.await(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("New routine (under review)|Stage rehearsal|Morning dance|", titles(list));
        // Page 1 with 15 per page now holds three clips on the server, matching the three rows
        // left.
        assertEquals(3, MeScreens.post(backend, "keyword", "findMyVideo", "userId", "1003", "page", "1", "number", "15")
                .getAsJsonArray("data").size());

        // The add tile opens the recorder for result, for a clip without the audio-first mode.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MeScreens.row(list, 0).findViewById(R.id.ly_add).performClick();
        // The request code must equal the recorder's own, or the recorded clip would not come back
        // to MyVideoActivity's result handling.
        ShadowActivity.IntentForResult record = Shadows.shadowOf(videos).getNextStartedActivityForResult();
        assertEquals(VideoRecordActivity.class.getName(), record.intent.getComponent().getClassName());
        assertEquals(VideoRecordActivity.Companion.getRequestCode(), record.requestCode);
        // The default of true means a missing extra fails; only an explicit false passes.
        assertFalse(record.intent.getBooleanExtra("recordFirstAudio", true));
    }

    @Test
    public void deleteRefusedKeepsTheRow() {
        Backend backend = MeScreens.signedIn(1003);
        MyVideoActivity videos = MeScreens.openRow(MeScreens.profile("Carol"), R.id.ly_video, MyVideoActivity.class);
        RecyclerView list = videos.findViewById(R.id.videoRecyclerView);
        TestBackend.await(() -> list.getAdapter().getItemCount() == 5);

        // "Mountain sunrise" was deleted on another device: deleteVideo refuses, the row stays.
        MeScreens.post(backend, "keyword", "deleteVideo", "userId", "1003", "id", "2006");
        MeScreens.row(list, 2).findViewById(R.id.img_close).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // The refusal arrives asynchronously, so the wait is for its toast. The list must still
        // hold all four titles afterwards.
        TestBackend.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(videos.getString(R.string.delete_failed), ShadowToast.getTextOfLatestToast());
        assertEquals("New routine (under review)|Mountain sunrise|Stage rehearsal|Morning dance|", titles(list));
    }

    @Test
    public void twoDeletesInFlightEachDropTheirOwnRow() {
        Backend backend = MeScreens.signedIn(1003);
        MyVideoActivity videos = MeScreens.openRow(MeScreens.profile("Carol"), R.id.ly_video, MyVideoActivity.class);
        RecyclerView list = videos.findViewById(R.id.videoRecyclerView);
        TestBackend.await(() -> list.getAdapter().getItemCount() == 5);

        // "Mountain sunrise" and then "Stage rehearsal" are confirmed before either answer arrives.
        for (int row : new int[] {2, 3}) {
            MeScreens.row(list, row).findViewById(R.id.img_close).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        }
        // Three items means both replies were applied. The title check shows each reply removed
        // its own clip even though the positions shifted in between.
        TestBackend.await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("New routine (under review)|Morning dance|", titles(list));

        // The last row, bound at 4 before the deletes, now reports its place 2.
        MeScreens.row(list, 2).performClick();
        // The default of -1 makes a missing extra fail. Expecting 2 means the click reads its
        // row's current adapter position, not the one captured at binding.
        assertEquals(2, Shadows.shadowOf(videos).getNextStartedActivityForResult().intent.getIntExtra("position", -1));
    }

    /** Job 3: a clip recorded from the add tile is released, uploaded by the home tab and listed. */
    @Test
    public void recordReleaseUploadAndListTheClip() throws IOException {
        // User 1001 starts with no clips, which the count of 1 (the add tile alone) below
        // confirms.
        Backend backend = MeScreens.signedIn(1001);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FragmentActivity host = MeScreens.profile("Alice");
        MyVideoActivity videos = MeScreens.openRow(host, R.id.ly_video, MyVideoActivity.class);
        RecyclerView list = videos.findViewById(R.id.videoRecyclerView);
        TestBackend.await(() -> list.getAdapter().getItemCount() == 1);
        MeScreens.row(list, 0).findViewById(R.id.ly_add).performClick();
        VideoRecordActivity recorder = MeScreens.open(Shadows.shadowOf(videos).getNextStartedActivityForResult().intent,
                VideoRecordActivity.class);
        JCameraView camera = recorder.findViewById(R.id.cameraview);

        // The chooser: a picked file goes to the release screen without a thumbnail (it makes its own).
        File picked = new File(FileInfoUtil.getDirectory(), "picked.mp4");
        Files.write(picked.toPath(), new byte[] {1, 2, 3});
        button(camera, "Files").performClick();
        ShadowActivity.IntentForResult choose = Shadows.shadowOf(recorder).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, choose.intent.getAction());
        // receiveResult delivers the chooser's answer to onActivityResult as a file URI.
        Shadows.shadowOf(recorder).receiveResult(choose.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent chosen = Shadows.shadowOf(recorder).getNextStartedActivity();
        assertEquals(picked.getAbsolutePath(), chosen.getStringExtra("videoPath"));
        assertNull(chosen.getStringExtra("videoImage"));
        // A chooser that answers OK without a file says that none was picked.
        button(camera, "Files").performClick();
        choose = Shadows.shadowOf(recorder).getNextStartedActivityForResult();
        // RESULT_OK with an intent that carries no data URI.
        Shadows.shadowOf(recorder).receiveResult(choose.intent, Activity.RESULT_OK, new Intent());
        assertEquals(recorder.getString(R.string.unselected_file), ShadowToast.getTextOfLatestToast());
        // The last screen started is still the chooser, not the release screen.
        assertEquals(Intent.ACTION_CHOOSER, Shadows.shadowOf(recorder).getNextStartedActivity().getAction());

        // Recording: the record button twice; the camera's listener hands the clip and its first frame on.
        File thumbnail = new File(FileInfoUtil.getDirectory(), "crop_head.jpg");
        // Deleted first, so isFile() afterwards proves the recording step wrote it.
        thumbnail.delete();
        // The record control is found by its content description, like the other camera buttons.
        View record = MeScreens.find(camera, View.class).stream().filter(v -> "Record".equals(v.getContentDescription())).findFirst().get();
        record.performClick();
        // Between start and stop the record file gets 4096 bytes. The same length is checked on
        // the uploaded clip at the end.
        Files.write(FileInfoUtil.getRecordFile().toPath(), new byte[4096]);
        record.performClick();
        button(camera, "Use video").performClick();
        Intent release = Shadows.shadowOf(recorder).getNextStartedActivity();
        assertEquals(FileInfoUtil.getRecordFile().getAbsolutePath(), release.getStringExtra("videoPath"));
        assertTrue(thumbnail.isFile());
        // The release screen's image view must hold a drawable, so the thumbnail reached it.
        ReleaseVideoActivity releasing = MeScreens.open(release, ReleaseVideoActivity.class);
        assertTrue(((ImageView) releasing.findViewById(R.id.video_img)).getDrawable() != null);
        ((EditText) releasing.findViewById(R.id.video_desc)).setText("My first clip");
        releasing.findViewById(R.id.release).performClick();

        // The home tab uploads the pending clip with its progress, then hides the row.
        MainActivity main = MeScreens.main(Shadows.shadowOf(releasing).getNextStartedActivity());
        View upload = main.findViewById(R.id.ll_upload);
        // The upload row becomes visible first; an empty pending list then means the upload
        // finished.
        TestBackend.await(() -> upload.getVisibility() == View.VISIBLE);
        TestBackend.await(() -> AppConfig.INSTANCE.getPendingUploads().isEmpty());
        // Advances the main looper's clock by 1100 ms so delayed hiding runs. The row must end up
        // gone with the progress at 100.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(View.GONE, upload.getVisibility());
        assertEquals(100, ((ProgressBar) main.findViewById(R.id.progress)).getProgress());

        // My videos lists it, under review.
        MyVideoActivity again = MeScreens.openRow(host, R.id.ly_video, MyVideoActivity.class);
        RecyclerView mine = again.findViewById(R.id.videoRecyclerView);
        // Two items are the add tile plus the new clip.
        TestBackend.await(() -> mine.getAdapter().getItemCount() == 2);
        assertEquals("My first clip|", titles(mine));
        assertEquals(View.VISIBLE, MeScreens.row(mine, 1).findViewById(R.id.tv_review).getVisibility());
        // The request has no page fields, and the first entry is the only clip this user has.
        JsonObject clip = MeScreens.post(backend, "keyword", "findMyVideo", "userId", "1001").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(4096, MeScreens.download(clip.get("video_url").getAsString()).length);
        assertTrue(MeScreens.download(clip.get("img_url").getAsString()).length > 0);
    }

    @Test
    public void uploadNewsForAHomeTabThatIsGoneIsDropped() {
        // The home tab's handler still holds a tab that left its screen: progress, done and failed are all dropped.
        HomeFragment.UploadHandler handler = new HomeFragment.UploadHandler(new HomeFragment());
        // Messages 1 to 3 go straight to handleMessage on a HomeFragment that was never attached.
        // The test passes when none of them throws.
        for (int what = 1; what <= 3; what++) {
            handler.handleMessage(Message.obtain(handler, what));
        }
    }

    private static View button(JCameraView camera, String description) {
        // A null description is compared as "", so undescribed views never match. get() throws if
        // no view matches, and the first match in depth-first order wins.
        return MeScreens.find(camera, View.class).stream().filter(v -> description.contentEquals(v.getContentDescription() == null ? "" : v.getContentDescription())).findFirst().get();
    }
}
