// Stand-in for the chat SDK's channel list query (GroupChannelListQuery); written from this app's calls.
package com.c.a;

import java.util.ArrayList;
import java.util.List;

public class k {
    /** Result handler of next(). */
    public interface b_2 {
        void a(List<j> channels, s e);
    }

    private boolean includeEmpty;
    private int limit = 20;
    private int offset;
    private boolean hasNext = true;

    k() {
    }

    /** Whether channels without messages are listed. */
    public void a(boolean includeEmpty) {
        this.includeEmpty = includeEmpty;
    }

    /** Channels per page. */
    public void a(int limit) {
        this.limit = limit;
    }

    public boolean hasNext() {
        return hasNext;
    }

    /** Loads the next page of the current user's channels, latest activity first. */
    public void a(final b_2 handler) {
        final List<j> page = new ArrayList<>();
        s error = null;
        synchronized (r.class) {
            t me = r.actor();
            if (me == null) {
                error = j.connectionRequired();
            } else {
                List<j> mine = new ArrayList<>();
                for (j channel : r.channels.values()) {
                    if (channel.memberIds.contains(me.c()) && (includeEmpty || !channel.messages.isEmpty())) mine.add(channel);
                }
                mine.sort((x, y) -> Long.compare(y.activity(), x.activity()));
                int from = Math.min(offset, mine.size());
                int to = Math.min(from + Math.max(limit, 0), mine.size());
                page.addAll(mine.subList(from, to));
                offset = to;
                hasNext = to < mine.size();
            }
        }
        final s failure = error;
        r.post(() -> handler.a(failure == null ? page : null, failure));
    }
}
