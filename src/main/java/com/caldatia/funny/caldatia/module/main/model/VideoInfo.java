/*
 * Carries one video's data, read from JSON by Gson and written to and rebuilt from a Parcel.
 * Accessor names differ from the field names they use, so each setter must keep writing the field
 * its matching getter reads. The three channel getters return the server's channel name. When that
 * name is null or empty, they build one from the videoId field and two localised strings taken
 * from the app instance. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them.
 */
package com.caldatia.funny.caldatia.module.main.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.caldatia.funny.caldatia.MyApp;
import com.google.gson.annotations.SerializedName;
import com.shinelive.echat.R;

public final class VideoInfo
        implements Parcelable {

    /**
     * Parcel readers use this CREATOR, and its createFromParcel ends in the Parcel constructor.
     */
    public static final VideoInfoCreator CREATOR = new VideoInfoCreator();

    @SerializedName("video_url")
    private String videoUrl;

    public final String getVideoUrl() {
        return videoUrl;
    }

    public final void setCommentCount(int commentCount) {
        // Writes countComment, the field filled from the countComment JSON key and read back by
        // getCommentCount.
        this.countComment = commentCount;
    }

    public final void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @SerializedName("followStatus")
    private int followStatus;

    public final int getFollowStatus() {
        return followStatus;
    }

    private int shareCount;

    public final void setLikeCount(int likeCount) {
        this.shareCount = likeCount;
    }

    /**
     * Starts at -1, so getVideoId returns -1 until a value is stored.
     */
    private int rank = -1;

    /**
     * Starts as "", but setVideoImg and the Parcel constructor can still store null.
     */
    private String title = "";

    public final void setVideoImg(String videoImg) {
        this.title = videoImg;
    }

    @SerializedName("countComment")
    private int countComment;

    public final int getCommentCount() {
        return countComment;
    }

    public final void setVideoId(int videoId) {
        this.rank = videoId;
    }

    public final void setNickName(String nickName) {
        this.coverUrl = nickName;
    }

    @SerializedName("video_description")
    private String videoDescription;

    public final String getVideoDescription() {
        return videoDescription;
    }

    public final void setUserId(int userId) {
        this.videoId = userId;
    }

    @SerializedName("praise_channel")
    private String praiseChannel;

    @SerializedName("comment_channel")
    private String commentChannel;

    @SerializedName("gift_channel")
    private String giftChannel;

    /**
     * Starts at -1. getUserId returns it, and the channel fallbacks put it first, so an unset
     * value builds names that begin with "-1_".
     */
    private int videoId = -1;

    private String coverUrl;

    private String thumbUrl;

    public final void setAvatar(String avatar) {
        this.thumbUrl = avatar;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    public final int getLikeCount() {
        return shareCount;
    }

    public final int getType() {
        return type;
    }

    /**
     * There is no setter for type, so it stays 0 unless Gson or the Parcel constructor fills it.
     */
    private int type;

    public final int getVideoId() {
        return rank;
    }

    public final String getVideoImg() {
        return title;
    }

    public final int getUserId() {
        return videoId;
    }

    public final String getNickName() {
        return coverUrl;
    }

    public final String getAvatar() {
        return thumbUrl;
    }

    // Without a channel from the server, the name is built from the video id
    public final String getCommentChannel() {
        // The fallback reads the videoId field, which getUserId returns, not rank from getVideoId.
        // For example, an empty commentChannel with videoId 15 gives "15_", then the comment
        // string, "_" and the channel string. The name is rebuilt on each call and never stored.
        if (TextUtils.isEmpty(commentChannel))
            return videoId + "_" + MyApp.Companion.getInstance().getString(R.string.comment) + "_" + MyApp.Companion.getInstance().getString(R.string.channel);
        return commentChannel;
    }

    public final String getPraiseChannel() {
        // Same fallback as getCommentChannel but with the like string; getGiftChannel below uses
        // the gift string.
        if (TextUtils.isEmpty(praiseChannel))
            return videoId + "_" + MyApp.Companion.getInstance().getString(R.string.like) + "_" + MyApp.Companion.getInstance().getString(R.string.channel);
        return praiseChannel;
    }

    public final String getGiftChannel() {
        if (TextUtils.isEmpty(giftChannel))
            return videoId + "_" + MyApp.Companion.getInstance().getString(R.string.gift) + "_" + MyApp.Companion.getInstance().getString(R.string.channel);
        return giftChannel;
    }

    // The fields keep their JSON names, and the accessors above name what the callers keep in
    // them: videoId holds the uploader's id, thumbUrl the uploader's avatar, coverUrl the uploader's
    // name, title the image URL, shareCount the likes and rank the video id.

    // Other names UserPreviewActivity uses.

    public final String getVideoDesc() {
        return videoDescription;
    }

    public final int getIsFollow() {
        // Returns followStatus, the same value as getFollowStatus.
        return followStatus;
    }

    public final String getLikeChannelUrl() {
        // Delegates to getPraiseChannel, so an empty server value still yields the built name; the
        // two getters below work the same way.
        return getPraiseChannel();
    }

    public final String getCommentChannelUrl() {
        return getCommentChannel();
    }

    public final String getGiftChannelUrl() {
        return getGiftChannel();
    }

    @Override
    public void writeToParcel(Parcel parcel, int ext) {
        // Every field is written, in an order the Parcel constructor must repeat read for read;
        // reordering either side shifts all later values.
        parcel.writeString(videoUrl);
        parcel.writeInt(followStatus);
        parcel.writeInt(countComment);
        parcel.writeString(videoDescription);
        parcel.writeString(praiseChannel);
        parcel.writeString(commentChannel);
        parcel.writeString(giftChannel);
        parcel.writeInt(videoId);
        parcel.writeString(coverUrl);
        parcel.writeString(thumbUrl);
        parcel.writeInt(rank);
        parcel.writeString(title);
        parcel.writeInt(shareCount);
        parcel.writeInt(type);
    }

    public VideoInfo() {
    }

    public VideoInfo(Parcel parcel) {
        this();
        // Reads mirror writeToParcel's order, and each value read replaces the field's initial
        // value, including the -1 defaults.
        videoUrl = parcel.readString();
        followStatus = parcel.readInt();
        countComment = parcel.readInt();
        videoDescription = parcel.readString();
        praiseChannel = parcel.readString();
        commentChannel = parcel.readString();
        giftChannel = parcel.readString();
        videoId = parcel.readInt();
        coverUrl = parcel.readString();
        thumbUrl = parcel.readString();
        rank = parcel.readInt();
        title = parcel.readString();
        shareCount = parcel.readInt();
        type = parcel.readInt();
    }

    public static final class VideoInfoCreator
            implements Parcelable.Creator {

        private VideoInfoCreator() {
        }

        public VideoInfo createVideoInfo(Parcel parcel) {
            return new VideoInfo(parcel);
        }

        public VideoInfo[] newVideoInfoArray(int size) {
            return new VideoInfo[size];
        }

        /**
         * The raw Parcelable.Creator interface works with Object; the typed helpers above do the
         * work and return VideoInfo.
         */
        @Override
        public Object createFromParcel(Parcel parcel) {
            return createVideoInfo(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return newVideoInfoArray(size);
        }

    }

}
