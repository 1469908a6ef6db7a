/*
 * Gson model, exposed through read-only getters, holding a user's name, head, two chat-time
 * counts, a reward score and a nested GiftInfo list. It is roomProfit's payload type.
 */
package com.caldatia.funny.caldatia.module.live.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class UserProfile {
    @SerializedName(value = "user_name")
    private String userName;

    @SerializedName(value = "user_head")
    private String userHead;

    @SerializedName(value = "today_chat_time")
    private int todayChatTime;

    @SerializedName(value = "user_reward_score")
    private double userRewardScore;

    @SerializedName(value = "room_chat_time")
    private int roomChatTime;

    /**
     * The JSON key is simply list; when it is missing, the field stays null and getGifts returns
     * null rather than an empty list.
     */
    @SerializedName(value = "list")
    private List<GiftInfo> gifts;

    public final String getUserHead() {
        return this.userHead;
    }

    public final String getUserName() {
        return this.userName;
    }

    public final int getTodayChatTime() {
        return todayChatTime;
    }

    public final double getUserRewardScore() {
        return userRewardScore;
    }

    public final List<GiftInfo> getGifts() {
        return gifts;
    }

    public final int getRoomChatTime() {
        return roomChatTime;
    }
}
