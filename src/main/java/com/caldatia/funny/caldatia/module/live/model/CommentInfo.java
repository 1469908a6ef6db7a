package com.caldatia.funny.caldatia.module.live.model;

import com.google.a.a.c_2;

public final class CommentInfo {

    @c_2(a = "user_head")
    private String userHead;
    @c_2(a = "user_name")
    private String userName;
    @c_2(a = "comment_content")
    private String commentContent;
    @c_2(a = "create_time")
    private String createTime;

    /**
     * Builds a comment with no time argument. createTime is set to the empty string, so it holds
     * no time for comments made this way.
     */
    public CommentInfo(String head, String name, String content) {
        b.c.b.f.b(head, "head");
        b.c.b.f.b(name, "nickname");
        b.c.b.f.b(content, "comment");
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
