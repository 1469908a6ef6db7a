/*
 * Drives the one-to-one chat screen under Robolectric against the test backend, signed in as user
 * 1001 with member 1002 as the other side. Setup connects, registers 1002's profile, installs the
 * fake gallery provider and creates the shared channel. open() hands that channel to the screen as
 * a sticky event, and launch() builds the screen from the intent its own start helper produces.
 * pick() drives an attach button through the chooser and its result, then collects the progress
 * ring's labels until the upload row's ring hides. The tests read rows through ChatScreens.row,
 * where position 0 is always the newest message, and judge send state by which of the progress and
 * error views are visible.
 */
package com.caldatia.funny.caldatia.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sendbird.android.FileMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBird;
import com.caldatia.funny.caldatia.TestBackend;
import com.caldatia.funny.caldatia.module.messages.activitys.PrivateGroupChannelMessageActivity;
import com.caldatia.funny.caldatia.util.TimeFormatter;
import com.caldatia.funny.caldatia.util.channel.GroupChannelManager;
import com.caldatia.funny.caldatia.widget.CircleTextProgressbar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.shinelive.echat.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Job 2: the private chat of two members: texts both ways, older pages, pictures and videos, failed sends. */
@RunWith(RobolectricTestRunner.class)
public class PrivateChatTest {
    /**
     * Created in setUp and reused by every test; open() posts it, and the failed-send test leaves
     * it.
     */
    private GroupChannel chat;

    @Before
    public void setUp() {
        ChatScreens.signedIn(1001);
        ChatScreens.connect();
        ChatScreens.profileOf("1002", "Bob", "http://127.0.0.1:9/bob.png");
        // Registers Gallery under the authority that galleryFile builds its uris with, so those
        // uris resolve. It must run before any pick.
        Robolectric.buildContentProvider(Gallery.class).create("gallery.test");
        chat = ChatScreens.create(Collections.singletonList("1002"), null, "Bob", false, true);
        // Both storage permissions are held from the start, so the picker tests run with them
        // already granted.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // The default bus keeps sticky events across tests, so a channel posted in one test would
        // otherwise reach the next test's screen.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** Opens the chat as the messages tab does: the channel as a sticky event, then the screen's own intent. */
    private ActivityController<PrivateGroupChannelMessageActivity> open() {
        // Posted sticky before the screen exists, because EventBus replays sticky events to a
        // subscriber when it registers. The screen therefore receives the channel during its own
        // setup.
        EventBus.getDefault().postSticky(chat);
        return launch();
    }

    private static ActivityController<PrivateGroupChannelMessageActivity> launch() {
        // A bare activity stands in for the messages tab, so the screen's start helper has a real
        // context. The intent it starts is recorded by the shadow rather than run.
        Activity tab = Robolectric.buildActivity(Activity.class).setup().get();
        PrivateGroupChannelMessageActivity.Companion.start(tab, "Bob");
        Intent intent = Shadows.shadowOf(tab).getNextStartedActivity();
        // setup() takes the screen through create, start and resume, and visible() attaches its
        // window so list rows are laid out and can be found.
        return Robolectric.buildActivity(PrivateGroupChannelMessageActivity.class, intent).setup().visible();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Only VISIBLE counts, so GONE and INVISIBLE both read as not shown. A row without the view
     * throws here, which is why received rows are checked with assertNull instead.
     */
    private static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The device's gallery as the picker's answer reaches the app: a content uri with a name, a type and the bytes. */
    public static final class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            // The size column is always 0, whatever byte count galleryFile registered for the uri.
            cursor.addRow(new Object[] {uri.getLastPathSegment(), 0});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Only a name ending in ".png" is an image. "beach.png" gives "image/png", while
            // "party.mp4" and any other name give "video/mp4", so a new picture fixture must keep
            // that ending.
            return uri.getLastPathSegment().endsWith(".png") ? "image/png" : "video/mp4";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static Uri galleryFile(String name, int size) {
        // The authority matches the one Gallery was created under in setUp, and the name becomes
        // both the display name and the type key.
        Uri uri = Uri.parse("content://gallery.test/media/" + name);
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(uri, new ByteArrayInputStream(new byte[size]));
        return uri;
    }

    /**
     * Taps the picture or video button, answers the chooser with the picked file as a picker does,
     * draws the list before the upload runs, and returns the labels its progress ring showed.
     */
    private static List<String> pick(ActivityController<PrivateGroupChannelMessageActivity> screen, int button, String mime, Uri picked,
            Runnable whilePicking) {
        // Steps in order: tap, check the chooser, pause, run the callback, deliver the result,
        // resume, then watch the newest row's ring.
        PrivateGroupChannelMessageActivity activity = screen.get();
        // The button of the bar below the list: a sent picture or video row holds a view of the same id.
        ((View) activity.findViewById(R.id.emoji).getParent()).findViewById(button).performClick();
        // The tap must start an activity for result; the real GET_CONTENT request travels inside
        // the chooser as EXTRA_INTENT.
        ShadowActivity.IntentForResult chooser = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1001, chooser.requestCode);
        Intent asked = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
        // Exactly one mime type may be offered, so a picture pick that also offered video would
        // fail here.
        assertEquals(Collections.singletonList(mime), Arrays.asList(asked.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)));
        // Pausing before whilePicking puts the screen in the background, as it is while a picker
        // is open. Idling the looper then delivers anything sent meanwhile before the result
        // arrives.
        screen.pause();
        whilePicking.run();
        ShadowLooper.idleMainLooper();
        // The result is delivered while the screen is still paused, and it resumes only
        // afterwards.
        Shadows.shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        screen.resume();

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        View sending = ChatScreens.row(list, 0);
        int ringId = mime.startsWith("image") ? R.id.progress : R.id.progressBar1;
        CircleTextProgressbar ring = sending.findViewById(ringId);
        // Before the upload proceeds, the new row sits at position 0 with its ring showing and no
        // error.
        assertTrue(ring.getVisibility() == View.VISIBLE && !shown(sending, R.id.error));
        List<String> labels = new ArrayList<>();
        // The watcher is added only after the first draw, so it records only labels set from here
        // on, in the order shown.
        ring.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                labels.add(s.toString());
            }
        });
        // The row is looked up again on each poll, because the adapter may bind position 0 to a
        // different view while the upload runs.
        TestBackend.await(() -> !shown(ChatScreens.row(list, 0), ringId));
        return labels;
    }

    @Test
    public void textsGoBothWaysOlderPagesLoadAndPicturesAndVideosGoOutWithTheirProgress() {
        // 35 messages arrive before the screen opens, which is more than the first page of 30
        // holds.
        for (int i = 0; i < 35; i++) SendBird.sendUserMessageAs("1002", chat.getUrl(), "m" + i, null, null);
        ActivityController<PrivateGroupChannelMessageActivity> screen = open();
        PrivateGroupChannelMessageActivity activity = screen.get();
        assertEquals("Bob", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        TestBackend.await(() -> list.getAdapter().getItemCount() == 30);
        // The newest are first, so the page runs from m34 at row 0 down to m5 at row 29 (34 − 29 =
        // 5).
        assertEquals("m34", text(ChatScreens.row(list, 0), R.id.message));
        assertEquals("m5", text(ChatScreens.row(list, 29), R.id.message));

        SmartRefreshLayout refresh = activity.findViewById(R.id.smartRefreshLayout);
        refresh.autoLoadMore();
        // A load-more adds the remaining 5 older messages, which puts m0 last at row 34.
        TestBackend.await(() -> list.getAdapter().getItemCount() == 35 && !refresh.isLoading());
        assertEquals("m0", text(ChatScreens.row(list, 34), R.id.message));

        ((EditText) activity.findViewById(R.id.edit_message)).setText("hello Bob");
        activity.findViewById(R.id.send_message).performClick();
        // The field is cleared as soon as send is tapped, before the backend answers.
        assertEquals("", ((EditText) activity.findViewById(R.id.edit_message)).getText().toString());
        TestBackend.await(() -> !shown(ChatScreens.row(list, 0), R.id.progress));
        View mine = ChatScreens.row(list, 0);
        assertEquals("hello Bob", text(mine, R.id.message));
        assertFalse(shown(mine, R.id.error));

        SendBird.sendUserMessageAs("1002", chat.getUrl(), "hi Alice", null, null);
        // 37 rows: the 35 loaded messages, plus the sent text, plus this reply.
        TestBackend.await(() -> list.getAdapter().getItemCount() == 37);
        View theirs = ChatScreens.row(list, 0);
        assertEquals("hi Alice", text(theirs, R.id.message));
        // Received rows have no error view at all, not just a hidden one.
        assertNull(theirs.findViewById(R.id.error));

        // Bob writes while Alice is in the picker: his message is there when she is back.
        List<String> pictureProgress = pick(screen, R.id.picture, "image/*", galleryFile("beach.png", 150 * 1024),
                () -> SendBird.sendUserMessageAs("1002", chat.getUrl(), "still there?", null, null));
        assertEquals(Arrays.asList("42%", "85%", "100%"), pictureProgress);
        // 39 rows: 37, plus the message sent during picking, plus the picture. The picture is
        // newer, so it sits at row 0 and that message at row 1.
        assertEquals(39, list.getAdapter().getItemCount());
        assertEquals("still there?", text(ChatScreens.row(list, 1), R.id.message));
        ImageView picture = ChatScreens.row(list, 0).findViewById(R.id.picture);
        assertNotNull(picture.getDrawable());

        List<String> videoProgress = pick(screen, R.id.video, "video/*", galleryFile("party.mp4", 100 * 1024), () -> { });
        assertEquals(Arrays.asList("64%", "100%"), videoProgress);
        // The video is the 40th row.
        assertEquals(40, list.getAdapter().getItemCount());
        StandardGSYVideoPlayer player = ChatScreens.row(list, 0).findViewById(R.id.video);
        assertTrue(player.getUrl(), player.getUrl().endsWith("party.mp4"));
        assertNotNull(((ImageView) player.getThumbImageView()).getDrawable());

        // A pull starts again from the newest page.
        refresh.autoRefresh();
        TestBackend.await(() -> list.getAdapter().getItemCount() == 30 && !refresh.isRefreshing());
        // 40 messages in all (m0 to m34, then the sent text, the reply, the message sent during
        // picking, the picture and the video). The newest 30 therefore end at m10 on row 29.
        assertEquals("m10", text(ChatScreens.row(list, 29), R.id.message));

        // Opened again, the chat shows the sent picture from its history as sent: no ring, no error.
        screen.pause().stop().destroy();
        RecyclerView again = open().get().findViewById(R.id.recyclerView);
        TestBackend.await(() -> again.getAdapter().getItemCount() == 30);
        // On the reopened screen the video is row 0 and the picture row 1.
        View picked = ChatScreens.row(again, 1);
        assertNotNull(picked.findViewById(R.id.picture));
        assertFalse(shown(picked, R.id.progress) || shown(picked, R.id.error));
    }

    @Test
    public void aSendInAChannelTheUserLeftIsMarkedFailedOnItsOwnRow() {
        // The channel starts empty here, so the only rows are the ones this test sends.
        ActivityController<PrivateGroupChannelMessageActivity> screen = open();
        PrivateGroupChannelMessageActivity activity = screen.get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        EditText edit = activity.findViewById(R.id.edit_message);
        edit.setText("before");
        activity.findViewById(R.id.send_message).performClick();
        TestBackend.await(() -> !shown(ChatScreens.row(list, 0), R.id.progress));

        // The user leaves the chat (from another screen of the app); the open screen still sends into it.
        GroupChannelManager.INSTANCE.leaveChannel(chat);
        edit.setText("after");
        activity.findViewById(R.id.send_message).performClick();
        // The failed text stays on its own row at position 0, with its error shown and its ring
        // hidden.
        TestBackend.await(() -> shown(ChatScreens.row(list, 0), R.id.error));
        View failed = ChatScreens.row(list, 0);
        assertEquals("after", text(failed, R.id.message));
        assertFalse(shown(failed, R.id.progress));
        View earlier = ChatScreens.row(list, 1);
        assertEquals("before", text(earlier, R.id.message));
        // The earlier, successful text keeps no error mark.
        assertFalse(shown(earlier, R.id.error));

        // This pick skips pause and resume and delivers the result straight away, since only the
        // failure is under test.
        activity.findViewById(R.id.picture).performClick();
        ShadowActivity.IntentForResult chooser = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        Shadows.shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().setData(galleryFile("beach.png", 1024)));
        // Three rows: the failed picture at row 0, the failed text at row 1 and the successful
        // text at row 2, each keeping its own state.
        TestBackend.await(() -> list.getAdapter().getItemCount() == 3 && shown(ChatScreens.row(list, 0), R.id.error));
        assertFalse(shown(ChatScreens.row(list, 0), R.id.progress));
        assertTrue(shown(ChatScreens.row(list, 1), R.id.error));
        assertFalse(shown(ChatScreens.row(list, 2), R.id.error));
    }

    @Test
    public void aResumeKeepsTheShownPagesAndAPullWithNoChannelStopsItsSpinner() {
        for (int i = 0; i < 35; i++) SendBird.sendUserMessageAs("1002", chat.getUrl(), "m" + i, null, null);
        ActivityController<PrivateGroupChannelMessageActivity> screen = open();
        RecyclerView list = screen.get().findViewById(R.id.recyclerView);
        TestBackend.await(() -> list.getAdapter().getItemCount() == 30);
        // Back from another screen: the newest page still, with no older page added unasked.
        screen.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(30, list.getAdapter().getItemCount());
        assertEquals("m5", text(ChatScreens.row(list, 29), R.id.message));

        // With no sticky channel left, the second screen opens without any channel.
        EventBus.getDefault().removeAllStickyEvents();
        SmartRefreshLayout refresh = launch().get().findViewById(R.id.smartRefreshLayout);
        // autoRefresh returning true shows the refresh really started, so the isRefreshing check
        // below is not trivially true.
        assertTrue(refresh.autoRefresh());
        ShadowLooper.idleMainLooper();
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void aSecondPictureAndASecondVideoShowTheirProgressOnTheirOwnRows() {
        ActivityController<PrivateGroupChannelMessageActivity> screen = open();
        // The first upload of each kind is not checked; it leaves a finished row behind for the
        // second to be compared against.
        pick(screen, R.id.picture, "image/*", galleryFile("beach.png", 150 * 1024), () -> { });
        assertEquals(Arrays.asList("42%", "85%", "100%"),
                pick(screen, R.id.picture, "image/*", galleryFile("harbour.png", 150 * 1024), () -> { }));
        pick(screen, R.id.video, "video/*", galleryFile("party.mp4", 100 * 1024), () -> { });
        assertEquals(Arrays.asList("64%", "100%"), pick(screen, R.id.video, "video/*", galleryFile("dance.mp4", 100 * 1024), () -> { }));
    }

    @Test
    public void voiceRecordsShowTheirTimeAndSenderWithoutATap() throws IOException {
        // A 512-byte temporary file serves both as the received record and as the sent one.
        File voice = File.createTempFile("voice", ".amr");
        Files.write(voice.toPath(), new byte[512]);
        // A one-element array lets the lambda run as member 1002 and still hand back the message
        // it sent.
        FileMessage[] theirs = new FileMessage[1];
        SendBird.runAs("1002", () -> theirs[0] = chat.sendFileMessage(voice, "voice.amr", "audio/record", 512, "", null, null, null));
        // Sent after the other member's record, so this one is newer and lands at row 0.
        FileMessage mine = chat.sendFileMessage(voice, "mine.amr", "audio/record", 512, "", null, null, null);
        // The backend's callbacks are delivered before the screen opens, so both records are
        // already in the history it loads.
        ShadowLooper.idleMainLooper();
        RecyclerView list = open().get().findViewById(R.id.recyclerView);
        TestBackend.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(TimeFormatter.formatTimestamp(mine.getCreatedAt()), text(ChatScreens.row(list, 0), R.id.time));
        View received = ChatScreens.row(list, 1);
        assertEquals(TimeFormatter.formatTimestamp(theirs[0].getCreatedAt()), text(received, R.id.time));
        // The received row also shows the sender's avatar, loaded from the profile registered in
        // setUp.
        assertNotNull(((ImageView) received.findViewById(R.id.head)).getDrawable());
    }
}
