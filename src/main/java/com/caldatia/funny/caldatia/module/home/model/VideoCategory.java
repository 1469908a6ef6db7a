/*
 * Holds one video category read from JSON by Gson and carried between Android components as a
 * Parcelable. The Parcel constructor and writeToParcel handle the id, type, status and enabled
 * flag in the same order, so any change must be made to both.
 */
package com.caldatia.funny.caldatia.module.home.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class VideoCategory implements Parcelable {
    @SerializedName("id")
    private int id;
    @SerializedName("video_type")
    private String videoType;
    @SerializedName("status")
    private int status;
    private boolean enabled;

    public VideoCategory() {
    }

    public final static class VideoCategoryCreator implements Creator<VideoCategory> {
        private VideoCategoryCreator() {
        }

        public VideoCategoryCreator(DefaultConstructorMarker marker) {
            this();
        }

        @Override
        public VideoCategory createFromParcel(Parcel in) {
            return new VideoCategory(in);
        }

        @Override
        public VideoCategory[] newArray(int size) {
            return new VideoCategory[size];
        }
    }

    /**
     * Android looks up this static CREATOR field by name when it rebuilds a VideoCategory from a
     * Parcel.
     */
    public final static VideoCategoryCreator CREATOR = new VideoCategoryCreator(null);


    public VideoCategory(Parcel parcel) {
        this();
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        id = parcel.readInt();
        videoType = parcel.readString();
        status = parcel.readInt();
        // The flag travels as one byte: writeToParcel writes 1 for true and 0 for false, and any
        // nonzero byte reads back as true.
        enabled = parcel.readByte() != 0;
    }

    public final int getId() {
        return id;
    }

    public final String getVideoType() {
        return videoType;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    // Kotlin callers spell the flag as the property "enabled".
    public final boolean getEnabled() {
        return enabled;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkParameterIsNotNull(dest, "parcel");
        dest.writeInt(id);
        dest.writeString(videoType);
        dest.writeInt(status);
        dest.writeByte(enabled ? (byte) 1 : (byte) 0);
    }

    public final void setId(int value) {
        id = value;
    }

    public final void setVideoType(String type) {
        videoType = type;
    }

    public final void setEnabled(boolean value) {
        enabled = value;
    }

    public final void setStatus(int value) {
        status = value;
    }

}
