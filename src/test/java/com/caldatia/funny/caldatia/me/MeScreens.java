/*
 * Helpers shared by the me-tab tests. They reset the backend and sign a user in, host
 * ProfileFragment in a bare FragmentActivity, and follow a tapped row to the activity it starts
 * through the intents Robolectric records. They also post forms straight to the backend to read
 * back what it stored. The usual order is signedIn, then profile, then openRow or open, with post,
 * profileOf and download checking server state afterwards. find, texts and row walk a view tree or
 * force a RecyclerView layout so that assertions can reach views. I/O errors and unmet
 * expectations surface as AssertionError, so callers need no checked exceptions.
 */
package com.caldatia.funny.caldatia.me;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldatia.funny.caldatia.TestBackend;
import com.caldatia.funny.caldatia.main.MainScreens;
import com.caldatia.funny.caldatia.account.AppConfig;
import com.caldatia.funny.caldatia.module.main.activity.MainActivity;
import com.caldatia.funny.caldatia.module.main.fragment.ProfileFragment;
import com.caldatia.funny.caldatia.module.main.services.LiveService;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.shinelive.echat.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

/** The "me" tab's rows as their callers reach them, and what the backend holds afterwards. */
final class MeScreens {
    /**
     * Static helpers only; never instantiated.
     */
    private MeScreens() {
    }

    /**
     * The backend, re-seeded, with userId signed in as a login leaves it (memory and stored prefs),
     * and no clip left pending upload by an earlier test (a new process starts without any).
     */
    static Backend signedIn(int userId) {
        // The pending list belongs to the AppConfig.INSTANCE singleton, and clearing it before
        // signing in leaves it empty for every screen built afterwards.
        AppConfig.INSTANCE.getPendingUploads().clear();
        // Seeding and login are delegated to MainScreens, and its Backend is returned unchanged.
        return MainScreens.signedIn(userId);
    }

    /** The me tab (ProfileFragment) in its own host, once personInfo has filled AppConfig's user. */
    static FragmentActivity profile(String name) {
        // setup() drives create, start and resume, and visible() attaches the window, so clicks
        // land and isShown() can be true.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        // commitNow attaches the fragment synchronously, so its views exist before the wait below
        // starts polling.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ProfileFragment()).commitNow();
        // The fragment fills AppConfig's user asynchronously, so returning only once the name
        // matches lets callers read that user at once.
        TestBackend.await(() -> name.equals(AppConfig.INSTANCE.getUserInfo().getUserName()));
        return host;
    }

    /** Taps a row of the me tab and builds the screen it starts. */
    static <T extends Activity> T openRow(FragmentActivity host, int rowId, Class<T> type) {
        // performClick runs the row's listener synchronously, and Robolectric records the intent
        // passed to startActivity instead of launching it.
        host.findViewById(rowId).performClick();
        // getNextStartedActivity consumes the recorded intent, so each openRow needs its own tap.
        return open(Shadows.shadowOf(host).getNextStartedActivity(), type);
    }

    /** Builds the activity an intent starts, as the system would, and shows it. */
    static <T extends Activity> T open(Intent intent, Class<T> type) {
        // The check compares the component's fully qualified class name, so a null intent or one
        // aimed at another screen fails with a message naming both.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        // Building the activity with the intent makes its getIntent() return it, so the extras
        // arrive as they would from a real launch.
        T activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        // Runs work already posted to the main looper, such as posts made during onCreate, before
        // the caller inspects views.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** MainActivity built from the intent that started it, with the overlay permission and LiveService at hand. */
    static MainActivity main(Intent intent) {
        // LiveService is bound before the activity is built, so it is available while MainActivity
        // starts.
        MainScreens.bindLiveService();
        return open(intent, MainActivity.class);
    }

    /** The like, comment and gift channels userId's app makes at its login (id_Like_Channel and so on). */
    static void ownerChannels(int userId) {
        // Each channel's URL joins userId, the localized word and the localized channel word with
        // underscores; for user 1003 and a word "Like" the URL starts "1003_Like_".
        Application app = RuntimeEnvironment.getApplication();
        for (int name : new int[] {R.string.like, R.string.comment, R.string.gift}) {
            String url = userId + "_" + app.getString(name) + "_" + app.getString(R.string.channel);
            // Each channel is created as that user: it is public, non-distinct, and uses the
            // localized word as both its name and custom type. The completion callback ignores
            // both the channel and any error.
            com.sendbird.android.SendBird.runAs(String.valueOf(userId), () -> com.sendbird.android.GroupChannel.createChannel(new com.sendbird.android.GroupChannelParams().setPublic(true).addUserIds(Arrays.asList(String.valueOf(userId)))
                    .setDistinct(false).setName(app.getString(name)).setCustomType(app.getString(name)).setChannelUrl(url), (channel, error) -> { }));
        }
        // Lets the creation callbacks queued on the main looper run before returning.
        ShadowLooper.idleMainLooper();
    }

    /** Posts a form to the backend as the app does; returns its reply. */
    static JsonObject post(Backend backend, String... fields) {
        // fields must come in key/value pairs; an odd count throws at fields[i + 1]. Only values
        // are URL-encoded, so ("keyword","findMyVideo","userId","1003") becomes
        // keyword=findMyVideo&userId=1003.
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < fields.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(fields[i]).append('=')
                        .append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            // Every request goes to the same baseUrl, and the keyword field selects the operation.
            HttpURLConnection http = (HttpURLConnection) new URL(backend.baseUrl()).openConnection();
            // setDoOutput(true) turns the connection into a POST with a request body.
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = http.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            // HttpURLConnection throws IOException here on an error status, which becomes an
            // AssertionError. A successful body is parsed whole as one JSON object.
            try (InputStream in = http.getInputStream()) {
                return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The bytes the backend serves at url. */
    static byte[] download(String url) {
        // Used for URLs the backend itself returns, such as video_url and img_url. The whole body
        // is read into memory.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The profile the backend holds for userId, as another user's screen reads it. */
    static JsonObject profileOf(Backend backend, int userId) {
        // Returns the reply's "data" object, or null when the reply has none.
        return post(backend, "keyword", "searchUserInfo", "userId", String.valueOf(userId),
                "loginUserId", "1002").getAsJsonObject("data");
    }

    /**
     * Walks the tree depth-first in pre-order, including root, and keeps descending below a match.
     * The result therefore follows layout order, and the first element is the outermost match.
     */
    static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }

    /** The visible texts under view, in order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        for (TextView text : find(view, TextView.class)) {
            // isShown() also fails when any ancestor is hidden, so texts inside gone containers
            // are skipped. Empty texts are skipped too.
            if (text.isShown() && text.getText().length() > 0) {
                out.add(text.getText().toString());
            }
        }
        return out;
    }

    /** The view of row position, laid out at phone size first when the list has not placed it yet. */
    static View row(RecyclerView list, int position) {
        // Returns null for a position that has not been laid out yet, for example one below the
        // visible area.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            // Forces an exact 1080 by 7680 (1920 * 4) layout so rows further down get bound, then
            // looks the position up again.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920 * 4, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920 * 4);
            holder = list.findViewHolderForAdapterPosition(position);
        }
        // A position beyond even that layout, or beyond the item count, fails with the count in
        // the message.
        if (holder == null) {
            throw new AssertionError("no row at " + position + " of " + list.getAdapter().getItemCount());
        }
        return holder.itemView;
    }
}
