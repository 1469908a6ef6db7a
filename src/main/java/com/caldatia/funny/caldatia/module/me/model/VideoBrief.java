/*
 * Describes a video in short form, with its owner's name and avatar, for JSON parsing through Gson
 * and for passing between Android components as a Parcelable. Gson maps each field from the key in
 * its annotation. writeToParcel and the Parcel constructor move the same eight fields in one fixed
 * order, and that order differs from the field declaration order. String fields start as empty
 * strings in the no-arg constructor, which the Parcel constructor also calls first.
 */
package com.caldatia.funny.caldatia.module.me.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

public final class VideoBrief implements Parcelable {

    @SerializedName(
            value = "user_id"
    )
    private int userId;

    @SerializedName(
            value = "video_id"
    )
    private int videoId;

    @SerializedName(
            value = "video_title"
    )
    private String title;

    @SerializedName(
            value = "watch_number"
    )
    private int watchNumber;

    @SerializedName(
            value = "img_url"
    )
    private String imgUrl;

    @SerializedName(
            value = "user_name"
    )
    private String userName;

    @SerializedName(
            value = "user_head"
    )
    private String userHead;

    @SerializedName(
            value = "support"
    )
    private int support;

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        // The order is userId, videoId, title, support, watchNumber, imgUrl, userName, userHead,
        // with support before watchNumber unlike the declarations; the Parcel constructor must
        // read in this same order or values land in the wrong fields.
        parcel.writeInt(this.userId);
        parcel.writeInt(this.videoId);
        parcel.writeString(this.title);
        parcel.writeInt(this.support);
        parcel.writeInt(this.watchNumber);
        parcel.writeString(this.imgUrl);
        parcel.writeString(this.userName);
        parcel.writeString(this.userHead);
    }

    public final int getUserId() {
        return this.userId;
    }

    public final void setSupport(int support) {
        this.support = support;
    }

    public final int getVideoId() {
        return this.videoId;
    }

    public final void setWatchNumber(int watchNumber) {
        this.watchNumber = watchNumber;
    }

    public final String getTitle() {
        return this.title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final int getSupport() {
        return this.support;
    }

    public final int getWatchNumber() {
        return this.watchNumber;
    }

    public final String getImgUrl() {
        return this.imgUrl;
    }

    public final String getUserName() {
        return this.userName;
    }

    public final String getUserHead() {
        return this.userHead;
    }

    /**
     * Gson calls this no-arg constructor, so a JSON object missing a string key leaves that field
     * empty instead of null; an explicit JSON null still overwrites it.
     */
    public VideoBrief() {
        this.title = "";
        this.imgUrl = "";
        this.userName = "";
        this.userHead = "";
    }

    public VideoBrief(Parcel parcel) {
        this();
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        this.userId = parcel.readInt();
        this.videoId = parcel.readInt();
        String value = parcel.readString();
        // These checks throw if readString returns null, so every string field must be non-null
        // when it is written.
        Intrinsics.checkExpressionValueIsNotNull(value, "parcel.readString()");
        this.title = value;
        this.support = parcel.readInt();
        this.watchNumber = parcel.readInt();
        value = parcel.readString();
        Intrinsics.checkExpressionValueIsNotNull(value, "parcel.readString()");
        this.imgUrl = value;
        value = parcel.readString();
        Intrinsics.checkExpressionValueIsNotNull(value, "parcel.readString()");
        this.userName = value;
        value = parcel.readString();
        Intrinsics.checkExpressionValueIsNotNull(value, "parcel.readString()");
        this.userHead = value;
    }

    /**
     * Android finds the static CREATOR field to rebuild instances; createFromParcel and newArray
     * just forward to the typed parseParcel and createArray.
     */
    public static final class VideoBriefCreator implements Parcelable.Creator {
        private VideoBriefCreator() {
        }

        /**
         * The marker argument is ignored; it only gives the CREATOR initializer a non-private
         * constructor to call with null.
         */
        public VideoBriefCreator(DefaultConstructorMarker marker) {
            this();
        }

        public VideoBrief parseParcel(Parcel parcel) {

            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            return new VideoBrief(parcel);
        }

        public VideoBrief[] createArray(int size) {
            return new VideoBrief[size];
        }

        @Override
        public Object[] newArray(int size) {
            return this.createArray(size);
        }

        @Override
        public Object createFromParcel(Parcel parcel) {
            return this.parseParcel(parcel);
        }
    }

    public static final VideoBrief.VideoBriefCreator CREATOR = new VideoBrief.VideoBriefCreator(null);
}
