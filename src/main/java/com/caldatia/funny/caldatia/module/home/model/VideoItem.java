/*
 * Holds one entry of the video list, filled by Gson from the annotated JSON keys and read by
 * VideoItemDelegate and VideoTitleDelegate. The titleItem flag decides which of the two delegates
 * binds the entry. titleItem and caption carry no @SerializedName, so Gson matches them by field
 * name, and both also have setters.
 */
package com.caldatia.funny.caldatia.module.home.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class VideoItem {
    @SerializedName("id")
    private int videoId;
    @SerializedName("vuser_id")
    private int vuserId;
    /**
     * The string fields start as "", so a JSON object that lacks one of these keys leaves an empty
     * string rather than null.
     */
    @SerializedName("video_description")
    private String description = "";
    @SerializedName("support")
    private int support;
    @SerializedName("watch_number")
    private int watchNumber;
    @SerializedName("price")
    private double price;
    @SerializedName("user_head")
    private String userHead = "";
    @SerializedName("user_name")
    private String userName = "";
    @SerializedName("img_url")
    private String imgUrl = "";

    /**
     * True sends this item to VideoTitleDelegate, and false sends it to VideoItemDelegate.
     */
    private boolean titleItem;
    private String caption = "";

    public final int getVideoId() {
        return videoId;
    }

    public final int getVuserId() {
        return vuserId;
    }

    public final void setWatchNumber(int watchNumber) {
        this.watchNumber = watchNumber;
    }

    public final String getDescription() {
        return description;
    }

    public final int getSupport() {
        return support;
    }

    public final int getWatchNumber() {
        return watchNumber;
    }

    public final double getPrice() {
        return price;
    }

    public final String getUserHead() {
        return userHead;
    }

    public final String getUserName() {
        return userName;
    }

    public final String getImgUrl() {
        return imgUrl;
    }

    public final boolean isTitleItem() {
        return titleItem;
    }

    public final void setTitleItem(boolean titleItem) {
        this.titleItem = titleItem;
    }

    public final void setPrice(double price) {
        this.price = price;
    }


    public final void setSupport(int support) {
        this.support = support;
    }

    public final String getCaption() {
        return caption;
    }

    public final void setCaption(String caption) {
        // Throws on a null caption, so this setter never stores null.
        Intrinsics.checkParameterIsNotNull(caption, "<set-?>");
        this.caption = caption;
    }
}
