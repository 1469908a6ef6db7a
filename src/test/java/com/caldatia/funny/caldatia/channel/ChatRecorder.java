package com.caldatia.funny.caldatia.channel;

import com.c.a.d_2;
import com.c.a.j;
import com.caldatia.funny.caldatia.TestBackend;
import com.caldatia.funny.caldatia.callback.ChatCallback;

import java.util.ArrayList;
import java.util.List;

/** Records what the chat plumbing hands to a ChatCallback, in order. */
public class ChatRecorder extends ChatCallback {
    public final List<String> events = new ArrayList<>();
    public final List<d_2> messages = new ArrayList<>();
    public final List<d_2> sent = new ArrayList<>();
    public List<j> channels;
    public List<? extends d_2> history;
    public j channel;

    @Override
    public void onStart() {
        events.add("start");
    }

    @Override
    public void onMessage(d_2 message) {
        messages.add(message);
        events.add("message");
    }

    @Override
    public void onChannelList(List<j> list) {
        channels = list;
        events.add("list");
    }

    @Override
    public void onMessageSent(boolean success, d_2 message) {
        sent.add(message);
        events.add(success ? "sent" : "not sent");
    }

    @Override
    public void onChannelResult(boolean success, j channel) {
        this.channel = channel;
        events.add(success ? "channel" : "no channel");
    }

    @Override
    public void onMessagesLoaded(List<? extends d_2> list) {
        history = list;
        events.add("history");
    }

    @Override
    public void onChannelJoined(boolean success, j channel) {
        this.channel = channel;
        events.add(success ? "joined" : "not joined");
    }

    /** Waits until the event has arrived. */
    public ChatRecorder await(String event) {
        TestBackend.await(() -> events.contains(event));
        return this;
    }
}
