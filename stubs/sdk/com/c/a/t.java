// Stand-in for the chat SDK's user (User); in-process replacement written from this app's calls.
package com.c.a;

public class t {
    private final String userId;
    String nickname;
    String profileUrl;

    t(String userId, String nickname, String profileUrl) {
        this.userId = userId;
        this.nickname = nickname;
        this.profileUrl = profileUrl;
    }

    /** The user as they are now, for a message's sender. */
    t copy() {
        return new t(userId, nickname, profileUrl);
    }

    /** User id. */
    public String c() {
        return userId;
    }

    /** Nickname. */
    public String d() {
        return nickname;
    }

    /** Profile image URL. */
    public String e() {
        return profileUrl;
    }
}
