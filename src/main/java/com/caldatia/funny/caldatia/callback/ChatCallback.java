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

    public void onMessageList(List<j> list) {
        Intrinsics.checkParameterIsNotNull(list, "list");
    }

    public void onMessageSent(boolean success, d_2 message) {}

    public void onUserStatus(boolean online, j message) {}

    public void onMessagesSent(List<? extends d_2> list) {
        Intrinsics.checkParameterIsNotNull(list, "list");
    }

    public void onAck(boolean success, j message){

    }
}
