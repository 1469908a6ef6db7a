/*
 * Models a full video record, with title, description, URL, counts, price, category, level and
 * status. Gson binds it to the snake_case keys in its annotations, and it is passed between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor move fifteen fields
 * in one shared order that differs from the declaration order, and the position field is kept
 * outside that exchange. The no-arg constructor seeds every string with an empty string, and the
 * Parcel constructor runs it before reading.
 */
package com.caldatia.funny.caldatia.module.me.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

public final class VideoInfo implements Parcelable {

    @SerializedName(
            value = "id"
    )
    private int id;

    @SerializedName(
            value = "user_id"
    )
    private int userId;

    @SerializedName(
            value = "video_title"
    )
    private String title;

    @SerializedName(
            value = "video_description"
    )
    private String description;

    @SerializedName(
            value = "video_url"
    )
    private String url;

    @SerializedName(
            value = "create_time"
    )
    private String createTime;

    @SerializedName(
            value = "video_type"
    )
    private String videoType;

    @SerializedName(
            value = "video_new_name"
    )
    private String newName;

    @SerializedName(
            value = "img_url"
    )
    private String imgUrl;

    @SerializedName(
            value = "watch_number"
    )
    private int watchNumber;

    @SerializedName(
            value = "support"
    )
    private int support;

    @SerializedName(
            value = "price"
    )
    private double price;

    /**
     * The JSON key type lands in a field named category, while video_type is a separate string
     * field.
     */
    @SerializedName(
            value = "type"
    )
    private int category;

    @SerializedName(
            value = "video_level"
    )
    private int level;

    @SerializedName(
            value = "status"
    )
    private int status;

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        // The order is fixed: id, userId, title, description, url, support, watchNumber,
        // createTime, videoType, newName, price, category, level, imgUrl, status. The Parcel
        // constructor reads the same sequence, so any new field goes at the same spot in both.
        parcel.writeInt(this.id);
        parcel.writeInt(this.userId);
        parcel.writeString(this.title);
        parcel.writeString(this.description);
        parcel.writeString(this.url);
        parcel.writeInt(this.support);
        parcel.writeInt(this.watchNumber);
        parcel.writeString(this.createTime);
        parcel.writeString(this.videoType);
        parcel.writeString(this.newName);
        // price is written as a double, so the reader must use readDouble at this position; an int
        // read here would shift every later value.
        parcel.writeDouble(this.price);
        parcel.writeInt(this.category);
        parcel.writeInt(this.level);
        parcel.writeString(this.imgUrl);
        parcel.writeInt(this.status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This field is not written to the parcel and is not set by any constructor, so a copy rebuilt
     * from a parcel has position 0 until setPosition is called.
     */
    private int position;

    public final int getPosition() {
        return this.position;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final int getId() {
        return this.id;
    }

    public final int getUserId() {
        return this.userId;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getUrl() {
        return this.url;
    }

    public final int getSupport() {
        return this.support;
    }

    public final int getWatchNumber() {
        return this.watchNumber;
    }

    public final String getCreateTime() {
        return this.createTime;
    }

    public final double getPrice() {
        return this.price;
    }

    public final int getCategory() {
        return this.category;
    }

    public final String getImgUrl() {
        return this.imgUrl;
    }

    public final int getStatus() {
        return this.status;
    }

    /**
     * Gson builds instances through this constructor, so string keys absent from the JSON read
     * back as empty strings; only the string fields need seeding, since numbers default to 0.
     */
    public VideoInfo() {
        this.title = "";
        this.description = "";
        this.url = "";
        this.createTime = "";
        this.videoType = "";
        this.newName = "";
        this.imgUrl = "";
    }

    public VideoInfo(Parcel parcel) {
        this();
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        this.id = parcel.readInt();
        this.userId = parcel.readInt();
        String value = parcel.readString();
        // Each check throws when readString returns null, which happens when a null string was
        // written, so string fields must be non-null before writeToParcel.
        Intrinsics.checkExpressionValueIsNotNull(value, "parcel.readString()");
        this.title = value;
        value = parcel.readString();
        Intrinsics.checkExpressionValueIsNotNull(value, "parcel.readString()");
        this.description = value;
        value = parcel.readString();
        Intrinsics.checkExpressionValueIsNotNull(value, "parcel.readString()");
        this.url = value;
        this.support = parcel.readInt();
        this.watchNumber = parcel.readInt();
        value = parcel.readString();
        Intrinsics.checkExpressionValueIsNotNull(value, "parcel.readString()");
        this.createTime = value;
        value = parcel.readString();
        Intrinsics.checkExpressionValueIsNotNull(value, "parcel.readString()");
        this.videoType = value;
        value = parcel.readString();
        Intrinsics.checkExpressionValueIsNotNull(value, "parcel.readString()");
        this.newName = value;
        this.price = parcel.readDouble();
        this.category = parcel.readInt();
        this.level = parcel.readInt();
        value = parcel.readString();
        Intrinsics.checkExpressionValueIsNotNull(value, "parcel.readString()");
        this.imgUrl = value;
        this.status = parcel.readInt();
    }

    /**
     * The platform reads the static CREATOR to rebuild VideoInfo objects and arrays; the
     * Object-typed overrides delegate to parseParcel and createArray.
     */
    public static final class VideoInfoCreator implements Parcelable.Creator {
        private VideoInfoCreator() {
        }

        public VideoInfoCreator(DefaultConstructorMarker marker) {
            this();
        }

        public VideoInfo parseParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            return new VideoInfo(parcel);
        }

        public VideoInfo[] createArray(int size) {
            return new VideoInfo[size];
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

    /**
     * Built through the marker constructor with null, because the no-arg constructor is private.
     */
    public static final VideoInfo.VideoInfoCreator CREATOR = new VideoInfo.VideoInfoCreator(null);

}
