/*
 * Base listener for chat events with empty default hooks, so subclasses override only the ones
 * they need. The list and message hooks only check their argument through Kotlin intrinsics and
 * throw when it is null; an override that skips super also skips that check.
 */
package com.caldatia.funny.caldatia.callback;

import kotlin.jvm.internal.Intrinsics;

import com.sendbird.android.BaseMessage;
import com.sendbird.android.GroupChannel;

import java.util.List;

public abstract class ChatCallback {
    public void onStart() {}

    public void onMessage(BaseMessage message) {
        Intrinsics.checkParameterIsNotNull(message, "message");
    }

    public void onChannelList(List<GroupChannel> list) {
        Intrinsics.checkParameterIsNotNull(list, "list");
    }

    public void onMessageSent(boolean success, BaseMessage message) {}

    public void onChannelResult(boolean success, GroupChannel channel) {}

    public void onMessagesLoaded(List<? extends BaseMessage> list) {
        Intrinsics.checkParameterIsNotNull(list, "list");
    }

    public void onChannelJoined(boolean success, GroupChannel channel){

    }
}
