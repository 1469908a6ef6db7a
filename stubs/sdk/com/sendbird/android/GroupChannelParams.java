// Stand-in for the chat SDK's channel creation parameters (GroupChannelParams); written from this app's calls.
package com.sendbird.android;

import java.util.ArrayList;
import java.util.List;

public class GroupChannelParams {
    boolean isPublic;
    boolean isSuper;
    boolean distinct;
    final List<String> userIds = new ArrayList<>();
    String name;
    String customType;
    String channelUrl;

    public GroupChannelParams setPublic(boolean isPublic) {
        this.isPublic = isPublic;
        return this;
    }

    /** Super channel flag; a super channel behaves as any other here. */
    public GroupChannelParams setSuper(boolean isSuper) {
        this.isSuper = isSuper;
        return this;
    }

    /** Adds member user ids. */
    public GroupChannelParams addUserIds(List<String> userIds) {
        this.userIds.addAll(userIds);
        return this;
    }

    public GroupChannelParams setDistinct(boolean distinct) {
        this.distinct = distinct;
        return this;
    }

    public GroupChannelParams setName(String name) {
        this.name = name;
        return this;
    }

    public GroupChannelParams setCustomType(String customType) {
        this.customType = customType;
        return this;
    }

    /** Channel URL; one is made up when none is given. */
    public GroupChannelParams setChannelUrl(String channelUrl) {
        this.channelUrl = channelUrl;
        return this;
    }
}
