/*
 * Runs the live info application screen through its photo and video pickers against the test
 * backend. Each external screen it starts is answered through answer and AccountScreens.forResult,
 * which take starts off the activity's records in order. The first test picks and crops a photo,
 * records a video in VideoRecordActivity, and submits with progress. It then checks what the
 * server stored and walks the status and editor screens back to the application. The second test
 * checks that a document picked from the downloads provider by a raw path reaches the cropper as
 * that file's own uri.
 */
package com.caldatia.funny.caldatia.me;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;

import com.caldatia.funny.caldatia.TestBackend;
import com.caldatia.funny.caldatia.module.live.activity.VideoRecordActivity;
import com.caldatia.funny.caldatia.module.main.activity.MainActivity;
import com.caldatia.funny.caldatia.module.me.activity.AuthenticationActivity;
import com.caldatia.funny.caldatia.module.me.activity.LiveInfoActivity;
import com.caldatia.funny.caldatia.module.me.activity.LiveInfoModifyActivity;
import com.caldatia.funny.caldatia.module.me.activity.ReleaseVideoActivity;
import com.caldatia.funny.caldatia.module.me.api.MeApi;
import com.caldatia.funny.caldatia.module.me.model.VideoInfo;
import com.caldatia.funny.caldatia.net.Outcome;
import com.caldatia.funny.caldatia.util.FileInfoUtil;
import com.caldatia.funny.caldatia.util.FileUriHelper;
import com.shinelive.echat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Job 7: the live info application: a photo and a recorded video, uploaded with progress, then its status screens. */
@RunWith(RobolectricTestRunner.class)
public class LiveInfoTest {
    /** Answers a screen started for a result, as the picker or cropper would. */
    private static void answer(Activity caller, String classOrAction, Intent data) {
        // Waits for the matching start, dropping any earlier starts for a result.
        ShadowActivity.IntentForResult started = AccountScreens.forResult(caller, classOrAction);
        // The result is always RESULT_OK; data is whatever the caller passes, and null where the
        // app reads a file it chose itself.
        Shadows.shadowOf(caller).receiveResult(started.intent, Activity.RESULT_OK, data);
    }

    @Test
    public void photoAndVideoUploadWithProgressThenTheStatusScreens() throws Exception {
        MainActivity main = AccountScreens.profileOf(1001, "13800000001");
        LiveInfoActivity info = AccountScreens.row(main, R.id.ly_live_info, LiveInfoActivity.class);
        View submit = info.findViewById(R.id.btn_submit);

        // Photo: the album picked from the dialog, then cropped.
        File photo = new File(FileInfoUtil.basePath, "picked.jpg");
        Files.write(photo.toPath(), "photo".getBytes(StandardCharsets.UTF_8));
        info.findViewById(R.id.img_upload_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvAlbum).performClick();
        answer(info, Intent.ACTION_PICK, new Intent().setData(Uri.fromFile(photo)));
        // The crop answer carries no data and the app reads its crop file, so the cropped bytes
        // must be written before answering.
        Files.write(FileInfoUtil.getCropFile(info).toPath(), "cropped".getBytes(StandardCharsets.UTF_8));
        answer(info, "com.android.camera.action.CROP", null);
        assertEquals(View.VISIBLE, info.findViewById(R.id.img_photo).getVisibility());
        // Submit stays disabled until a video is present as well.
        assertFalse(submit.isEnabled());
        // The camera, chosen next, writes its own file and leaves the picked photo alone.
        info.findViewById(R.id.img_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvPhoto).performClick();
        // Only the requested output location is checked; the capture is left unanswered, so the
        // cropped photo stays the one submitted.
        Uri output = AccountScreens.forResult(info, MediaStore.ACTION_IMAGE_CAPTURE).intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("photoClip.jpg", output.getLastPathSegment());

        // Video: recorded in the recorder, whose "use video" hands the clip on and answers the caller.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        byte[] video = "recorded video".getBytes(StandardCharsets.UTF_8);
        info.findViewById(R.id.img_upload_video).performClick();
        ShadowActivity.IntentForResult recording = AccountScreens.forResult(info, VideoRecordActivity.class.getName());
        VideoRecordActivity recorder = MeScreens.open(recording.intent, VideoRecordActivity.class);
        // The button is found among the camera view's descendant views by its content description.
        View record = MeScreens.find(recorder.findViewById(R.id.cameraview), View.class).stream()
                .filter(v -> "Record".equals(v.getContentDescription())).findFirst().get();
        // The first click starts recording and the second stops it; the file is written in
        // between, and later the uploaded video must equal these bytes.
        record.performClick();
        Files.write(FileInfoUtil.getRecordFile().toPath(), video);
        record.performClick();
        MeScreens.find(recorder.findViewById(R.id.cameraview), View.class).stream()
                .filter(v -> "Use video".equals(v.getContentDescription())).findFirst().get().performClick();
        assertEquals(ReleaseVideoActivity.class.getName(), Shadows.shadowOf(recorder).getNextStartedActivity().getComponent().getClassName());
        assertTrue(recorder.isFinishing());
        // The recorder's result code goes to the application with no data, after which its video
        // row shows and submit is enabled.
        Shadows.shadowOf(info).receiveResult(recording.intent, Shadows.shadowOf(recorder).getResultCode(), null);
        assertEquals(View.VISIBLE, info.findViewById(R.id.rl_video).getVisibility());
        assertTrue(submit.isEnabled());

        // Submit uploads both with progress; AuthenticationActivity follows.
        submit.performClick();
        // Each pass advances the main looper by 50 ms so that posted progress updates and upload
        // callbacks run, until the next screen is started.
        TestBackend.await(() -> {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            return Shadows.shadowOf(info).peekNextStartedActivity() != null;
        });
        assertEquals("100%", AccountScreens.text(info, R.id.tvProgress));
        assertTrue(info.isFinishing());
        AuthenticationActivity status = AccountScreens.next(info, AuthenticationActivity.class);
        // Reads the uploaded application back through the app's own API and expects a success
        // status with one video.
        Outcome<List<VideoInfo>> mine = new Outcome<>();
        MeApi.INSTANCE.getMyVideos(1, 15, mine);
        assertEquals("success", mine.await());
        assertEquals(1, mine.data.size());
        // The stored video url serves exactly the recorded bytes.
        try (InputStream in = new URL(mine.data.get(0).getUrl()).openStream()) {
            assertArrayEquals(video, in.readAllBytes());
        }
        // The photo sent is the crop, not the picked picture.
        try (InputStream in = new URL(mine.data.get(0).getImgUrl()).openStream()) {
            assertEquals("cropped", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }

        // Resubmit opens the editor, whose modify button leads back to the application.
        status.findViewById(R.id.btnReSubmit).performClick();
        LiveInfoModifyActivity modify = AccountScreens.next(status, LiveInfoModifyActivity.class);
        assertTrue(status.isFinishing());
        modify.findViewById(R.id.btnModify).performClick();
        AccountScreens.next(modify, LiveInfoActivity.class);
        assertTrue(modify.isFinishing());
    }

    @Test
    public void photoPickedFromDownloadsByItsPathIsCropped() throws Exception {
        MainActivity main = AccountScreens.profileOf(1001, "13800000001");
        LiveInfoActivity info = AccountScreens.row(main, R.id.ly_live_info, LiveInfoActivity.class);
        // The authority of the downloads documents provider, registered below so that the picked
        // document uri resolves as one of its documents.
        String downloads = "com.android.providers.downloads.documents";
        ResolveInfo provider = new ResolveInfo();
        provider.providerInfo = new ProviderInfo();
        provider.providerInfo.authority = downloads;
        // Registers a provider for the documents interface under that authority, so a lookup of
        // document providers finds it.
        Shadows.shadowOf(info.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), provider);

        File photo = new File(FileInfoUtil.basePath, "downloaded.jpg");
        Files.write(photo.toPath(), "photo".getBytes(StandardCharsets.UTF_8));
        info.findViewById(R.id.img_upload_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvAlbum).performClick();
        // The document id is "raw:" followed by the file path.
        answer(info, Intent.ACTION_PICK, new Intent().setData(DocumentsContract.buildDocumentUri(downloads, "raw:" + photo.getPath())));
        ShadowActivity.IntentForResult crop = AccountScreens.forResult(info, "com.android.camera.action.CROP");
        // The crop intent carries FileUriHelper's uri for the file itself, so the raw path was
        // taken as that file.
        assertEquals(FileUriHelper.instance.getUri(info, photo), crop.intent.getData());
    }
}
