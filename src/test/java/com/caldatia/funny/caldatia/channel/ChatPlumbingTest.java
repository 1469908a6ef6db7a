/*
 * Drives ConnectionHelper and GroupChannelManager the way screens do, against the SendBird
 * replacement and the backend replacement, with seed user 1001 signed in for every test. Results
 * come back through ChatRecorder callbacks, and the helpers wait for the expected event with
 * TestBackend.await, which idles the main looper meanwhile. Each test connects before creating
 * channels, and creates a channel before sending to it or loading its history. The link-preview
 * test also serves a page from a local HttpServer, which tearDown stops.
 */
package com.caldatia.funny.caldatia.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.sendbird.android.BaseMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBird;
import com.sendbird.android.UserMessage;
import com.caldatia.funny.caldatia.TestBackend;
import com.caldatia.funny.caldatia.account.AppConfig;
import com.caldatia.funny.caldatia.module.main.model.UserInfo;
import com.caldatia.funny.caldatia.util.AppPrefs;
import com.caldatia.funny.caldatia.util.channel.ConnectionHelper;
import com.caldatia.funny.caldatia.util.channel.GroupChannelManager;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** The chat plumbing (util/channel) as the screens call it, against the chat replacement. */
@RunWith(RobolectricTestRunner.class)
public class ChatPlumbingTest {
    /**
     * Set only by the link-preview test and null otherwise, which is why tearDown checks it.
     */
    private HttpServer pageServer;

    @Before
    public void setUp() {
        // SendBird is reset before signing in, so each test starts from a fresh connection state.
        SendBird.reset();
        TestBackend.signIn(TestBackend.start(), 1001);
        // AppPrefs gets the same id as AppConfig, so both stores agree on user 1001.
        AppPrefs.INSTANCE.setUserId(RuntimeEnvironment.getApplication(), 1001);
    }

    @After
    public void tearDown() {
        // stop(0) closes the server at once, without waiting for open exchanges to finish.
        if (pageServer != null) pageServer.stop(0);
    }

    private static void connect() {
        List<Boolean> results = new ArrayList<>();
        // The callback's argument is added to the list, so the list records both that connect
        // answered and what it answered.
        ConnectionHelper.INSTANCE.connect(results::add);
        TestBackend.await(() -> !results.isEmpty());
    }

    private static GroupChannel create(List<String> userIds, String url, String name, boolean isPublic, boolean distinct) {
        ChatRecorder created = new ChatRecorder();
        // With the second argument false, no first message follows the creation, so only the
        // channel event is awaited.
        GroupChannelManager.INSTANCE.createChannel(userIds, false, url, name, isPublic, distinct, created);
        // If creation fails, the recorder gets no channel instead; the await never sees channel
        // and fails after fifteen seconds.
        return created.await("channel").channel;
    }

    private static void idle() {
        // Unlike TestBackend.await, this neither sleeps nor waits for a condition, so it only
        // covers work already posted to the main looper.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void connectsAsTheAppUserAndSendsItsProfile() {
        List<Boolean> results = new ArrayList<>();
        ConnectionHelper.INSTANCE.connect(results::add);
        // Exactly one answer is expected before the second connect.
        TestBackend.await(() -> results.size() == 1);
        assertEquals(SendBird.ConnectionState.OPEN, SendBird.getConnectionState());
        assertTrue(AppPrefs.INSTANCE.isSendbirdConnected());
        // Already open: answered at once, without a new login.
        ConnectionHelper.INSTANCE.connect(results::add);
        // The second answer is recorded without any idling in between, so the already-open path
        // answers synchronously; both answers are false.
        assertEquals(Arrays.asList(false, false), results);

        UserInfo me = new UserInfo();
        me.setUserName("Alice");
        me.setUserHead("http://127.0.0.1:9/alice.png");
        AppConfig.INSTANCE.setUserInfo(me);
        // updateUserInfo sends the name and picture set in AppConfig, and the sender of the next
        // message must carry them.
        ConnectionHelper.INSTANCE.updateUserInfo();
        idle();

        ChatRecorder greeted = new ChatRecorder();
        // With the flag true, createChannel sends a Hello after the channel exists, which the
        // recorder sees as start, channel, message and sent, in that order.
        GroupChannelManager.INSTANCE.createChannel(Collections.singletonList("1002"), true, null, "Bob", false, true, greeted);
        greeted.await("sent");
        assertEquals(Arrays.asList("start", "channel", "message", "sent"), greeted.events);
        UserMessage hello = (UserMessage) greeted.messages.get(0);
        assertEquals("Hello", hello.getMessage());
        assertEquals("1001", hello.getSender().getUserId());
        assertEquals("Alice", hello.getSender().getNickname());
        assertEquals("http://127.0.0.1:9/alice.png", hello.getSender().getProfileUrl());
    }

    @Test
    public void aDistinctChannelIsFoundAgainAndAPublicUrlIsTakenOnce() {
        connect();
        // Members 1002 and 1001, then 1002 alone, give the very same channel object. The url
        // passed for a distinct private channel is not used.
        GroupChannel chat = create(Arrays.asList("1002", "1001"), "ignored", "Bob", false, true);
        assertSame(chat, create(Collections.singletonList("1002"), null, "Bob", false, true));
        assertNotEquals("ignored", chat.getUrl());
        assertFalse(chat.isPublic());
        // Without distinct, the same member gets a new channel with a different url.
        assertNotEquals(chat.getUrl(), create(Collections.singletonList("1002"), null, "Bob", false, false).getUrl());

        // A public channel keeps the url given and uses its name as the custom type too.
        GroupChannel likes = create(Collections.singletonList("1001"), "1001_Like_Channel", "Like", true, false);
        assertEquals("1001_Like_Channel", likes.getUrl());
        assertEquals("Like", likes.getName());
        assertEquals("Like", likes.getCustomType());
        assertTrue(likes.isPublic());
        ChatRecorder again = new ChatRecorder();
        // Creating a public channel at a url already taken fails: the recorder gets no channel and
        // the channel stays null.
        GroupChannelManager.INSTANCE.createChannel(Collections.singletonList("1001"), false, "1001_Like_Channel", "Like", true, false, again);
        again.await("no channel");
        assertNull(again.channel);

        ChatRecorder joined = new ChatRecorder();
        // Joining the public channel by its url returns the very object created above.
        GroupChannelManager.INSTANCE.joinChannel("1001_Like_Channel", joined);
        assertSame(likes, joined.await("joined").channel);
        ChatRecorder privateJoin = new ChatRecorder();
        // Joining a private channel by url gives no callback at all, not even a failure. So the
        // test only idles and checks that nothing was recorded.
        GroupChannelManager.INSTANCE.joinChannel(chat.getUrl(), privateJoin);
        idle();
        assertTrue(privateJoin.events.isEmpty());
    }

    @Test
    public void aTextWithALinkGoesOutWithThePagePreview() throws Exception {
        AtomicInteger fetches = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back below to build the link.
        pageServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pageServer.createContext("/clip", exchange -> {
            fetches.incrementAndGet();
            // The og tags are expected to win over the plain title, and the &amp; entity must come
            // back decoded as &.
            byte[] page = ("<html><head><title>Plain title</title>"
                    + "<meta property=\"og:title\" content=\"Funny clip\">"
                    + "<meta property=\"og:description\" content=\"Cats &amp; dogs\">"
                    + "<meta property=\"og:image\" content=\"http://127.0.0.1/clip.png\">"
                    + "<meta property=\"og:site_name\" content=\"Clips\">"
                    + "</head><body>clip</body></html>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        pageServer.start();
        String link = "http://127.0.0.1:" + pageServer.getAddress().getPort() + "/clip";
        connect();
        GroupChannel chat = create(Collections.singletonList("1002"), null, "Bob", false, true);

        ChatRecorder withLink = new ChatRecorder();
        // The link sits mid-sentence, followed by a comma. The url stored in the data must end
        // before the comma, as the assertion on data.url shows.
        GroupChannelManager.INSTANCE.sendMessage(chat, "look " + link + ", so funny", null, null, withLink);
        withLink.await("sent");
        UserMessage preview = (UserMessage) withLink.messages.get(0);
        assertEquals("look " + link + ", so funny", preview.getMessage());
        assertEquals("url_preview", preview.getCustomType());
        JSONObject data = new JSONObject(preview.getData());
        assertEquals(link, data.getString("url"));
        assertEquals("Funny clip", data.getString("title"));
        assertEquals("Cats & dogs", data.getString("description"));
        assertEquals("http://127.0.0.1/clip.png", data.getString("image"));
        assertEquals("Clips", data.getString("site_name"));
        // The page is fetched once for this message.
        assertEquals(1, fetches.get());

        // A message that brings its own data is sent as it is, without fetching the page.
        ChatRecorder withData = new ChatRecorder();
        // A data string supplied by the caller makes sendMessage skip the preview.
        GroupChannelManager.INSTANCE.sendMessage(chat, link, "{\"videoId\":2001}", "Comment", withData);
        // The message event is recorded before any waiting, so this path hands the message over
        // synchronously.
        assertEquals(Collections.singletonList("message"), withData.events);
        withData.await("sent");
        assertEquals("{\"videoId\":2001}", ((UserMessage) withData.sent.get(0)).getData());
        // The count still at 1 shows the page was not loaded again.
        assertEquals(1, fetches.get());

        ChatRecorder plain = new ChatRecorder();
        GroupChannelManager.INSTANCE.sendMessage(chat, "no link here", null, null, plain);
        plain.await("sent");
        assertNull(((UserMessage) plain.sent.get(0)).getData());
        // All three messages of this test fit in the first page of ten.
        assertEquals(3, history(chat, 1, 10).size());
    }

    private static List<? extends BaseMessage> history(GroupChannel channel, int page, int size) {
        ChatRecorder loaded = new ChatRecorder();
        // Pages are counted from 1, as the paging test shows.
        GroupChannelManager.INSTANCE.loadMessages(channel, page, size, loaded);
        return loaded.await("history").history;
    }

    @Test
    public void historyAndChannelsComeInPages() {
        connect();
        GroupChannel chat = create(Collections.singletonList("1002"), null, "Bob", false, true);
        // These messages are sent as user 1002 straight into the replacement, not through
        // GroupChannelManager.
        for (int i = 0; i < 35; i++) {
            SendBird.sendUserMessageAs("1002", chat.getUrl(), "m" + i, null, null);
        }
        idle();
        // History comes newest first. Of the 35 messages m0 to m34, page 1 of 15 holds m34 down to
        // m20, page 2 starts at m19, and page 3 holds the last five, ending at m0.
        List<? extends BaseMessage> first = history(chat, 1, 15);
        assertEquals(15, first.size());
        assertEquals("m34", ((UserMessage) first.get(0)).getMessage());
        assertEquals("m20", ((UserMessage) first.get(14)).getMessage());
        List<? extends BaseMessage> second = history(chat, 2, 15);
        assertEquals("m19", ((UserMessage) second.get(0)).getMessage());
        List<? extends BaseMessage> last = history(chat, 3, 15);
        assertEquals(5, last.size());
        assertEquals("m0", ((UserMessage) last.get(4)).getMessage());
        // Asking for page 1 again still gives the newest message first, after the later pages were
        // read.
        assertEquals("m34", ((UserMessage) history(chat, 1, 15).get(0)).getMessage());

        GroupChannel carol = create(Collections.singletonList("1003"), null, "Carol", false, true);
        GroupChannel erin = create(Collections.singletonList("1005"), null, "Erin", false, true);
        // A new message in chat, sent after carol and erin exist, is what puts chat ahead of both.
        SendBird.sendUserMessageAs("1002", chat.getUrl(), "newest", null, null);
        idle();
        // The expected order is chat, which has the newest message, then erin, created after
        // carol. Pages of two give chat and erin, then carol alone, then an empty list past the
        // end.
        assertEquals(Arrays.asList(chat, erin), channels(1, 2));
        assertEquals(Collections.singletonList(carol), channels(2, 2));
        assertEquals(Collections.emptyList(), channels(3, 2));
        assertEquals(Arrays.asList(chat, erin, carol), channels(1, 15));
    }

    private static List<GroupChannel> channels(int page, int size) {
        ChatRecorder listed = new ChatRecorder();
        GroupChannelManager.INSTANCE.loadChannelList(page, size, listed);
        return listed.await("list").channels;
    }
}
