// Stand-in for the chat SDK's channel list query (GroupChannelListQuery); written from this app's calls.
package com.sendbird.android;

import java.util.ArrayList;
import java.util.List;

public class GroupChannelListQuery {
    /** Result handler of next(). */
    public interface GroupChannelListQueryResultHandler {
        void onResult(List<GroupChannel> channels, SendBirdException e);
    }

    private boolean includeEmpty;
    private int limit = 20;
    private int offset;
    private boolean hasNext = true;

    GroupChannelListQuery() {
    }

    /** Whether channels without messages are listed. */
    public void setIncludeEmpty(boolean includeEmpty) {
        this.includeEmpty = includeEmpty;
    }

    /** Channels per page. */
    public void setLimit(int limit) {
        this.limit = limit;
    }

    public boolean hasNext() {
        return hasNext;
    }

    /** Loads the next page of the current user's channels, latest activity first. */
    public void next(final GroupChannelListQueryResultHandler handler) {
        final List<GroupChannel> page = new ArrayList<>();
        SendBirdException error = null;
        synchronized (SendBird.class) {
            User me = SendBird.actor();
            if (me == null) {
                error = GroupChannel.connectionRequired();
            } else {
                List<GroupChannel> mine = new ArrayList<>();
                for (GroupChannel channel : SendBird.channels.values()) {
                    if (channel.memberIds.contains(me.getUserId()) && (includeEmpty || !channel.messages.isEmpty())) mine.add(channel);
                }
                mine.sort((x, y) -> Long.compare(y.activity(), x.activity()));
                int from = Math.min(offset, mine.size());
                int to = Math.min(from + Math.max(limit, 0), mine.size());
                page.addAll(mine.subList(from, to));
                offset = to;
                hasNext = to < mine.size();
            }
        }
        final SendBirdException failure = error;
        SendBird.post(() -> handler.onResult(failure == null ? page : null, failure));
    }
}
