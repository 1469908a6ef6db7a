// Stand-in for the chat SDK's channel base (BaseChannel); in-process replacement written from this app's calls.
package com.sendbird.android;

public abstract class BaseChannel {
    public interface SendUserMessageHandler {
        void onSent(UserMessage message, SendBirdException e);
    }

    public abstract static class SendFileMessageWithProgressHandler {
        public abstract void onProgress(int bytesSent, int totalBytesSent, int totalBytesToSend);

        public abstract void onSent(FileMessage message, SendBirdException e);
    }

    final String url;
    final String name;

    BaseChannel(String url, String name) {
        this.url = url;
        this.name = name;
    }

    /** Channel URL, which identifies the channel. */
    public String getUrl() {
        return url;
    }

    /** Channel name. */
    public String getName() {
        return name;
    }
}
