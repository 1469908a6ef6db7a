/*
 * Gson model holding one string read from the JSON key "channel"; it is createChannel's payload
 * type.
 */
package com.caldatia.funny.caldatia.module.live.model;

import com.google.gson.annotations.SerializedName;

public final class ChannelInfo {

    @SerializedName(value = "channel")
    public String channel;

    public final String getChannel() {
        return channel;
    }
}
