// Stand-in for the chat SDK's history query (PreviousMessageListQuery); written from this app's calls.
package com.sendbird.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PreviousMessageListQuery {
    /** Result handler of load(). */
    public interface MessageListQueryResult {
        void onResult(List<BaseMessage> messages, SendBirdException e);
    }

    private final GroupChannel channel;
    private long beforeMessageId = Long.MAX_VALUE;

    PreviousMessageListQuery(GroupChannel channel) {
        this.channel = channel;
    }

    /**
     * Loads up to limit messages older than those loaded before (the latest ones first time),
     * newest first when reverse is true, else oldest first.
     */
    public void load(int limit, boolean reverse, final MessageListQueryResult handler) {
        final List<BaseMessage> page = new ArrayList<>();
        synchronized (SendBird.class) {
            List<BaseMessage> all = channel.messages;
            int end = all.size();
            while (end > 0 && all.get(end - 1).messageId >= beforeMessageId) end--;
            page.addAll(all.subList(Math.max(0, end - Math.max(limit, 0)), end));
            if (!page.isEmpty()) beforeMessageId = page.get(0).messageId;
        }
        if (reverse) Collections.reverse(page);
        // The result never carries an error, even when no user is connected, whereas the SDK
        // reports a connection error in that case.
        SendBird.post(() -> handler.onResult(page, null));
    }
}
