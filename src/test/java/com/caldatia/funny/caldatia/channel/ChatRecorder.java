/*
 * A ChatCallback that turns each callback into a named entry in events and keeps its payload in a
 * matching field. Tests can then check the order of callbacks and wait for one of them with await.
 */
package com.caldatia.funny.caldatia.channel;

import com.sendbird.android.BaseMessage;
import com.sendbird.android.GroupChannel;
import com.caldatia.funny.caldatia.TestBackend;
import com.caldatia.funny.caldatia.callback.ChatCallback;

import java.util.ArrayList;
import java.util.List;

/** Records what the chat plumbing hands to a ChatCallback, in order. */
public class ChatRecorder extends ChatCallback {
    /**
     * Success and failure of the same callback are recorded under different names, such as sent
     * and not sent, so waiting for one never ends on the other.
     */
    public final List<String> events = new ArrayList<>();
    public final List<BaseMessage> messages = new ArrayList<>();
    public final List<BaseMessage> sent = new ArrayList<>();
    public List<GroupChannel> channels;
    public List<? extends BaseMessage> history;
    /**
     * Set by both onChannelResult and onChannelJoined, so it holds whichever came last, and it is
     * null when that result came without a channel.
     */
    public GroupChannel channel;

    @Override
    public void onStart() {
        events.add("start");
    }

    @Override
    public void onMessage(BaseMessage message) {
        messages.add(message);
        events.add("message");
    }

    @Override
    public void onChannelList(List<GroupChannel> list) {
        channels = list;
        events.add("list");
    }

    @Override
    public void onMessageSent(boolean success, BaseMessage message) {
        sent.add(message);
        events.add(success ? "sent" : "not sent");
    }

    @Override
    public void onChannelResult(boolean success, GroupChannel channel) {
        this.channel = channel;
        events.add(success ? "channel" : "no channel");
    }

    @Override
    public void onMessagesLoaded(List<? extends BaseMessage> list) {
        history = list;
        events.add("history");
    }

    @Override
    public void onChannelJoined(boolean success, GroupChannel channel) {
        this.channel = channel;
        events.add(success ? "joined" : "not joined");
    }

    /** Waits until the event has arrived. */
    public ChatRecorder await(String event) {
        // contains also matches an event recorded before the call, so await returns at once if the
        // event already happened.
        TestBackend.await(() -> events.contains(event));
        return this;
    }
}
