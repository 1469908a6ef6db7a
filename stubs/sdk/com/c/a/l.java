// Stand-in for the chat SDK's channel creation parameters (GroupChannelParams); written from this app's calls.
package com.c.a;

import java.util.ArrayList;
import java.util.List;

public class l {
    boolean isPublic;
    boolean isSuper;
    boolean distinct;
    final List<String> userIds = new ArrayList<>();
    String name;
    String customType;
    String channelUrl;

    public l a(boolean isPublic) {
        this.isPublic = isPublic;
        return this;
    }

    /** Super channel flag; a super channel behaves as any other here. */
    public l b(boolean isSuper) {
        this.isSuper = isSuper;
        return this;
    }

    /** Adds member user ids. */
    public l a(List<String> userIds) {
        this.userIds.addAll(userIds);
        return this;
    }

    public l c(boolean distinct) {
        this.distinct = distinct;
        return this;
    }

    /** Name. */
    public l b(String name) {
        this.name = name;
        return this;
    }

    /** Custom type. */
    public l c(String customType) {
        this.customType = customType;
        return this;
    }

    /** Channel URL; one is made up when none is given. */
    public l a(String channelUrl) {
        this.channelUrl = channelUrl;
        return this;
    }
}
