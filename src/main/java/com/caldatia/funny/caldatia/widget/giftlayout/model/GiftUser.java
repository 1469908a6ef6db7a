/*
 * User record whose getters throw an UninitializedPropertyAccessException while their field is
 * still null, and whose setters reject null arguments. The fields are public, so direct assignment
 * skips the setters' null checks.
 */
package com.caldatia.funny.caldatia.widget.giftlayout.model;

import kotlin.jvm.internal.Intrinsics;
import com.caldatia.funny.caldatia.widget.giftlayout.contract.UserInfo;

public final class GiftUser implements UserInfo {
    public String name;
    public String userId;
    public String face;

    @Override
    public String getName() {
        String name = this.name;
        // A new GiftUser has all three fields null, so calling any getter before its setter or a
        // direct assignment throws.
        if(name == null) {
            Intrinsics.throwUninitializedPropertyAccessException("name");
        }

        return name;
    }

    public void setName(String name) {
        // "<set-?>" is the parameter name reported in the exception when null is passed.
        Intrinsics.checkParameterIsNotNull(name, "<set-?>");
        this.name = name;
    }

    @Override
    public String getUserId() {
        String userId = this.userId;
        if(userId == null) {
            Intrinsics.throwUninitializedPropertyAccessException("userId");
        }

        return userId;
    }

    public void setUserId(String userId) {
        Intrinsics.checkParameterIsNotNull(userId, "<set-?>");
        this.userId = userId;
    }

    @Override
    public String getFace() {
        String face = this.face;
        if(face == null) {
            Intrinsics.throwUninitializedPropertyAccessException("face");
        }

        return face;
    }

    public void setFace(String face) {
        Intrinsics.checkParameterIsNotNull(face, "<set-?>");
        this.face = face;
    }

    /**
     * Checks for null under the name portraitUri, then stores the value through setFace, so
     * getFace returns it.
     */
    public final void setPortraitUri(String portraitUri) {
        Intrinsics.checkParameterIsNotNull(portraitUri, "portraitUri");
        this.setFace(portraitUri);
    }
}
