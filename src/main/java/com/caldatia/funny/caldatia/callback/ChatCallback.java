package com.caldatia.funny.caldatia.callback;

import kotlin.jvm.internal.Intrinsics;

import com.c.a.d_2;
import com.c.a.j;

import java.util.List;

public abstract class ChatCallback {
    public void onStart() {}

    public void onMessage(d_2 message) {
        Intrinsics.checkParameterIsNotNull(message, "message");
    }

    public void onChannelList(List<j> list) {
        Intrinsics.checkParameterIsNotNull(list, "list");
    }

    public void onMessageSent(boolean success, d_2 message) {}

    public void onChannelResult(boolean success, j channel) {}

    public void onMessagesLoaded(List<? extends d_2> list) {
        Intrinsics.checkParameterIsNotNull(list, "list");
    }

    public void onChannelJoined(boolean success, j channel){

    }
}
