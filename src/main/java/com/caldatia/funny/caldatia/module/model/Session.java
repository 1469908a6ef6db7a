package com.caldatia.funny.caldatia.module.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * kind is fixed at construction, since there is no setter. label, token and detail start null, and
 * enabled starts false.
 */
public final class Session {
    public static final int getCode1001() {
        return CODE_1001;
    }

    public final int getKind() {
        return this.kind;
    }

    public final void setLabel(String str) {
        this.label = str;
    }

    public final void setEnabled(boolean z) {
        this.enabled = z;
    }

    public final String getLabel() {
        return this.label;
    }

    public Session(int i) {
        this.kind = i;
    }

    public final void setToken(String str) {
        this.token = str;
    }

    public final String getToken() {
        return this.token;
    }

    public final void setDetail(String str) {
        this.detail = str;
    }

    public final String getDetail() {
        return this.detail;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public static final Companion companion = new Companion(null);
    private int kind;
    private String label;
    private String token;
    private String detail;
    private boolean enabled;

    public static final class Companion {
        public final int getCode1001() {
            return Session.getCode1001();
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Also reachable as companion.getCode1001(). Message2 holds the codes 1002 to 1017.
     */
    private static final int CODE_1001 = 1001;
}
