/*
 * Holds the login reply that is filled by key: user id, phone, token, a mac value and three chat
 * channel names. Gson builds it through the implicit no-arg constructor, so when a key is absent
 * loginMode stays 1, userId stays -1 and status stays 1. A userId of -1 therefore means the reply
 * carried none. The setters let the id and channel names be changed after parsing, while loginMode
 * and status have no accessors here.
 */
package com.caldatia.funny.caldatia.module.login.model;

import com.google.gson.annotations.SerializedName;

public final class LoginSession {
    @SerializedName(value = "loginMode")
    private int loginMode = 1;
    @SerializedName(value = "userId")
    private int userId = -1;

    @SerializedName(value = "userPhone")
    private String userPhone;
    @SerializedName(value = "status")
    private int status = 1;


    public final String getToken() {
        return this.token;
    }

    @SerializedName(value = "token")
    private String token;
    @SerializedName(value = "mac")
    private String mac;


    public final String getPraiseChannel() {
        return this.praiseChannel;
    }

    public final void setPraiseChannel(String praiseChannel) {
        this.praiseChannel = praiseChannel;
    }

    public final String getUserPhone() {
        return this.userPhone;
    }


    public final String getCommentChannel() {
        return this.commentChannel;
    }

    public final void setCommentChannel(String commentChannel) {
        this.commentChannel = commentChannel;
    }

    public final String getGiftChannel() {
        return this.giftChannel;
    }

    public final void setGiftChannel(String giftChannel) {
        this.giftChannel = giftChannel;
    }

    public final String getMac() {
        return this.mac;
    }

    public final int getUserId() {
        return this.userId;
    }

    public final void setUserId(int userId) {
        this.userId = userId;
    }

    @SerializedName(value = "praise_channel")
    private String praiseChannel;
    @SerializedName(value = "comment_channel")

    private String commentChannel;
    @SerializedName(value = "gift_channel")
    private String giftChannel;
}
