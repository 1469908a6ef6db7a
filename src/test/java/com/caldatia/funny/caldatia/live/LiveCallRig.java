/*
 * Builds a live call setup. The constructor signs the app in, binds a created LiveService,
 * launches MainActivity and waits until the app and the Peer see each other in signalling. Tests
 * then open screens or wait for the app to start them, through open and awaitStarted, which keep
 * every controller so close can destroy them in reverse order. Requests on the other side's behalf
 * go to the backend replacement through post. The rig swaps global RxJava and EventBus state, so
 * close must run after every test.
 */
package com.caldatia.funny.caldatia.live;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldatia.funny.caldatia.TestBackend;
import com.caldatia.funny.caldatia.account.AppConfig;
import com.caldatia.funny.caldatia.module.home.model.LiveRoom;
import com.caldatia.funny.caldatia.module.main.activity.MainActivity;
import com.caldatia.funny.caldatia.module.main.services.LiveService;
import com.caldatia.funny.caldatia.util.AppPrefs;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import backend.Backend;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/**
 * One side of a live call played by the app (started as the launcher's main screen would be, with
 * LiveService bound), the other side by a {@link Peer} on the Agora stand-ins.
 */
final class LiveCallRig {
    final Backend backend;
    final Application app;
    final int userId;
    final Peer peer;
    final MainActivity main;
    /** Drives the per-minute coin tick (Observable.interval on the computation scheduler). */
    final TestScheduler clock = new TestScheduler();
    /**
     * Created once in the constructor, and its binder is what every bindService to LiveService
     * receives.
     */
    private final ServiceController<LiveService> service;
    /**
     * Every controller that open built, in opening order; close walks it backwards.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    /** The app signed in as userId and logged into signalling; the peer logged in as peerId. */
    LiveCallRig(int userId, int peerId) {
        // Sticky events left by an earlier test would otherwise be delivered to the new screens
        // when they register.
        EventBus.getDefault().removeAllStickyEvents();
        // Every request for the computation scheduler now gets clock, so intervals tick only when
        // a test advances it.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        this.userId = userId;
        backend = TestBackend.start();
        TestBackend.signIn(backend, userId);
        app = RuntimeEnvironment.getApplication();
        AppPrefs.INSTANCE.setUserId(app, userId);
        // Camera and microphone are granted, and overlays are allowed, which LiveService needs to
        // add its floating invitation.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ShadowSettings.setCanDrawOverlays(true);
        // create runs only onCreate: the service is never started, only its binder registered for
        // bindService.
        service = Robolectric.buildService(LiveService.class).create();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, LiveService.class), service.get().onBind(null));
        // The peer's signalling account is its id with 1 appended as text, so peer 1002 logs in as
        // 10021, the same rule ticket uses for the app.
        peer = new Peer(app, peerId + "1");
        main = open(MainActivity.class, new Intent(app, MainActivity.class));
        // The first wait holds until the signed-in user's info is loaded into AppConfig; the
        // second until the peer sees the app's account online.
        TestBackend.await(() -> AppConfig.INSTANCE.getUserInfo().getUserId() == userId);
        TestBackend.await(() -> peer.isOnline(ticket()));
    }

    /** The app's signalling account. */
    String ticket() {
        return userId + "1";
    }

    /** Builds and shows the screen for intent, as the system would for a started activity. */
    <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup takes the activity through create, start, post-create, resume and visible, as a
        // launch would.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** Waits for the app to start a screen of type, and opens it. */
    <T extends Activity> T awaitStarted(Class<T> type) {
        Intent[] started = new Intent[1];
        TestBackend.await(() -> {
            Intent next;
            // Each poll drains the queue of started intents. Intents for other screens are
            // dropped, so a later awaitStarted for them will not find them.
            while ((next = Shadows.shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                    started[0] = next;
                    return true;
                }
            }
            return false;
        });
        // The matching intent, extras included, builds the screen.
        return open(type, started[0]);
    }

    /** Destroys what the test opened, so nothing stays registered or logged in for the next one. */
    void close() {
        // Robolectric answers every unbindService with onServiceDisconnected, where MainActivity
        // unbinds again; a device does not, so the unbind of onDestroy is refused here (it catches that).
        Shadows.shadowOf(app).setUnbindServiceShouldThrowIllegalArgument(true);
        // Screens opened last are destroyed first, and any already destroyed are skipped.
        for (int i = screens.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = screens.get(i);
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        Shadows.shadowOf(app).setUnbindServiceShouldThrowIllegalArgument(false);
        // The service goes only after the screens that bound it.
        service.destroy();
        peer.close();
        EventBus.getDefault().removeAllStickyEvents();
        // Hands the computation scheduler back to RxJava, so clock no longer drives later tests.
        RxJavaPlugins.reset();
        // Intents still queued here would otherwise match awaitStarted in the next test.
        Shadows.shadowOf(app).clearNextStartedActivities();
    }

    /** The floating invitation LiveService shows, or null while it is not up. */
    View floatingInvite() {
        android.view.WindowManagerGlobal windows = android.view.WindowManagerGlobal.getInstance();
        // LiveService adds its invitation as a window of its own, not inside an activity. So every
        // root view is searched for one that holds both a detail and a progress view.
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            if (root != null && root.findViewById(com.shinelive.echat.R.id.detail) != null
                    && root.findViewById(com.shinelive.echat.R.id.progress) != null) {
                return root;
            }
        }
        return null;
    }

    View awaitFloatingInvite() {
        TestBackend.await(() -> floatingInvite() != null);
        return floatingInvite();
    }

    /** Sends the app to the background and back, as leaving and returning to a screen does. */
    void background(Activity screen) {
        for (ActivityController<? extends Activity> controller : screens) {
            if (controller.get() == screen) {
                // Pause and stop, then restart, start and resume, is what leaving and returning to
                // the screen looks like. A screen this rig did not open is left untouched.
                controller.pause().stop().restart().start().resume();
            }
        }
    }

    /** A live room of a seed anchor as the home list gives it. */
    static LiveRoom room(int anchorId, String name, int status, double price) {
        // Parsing JSON with Gson fills the fields the way a server reply would; heat, sex and
        // stream url are the same for every room.
        return new Gson().fromJson("{\"user_id\":" + anchorId + ",\"user_name\":\"" + name + "\",\"status\":" + status
                + ",\"live_price\":" + price + ",\"heat\":7,\"user_sex\":2,\"live_url\":\"http://127.0.0.1/live.mp4\"}",
                LiveRoom.class);
    }

    /** A request of the other side to the backend replacement; returns the reply's data. */
    Object post(String keyword, String... fields) throws Exception {
        StringBuilder body = new StringBuilder("keyword=" + keyword);
        // fields alternate name and value, and an odd count fails with an index out of bounds.
        // Only values are URL-encoded, so names and keyword must not contain & or =.
        for (int i = 0; i < fields.length; i += 2) {
            body.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection http = (HttpURLConnection) new URL(backend.baseUrl()).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // The \A delimiter makes next return the whole reply as one token.
        try (Scanner in = new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            JSONObject reply = new JSONObject(in.next());
            // Any other code fails the test with the reply's text as the message.
            assertEquals(reply.toString(), 1000, reply.getInt("code"));
            // opt gives null when the reply has no data.
            return reply.opt("data");
        }
    }

    /** Every text shown under view, in order. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Views that are INVISIBLE or GONE are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Each text is followed by a bar, so a single TextView showing X1 yields X1|.
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
