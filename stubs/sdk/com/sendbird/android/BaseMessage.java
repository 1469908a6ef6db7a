// Stand-in for the chat SDK's message base (BaseMessage); in-process replacement written from this app's calls.
package com.sendbird.android;

public abstract class BaseMessage {
    final String requestId;
    final User sender;
    final String data;
    final String customType;
    long messageId;
    long createdAt;

    BaseMessage(String requestId, User sender, String data, String customType) {
        this.requestId = requestId;
        this.sender = sender;
        this.data = data;
        this.customType = customType;
        // The time comes from the local clock here; the chat SDK takes it from its server.
        this.createdAt = System.currentTimeMillis();
    }

    /** Message id; 0 until the message is stored in its channel. */
    public long getMessageId() {
        return messageId;
    }

    /** Creation time in milliseconds. */
    public long getCreatedAt() {
        return createdAt;
    }

    public String getCustomType() {
        return customType;
    }
}
