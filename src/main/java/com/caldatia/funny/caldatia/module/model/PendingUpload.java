/*
 * Mutable holder for an integer kind plus a file path, a cover path, a description and a video
 * flag, filled through setters and read back through getters. The kind is only given to the
 * constructor, while the other four values can change at any time. The nested Companion gives a
 * second route to the 1001 code constant.
 */
package com.caldatia.funny.caldatia.module.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * kind is fixed at construction, since there is no setter. filePath, coverPath and description
 * start null, and video starts false.
 */
public final class PendingUpload {
    public static final int getCode1001() {
        return CODE_1001;
    }

    public final int getKind() {
        return this.kind;
    }

    public final void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public final void setVideo(boolean video) {
        this.video = video;
    }

    public final String getFilePath() {
        return this.filePath;
    }

    public PendingUpload(int kind) {
        this.kind = kind;
    }

    public final void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public final String getCoverPath() {
        return this.coverPath;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final String getDescription() {
        return this.description;
    }

    public final boolean isVideo() {
        return this.video;
    }

    /**
     * The single shared Companion; its getCode1001 forwards to the static getter, so both routes
     * return the same 1001.
     */
    public static final Companion companion = new Companion(null);
    private int kind;
    private String filePath;
    private String coverPath;
    private String description;
    private boolean video;

    public static final class Companion {
        public final int getCode1001() {
            return PendingUpload.getCode1001();
        }

        private Companion() {
        }

        /**
         * The marker argument only gives this public constructor a signature of its own; it is
         * ignored, and the call delegates to the private constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Also reachable as companion.getCode1001(). LiveEvent holds the codes 1002 to 1017.
     */
    private static final int CODE_1001 = 1001;
}
