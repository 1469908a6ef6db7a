/*
 * Holds an integer type and three LiveRoom slots that are exposed only through getters. The
 * no-argument constructor sets type to 1, and the one-argument constructor runs it first and then
 * overwrites type. The three LiveRoom fields are never assigned in this class, so they read as
 * null. The Companion object has no members.
 */
package com.caldatia.funny.caldatia.module.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import com.caldatia.funny.caldatia.module.home.model.LiveRoom;

public final class AccountHolder {
    public final int getType() {
        return type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    private int type;

    public AccountHolder() {
        this.type = 1;
    }

    public AccountHolder(int type) {
        this();
        this.type = type;
    }

    public final LiveRoom getPrimaryAccount() {
        return this.primaryAccount;
    }

    public final LiveRoom getSecondaryAccount() {
        return this.secondaryAccount;
    }

    public final LiveRoom getTertiaryAccount() {
        return this.tertiaryAccount;
    }

    public static final Companion companion = new Companion(null);

    private LiveRoom primaryAccount;
    private LiveRoom secondaryAccount;
    private LiveRoom tertiaryAccount;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
