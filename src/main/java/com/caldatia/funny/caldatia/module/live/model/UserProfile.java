package com.caldatia.funny.caldatia.module.live.model;

import com.google.a.a.c_2;

import java.util.List;

/**
 * Result type of roomProfit. It declares only getters, so values come from the annotated keys. The
 * gift list reuses GiftInfo.
 */
public final class UserProfile {
    @c_2(a = "user_name")
    private String userName;

    @c_2(a = "user_head")
    private String userHead;

    @c_2(a = "today_chat_time")
    private int todayChatTime;

    @c_2(a = "user_reward_score")
    private double userRewardScore;

    @c_2(a = "room_chat_time")
    private int roomChatTime;

    @c_2(a = "list")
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
