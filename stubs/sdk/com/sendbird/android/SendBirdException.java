// Stand-in for the chat SDK's error type (SendBirdException); in-process replacement written from this app's calls.
package com.sendbird.android;

public class SendBirdException extends Exception {
    static final int CONNECTION_REQUIRED = 800101;
    static final int INVALID_PARAMETER = 800110;
    static final int FILE_UPLOAD_FAILED = 800240;
    static final int CHANNEL_NOT_FOUND = 400201;
    static final int CHANNEL_URL_TAKEN = 400202;
    static final int NOT_A_MEMBER = 900020;

    private final int code;

    public SendBirdException(String message, int code) {
        super(message);
        this.code = code;
    }

    /** The error code. */
    public int getCode() {
        return code;
    }
}
