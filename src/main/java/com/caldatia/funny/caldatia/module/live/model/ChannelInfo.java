package com.caldatia.funny.caldatia.module.live.model;

import com.google.a.a.c_2;

/**
 * Holds only the channel string that createChannel returns.
 */
public final class ChannelInfo {

    @c_2(a = "channel")
    public String channel;

    public final String getChannel() {
        return channel;
    }
}
