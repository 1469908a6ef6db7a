// Stand-in for the chat SDK's message base (BaseMessage); in-process replacement written from this app's calls.
package com.c.a;

public abstract class d_2 {
    final String requestId;
    final t sender;
    final String data;
    final String customType;
    long messageId;
    long createdAt;

    d_2(String requestId, t sender, String data, String customType) {
        this.requestId = requestId;
        this.sender = sender;
        this.data = data;
        this.customType = customType;
        this.createdAt = System.currentTimeMillis();
    }

    /** Message id; 0 until the message is stored in its channel. */
    public long d() {
        return messageId;
    }

    /** Creation time in milliseconds. */
    public long e() {
        return createdAt;
    }

    public String getCustomType() {
        return customType;
    }
}
