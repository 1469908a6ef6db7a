// Stand-in for the chat SDK's text message (UserMessage); in-process replacement written from this app's calls.
package com.c.a;

public class v extends d_2 {
    private final String message;

    v(String requestId, t sender, String message, String data, String customType) {
        super(requestId, sender, data, customType);
        this.message = message;
    }

    /** Text. */
    public String b() {
        return message;
    }

    /** Data (free text, JSON in this app). */
    public String c() {
        return data;
    }

    /** Sender. */
    public t h() {
        return sender;
    }

    /** Request id, set when the message is sent. */
    public String i() {
        return requestId;
    }
}
