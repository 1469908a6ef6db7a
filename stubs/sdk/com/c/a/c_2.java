// Stand-in for the chat SDK's channel base (BaseChannel); in-process replacement written from this app's calls.
package com.c.a;

public abstract class c_2 {
    /** SendUserMessageHandler. */
    public interface e {
        void a(v message, s e);
    }

    /** SendFileMessageWithProgressHandler. */
    public abstract static class d_2 {
        public abstract void a(int bytesSent, int totalBytesSent, int totalBytesToSend);

        public abstract void a(i message, s e);
    }

    final String url;
    final String name;

    c_2(String url, String name) {
        this.url = url;
        this.name = name;
    }

    /** Channel URL, which identifies the channel. */
    public String c() {
        return url;
    }

    /** Channel name. */
    public String d() {
        return name;
    }
}
