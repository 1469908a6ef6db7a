// Stand-in for the chat SDK's history query (PreviousMessageListQuery); written from this app's calls.
package com.c.a;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class p {
    /** Result handler of load(). */
    public interface a_2 {
        void a(List<d_2> messages, s e);
    }

    private final j channel;
    private long beforeMessageId = Long.MAX_VALUE;

    p(j channel) {
        this.channel = channel;
    }

    /**
     * Loads up to limit messages older than those loaded before (the latest ones first time),
     * newest first when reverse is true, else oldest first.
     */
    public void a(int limit, boolean reverse, final a_2 handler) {
        final List<d_2> page = new ArrayList<>();
        synchronized (r.class) {
            List<d_2> all = channel.messages;
            int end = all.size();
            while (end > 0 && all.get(end - 1).messageId >= beforeMessageId) end--;
            page.addAll(all.subList(Math.max(0, end - Math.max(limit, 0)), end));
            if (!page.isEmpty()) beforeMessageId = page.get(0).messageId;
        }
        if (reverse) Collections.reverse(page);
        r.post(() -> handler.a(page, null));
    }
}
