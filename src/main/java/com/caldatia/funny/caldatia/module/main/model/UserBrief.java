/*
 * Read-only Gson model of a user's id, name and head string under the user_id, user_name and
 * user_head keys; userId reads 0 when its key is missing.
 */
package com.caldatia.funny.caldatia.module.main.model;

import com.google.gson.annotations.SerializedName;

public final class UserBrief {

    @SerializedName("user_id")
    private int userId;

    @SerializedName("user_name")
    private String userName;

    @SerializedName("user_head")
    private String userHead;

    public final int getUserId() {
        return userId;
    }

    public final String getUserName() {
        return userName;
    }

    public final String getUserHead() {
        return userHead;
    }

}
