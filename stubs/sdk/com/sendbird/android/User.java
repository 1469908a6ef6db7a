// Stand-in for the chat SDK's user (User); in-process replacement written from this app's calls.
package com.sendbird.android;

public class User {
    private final String userId;
    String nickname;
    String profileUrl;

    User(String userId, String nickname, String profileUrl) {
        this.userId = userId;
        this.nickname = nickname;
        this.profileUrl = profileUrl;
    }

    /** The user as they are now, for a message's sender. */
    User copy() {
        return new User(userId, nickname, profileUrl);
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    /** Profile image URL. */
    public String getProfileUrl() {
        return profileUrl;
    }
}
