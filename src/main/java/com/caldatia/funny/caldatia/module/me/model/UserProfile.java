/*
 * Holds one user's profile for reading only: Gson fills the fields from the JSON keys named in the
 * annotations, and callers read them back through getters, since the class has no setters. Field
 * initializers set the starting values, and these stay for any key the JSON leaves out. So userId
 * reads -1 when no user_id was given.
 */
package com.caldatia.funny.caldatia.module.me.model;

import com.google.gson.annotations.SerializedName;

/**
 * 个人信息
 */

public final class UserProfile {
    /**
     * Starts at -1, not 0, when no id is assigned.
     */
    @SerializedName(
            value = "user_id"
    )
    private int userId = -1;
    /**
     * userName and userHead start empty, so their getters give empty text, not null, when those
     * keys are missing.
     */
    @SerializedName(
            value = "user_name"
    )
    private String userName = "";
    @SerializedName(
            value = "user_head"
    )
    private String userHead = "";
    /**
     * Defaults to 1 when no value is assigned.
     */
    @SerializedName(
            value = "user_sex"
    )
    private int userSex = 1;
    /**
     * Age, weight, height, liveLevel and livePrice all default to 0.
     */
    @SerializedName(
            value = "user_age"
    )
    private int age;
    /**
     * Weight and height are doubles, so a fractional JSON value keeps its fraction, while age is
     * an int.
     */
    @SerializedName(
            value = "user_weight"
    )
    private double weight;
    @SerializedName(
            value = "user_height"
    )
    private double height;
    /**
     * Unlike userName and userHead, this field has no default and may be null.
     */
    @SerializedName(
            value = "make_friends_goal"
    )
    private String makeFriendsGoal;
    @SerializedName(
            value = "live_level"
    )
    private int liveLevel;
    @SerializedName(
            value = "live_price"
    )
    private double livePrice;

    public final int getUserId() {
        return this.userId;
    }

    public final String getUserName() {
        return this.userName;
    }

    public final String getUserHead() {
        return this.userHead;
    }

    public final int getUserSex() {
        return this.userSex;
    }

    public final int getAge() {
        return this.age;
    }

    public final double getWeight() {
        return this.weight;
    }

    public final double getHeight() {
        return this.height;
    }

    public final String getMakeFriendsGoal() {
        return this.makeFriendsGoal;
    }

    public final int getLiveLevel() {
        return this.liveLevel;
    }

    public final double getLivePrice() {
        return this.livePrice;
    }

}
