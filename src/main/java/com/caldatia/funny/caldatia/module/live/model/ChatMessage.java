/*
 * Holds a chat line's sender name, its text and the flag passed as isSelfIM. It has no setters, so
 * the fields are set only by the constructor.
 */
package com.caldatia.funny.caldatia.module.live.model;


import kotlin.jvm.internal.Intrinsics;
public final class ChatMessage {
    private String senderName;
    private String content;
    private boolean fromSelf;

    public ChatMessage(String name, String message, boolean isSelfIM) {
        // A null name or message throws here, before any field is assigned.
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(message, "message");
        this.senderName = name;
        this.content = message;
        this.fromSelf = isSelfIM;
    }

    public final String getSenderName() {
        return this.senderName;
    }

    public final String getContent() {
        return this.content;
    }

    public final boolean isFromSelf() {
        return this.fromSelf;
    }
}
