package com.caldatia.funny.caldatia.widget.giftlayout.model;

import b.c.b.f;
import com.caldatia.funny.caldatia.widget.giftlayout.contract.UserInfo;

/**
 * Fields are public, so they can be assigned directly as well as through the setters.
 */
public final class GiftUser implements UserInfo {
    public String name;
    public String userId;
    public String face;

    @Override
    public String getName() {
        String name = this.name;
        if(name == null) {
            f.b("name");
        }

        return name;
    }

    public void setName(String name) {
        f.b(name, "<set-?>");
        this.name = name;
    }

    @Override
    public String getUserId() {
        String userId = this.userId;
        if(userId == null) {
            f.b("userId");
        }

        return userId;
    }

    public void setUserId(String userId) {
        f.b(userId, "<set-?>");
        this.userId = userId;
    }

    @Override
    public String getFace() {
        String face = this.face;
        if(face == null) {
            f.b("face");
        }

        return face;
    }

    public void setFace(String face) {
        f.b(face, "<set-?>");
        this.face = face;
    }

    /**
     * Writes to the same field that getFace reads; no separate portrait value is kept.
     */
    public final void setPortraitUri(String portraitUri) {
        f.b(portraitUri, "portraitUri");
        this.setFace(portraitUri);
    }
}
