// Stand-in for the chat SDK's file message (FileMessage); in-process replacement written from this app's calls.
package com.sendbird.android;

public class FileMessage extends BaseMessage {
    /** Thumbnail size asked for. Sizes are accepted; no thumbnails are made. */
    public static class ThumbnailSize {
        public ThumbnailSize(int maxWidth, int maxHeight) {
        }
    }

    final String name;
    final String type;
    final int size;
    String url = "";

    FileMessage(String requestId, User sender, String name, String type, int size, String data, String customType) {
        super(requestId, sender, data, customType);
        this.name = name;
        this.type = type;
        this.size = size;
    }

    /** Request id, set when the message is sent. */
    public String getRequestId() {
        return requestId;
    }

    public User getSender() {
        return sender;
    }

    /** URL of the stored file; empty until the upload is done. */
    public String getUrl() {
        return url;
    }

    /** MIME type. */
    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getSize() {
        return size;
    }
}
