/*
 * Gson model of one comment: the SerializedName keys map snake_case JSON such as user_head onto
 * its fields, and the constructor also lets code build an instance directly.
 */
package com.caldatia.funny.caldatia.module.live.model;


import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;

public final class CommentInfo {

    @SerializedName(value = "user_head")
    private String userHead;
    @SerializedName(value = "user_name")
    private String userName;
    @SerializedName(value = "comment_content")
    private String commentContent;
    /**
     * createTime is filled from JSON but has no getter; the constructor sets it to an empty
     * string.
     */
    @SerializedName(value = "create_time")
    private String createTime;

    public CommentInfo(String head, String name, String content) {
        Intrinsics.checkParameterIsNotNull(head, "head");
        // These null checks report the names nickname and comment, not name and content.
        Intrinsics.checkParameterIsNotNull(name, "nickname");
        Intrinsics.checkParameterIsNotNull(content, "comment");
        this.userHead = head;
        this.userName = name;
        this.commentContent = content;
        this.createTime = "";
    }

    public final String getUserHead() {
        return this.userHead;
    }

    public final String getUserName() {
        return this.userName;
    }

    public final String getCommentContent() {
        return this.commentContent;
    }
}
