// Stand-in for the chat SDK's text message (UserMessage); in-process replacement written from this app's calls.
package com.sendbird.android;

public class UserMessage extends BaseMessage {
    private final String message;

    UserMessage(String requestId, User sender, String message, String data, String customType) {
        super(requestId, sender, data, customType);
        this.message = message;
    }

    /** Text. */
    public String getMessage() {
        return message;
    }

    /** Data (free text, JSON in this app). */
    public String getData() {
        return data;
    }

    public User getSender() {
        return sender;
    }

    /** Request id, set when the message is sent. */
    public String getRequestId() {
        return requestId;
    }
}
