// Stand-in for the chat SDK's file message (FileMessage); in-process replacement written from this app's calls.
package com.c.a;

public class i extends d_2 {
    /** Thumbnail size asked for (ThumbnailSize). Sizes are accepted; no thumbnails are made. */
    public static class b_2 {
        public b_2(int maxWidth, int maxHeight) {
        }
    }

    final String name;
    final String type;
    final int size;
    String url = "";

    i(String requestId, t sender, String name, String type, int size, String data, String customType) {
        super(requestId, sender, data, customType);
        this.name = name;
        this.type = type;
        this.size = size;
    }

    /** Request id, set when the message is sent. */
    public String b() {
        return requestId;
    }

    /** Sender. */
    public t c() {
        return sender;
    }

    /** URL of the stored file; empty until the upload is done. */
    public String h() {
        return url;
    }

    /** MIME type. */
    public String i() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getSize() {
        return size;
    }
}
