/*
 * Gson model of another user's profile data: body details, live level and price, follow state, and
 * lists of hobbies and type tags. Most int fields start at -1, so a missing JSON key reads as -1
 * rather than as a sent 0. Apart from the follow status, the fields are exposed only through
 * getters. getDisplayName substitutes a placeholder for an empty name.
 */
package com.caldatia.funny.caldatia.module.main.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class UserProfile {

    @SerializedName("user_id")
    private int userId = -1;

    @SerializedName("user_head")
    private String userHead;

    @SerializedName("user_sex")
    private int userSex = -1;

    @SerializedName("user_age")
    private int userAge = -1;

    @SerializedName("user_name")
    private String userName;

    @SerializedName("user_weight")
    private double userWeight;

    @SerializedName("user_height")
    private double userHeight;

    @SerializedName("make_friends_goal")
    private String makeFriendsGoal;

    @SerializedName("live_level")
    private int liveLevel = -1;

    @SerializedName("live_price")
    private double livePrice;

    /**
     * The JSON key here is camelCase, unlike the snake_case keys above, and the lists below follow
     * the same style.
     */
    @SerializedName("followStatus")
    private int followStatus = -1;

    /**
     * The lists stay null when their key is missing, so callers of the three list getters must
     * check for null before iterating.
     */
    @SerializedName("hobbyList")
    private List<Hobby> hobbyList;

    @SerializedName("myTypeList")
    private List<TypeTag> myTypeList;

    @SerializedName("otherTypeList")
    private List<TypeTag> otherTypeList;

    public final int getUserId() {
        return userId;
    }

    /**
     * The only setter, so follow state can be updated locally without re-reading the profile.
     */
    public final void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    public final String getUserHead() {
        return userHead;
    }

    public final int getUserSex() {
        return userSex;
    }

    public final int getUserAge() {
        return userAge;
    }

    public final double getUserWeight() {
        return userWeight;
    }

    public final double getUserHeight() {
        return userHeight;
    }

    public final String getMakeFriendsGoal() {
        return makeFriendsGoal;
    }

    public final int getLiveLevel() {
        return liveLevel;
    }

    public final double getLivePrice() {
        return livePrice;
    }

    public final int getFollowStatus() {
        return followStatus;
    }

    public final List<Hobby> getHobbyList() {
        return hobbyList;
    }

    public final List<TypeTag> getMyTypeList() {
        return myTypeList;
    }

    public final List<TypeTag> getOtherTypeList() {
        return otherTypeList;
    }

    public final String getDisplayName() {
        // A null or empty name gives a fixed placeholder, which differs from the one UserInfo
        // uses.
        if (TextUtils.isEmpty(userName)) return "Funny";
        return userName;
    }

}
