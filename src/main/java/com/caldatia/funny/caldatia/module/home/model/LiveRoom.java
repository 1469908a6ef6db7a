/*
 * Holds one live room entry, parsed by Gson from the annotated JSON keys and passed between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor write and read the
 * same nine fields in the same order, so any field that is added or moved must change in both
 * together. The user name and avatar getters turn null into an empty string. A second set of
 * getters exposes the price, stream URL, avatar and name under other names.
 */
package com.caldatia.funny.caldatia.module.home.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LiveRoom implements Parcelable {
    @SerializedName("user_id")
    private int userId;
    @SerializedName("live_url")
    private String liveUrl;
    @SerializedName("everyday_img")
    private String everydayImg;
    @SerializedName("heat")
    private int heat;
    @SerializedName("live_price")
    private double livePrice;
    @SerializedName("status")
    private int status;
    @SerializedName("user_head")
    private String userHead;
    @SerializedName("user_name")
    private String userName;
    /**
     * Gson builds the object through the no-argument constructor, so userSex stays 1 when the JSON
     * has no user_sex key.
     */
    @SerializedName("user_sex")
    private int userSex = 1;


    public LiveRoom() {
    }

    public final static class LiveRoomCreator implements Creator<LiveRoom> {
        private LiveRoomCreator() {
        }

        public LiveRoomCreator(DefaultConstructorMarker marker) {
            this();
        }

        @Override
        public LiveRoom createFromParcel(Parcel in) {
            return new LiveRoom(in);
        }

        @Override
        public LiveRoom[] newArray(int size) {
            return new LiveRoom[size];
        }
    }

    /**
     * Android finds this static CREATOR field by name to rebuild LiveRoom objects from a Parcel.
     */
    public final static LiveRoomCreator CREATOR = new LiveRoomCreator(null);


    /**
     * Reads the fields in the exact order writeToParcel writes them; a mismatch would shift every
     * later value into the wrong field.
     */
    public LiveRoom(Parcel parcel) {
        this();
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        userId = parcel.readInt();
        liveUrl = parcel.readString();
        everydayImg = parcel.readString();
        heat = parcel.readInt();
        livePrice = parcel.readDouble();
        status = parcel.readInt();
        userHead = parcel.readString();
        userName = parcel.readString();
        userSex = parcel.readInt();
    }

    public final int getUserId() {
        return userId;
    }

    public final String getLiveUrl() {
        return liveUrl;
    }

    public final int getHeat() {
        return heat;
    }

    public final double getLivePrice() {
        return livePrice;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkParameterIsNotNull(dest, "parcel");
        dest.writeInt(userId);
        dest.writeString(liveUrl);
        dest.writeString(everydayImg);
        dest.writeInt(heat);
        dest.writeDouble(livePrice);
        dest.writeInt(status);
        dest.writeString(userHead);
        dest.writeString(userName);
        dest.writeInt(userSex);
    }

    public final void setUserId(int id) {
        userId = id;
    }

    public final void setUserHead(String head) {
        userHead = head;
    }

    public final void setUserName(String name) {
        userName = name;
    }

    public final void setHeat(int value) {
        heat = value;
    }

    public final int getStatus() {
        return status;
    }

    public final String getUserHead() {
        // Null and empty both yield "", so callers never get null from this getter.
        if (TextUtils.isEmpty(userHead))
            return "";
        else
            return userHead != null ? userHead : "";
    }

    public final String getUserName() {
        if (TextUtils.isEmpty(userName))
            return "";
        else
            return userName != null ? userName : "";
    }

    public final int getUserSex() {
        return userSex;
    }

    // The names UserPreviewActivity uses for the fields above.

    public final double getCallPrice() {
        // These are plain delegations, so the alternative names always return the same values as
        // the getters they call, including "" for a missing avatar or name.
        return getLivePrice();
    }

    public final String getVideoUrl() {
        return getLiveUrl();
    }

    public final String getAvatar() {
        return getUserHead();
    }

    public final String getNickName() {
        return getUserName();
    }
}
