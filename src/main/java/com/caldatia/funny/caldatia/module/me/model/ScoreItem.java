/*
 * Carries one score entry (rank, score, count, ratio, label, level). Gson fills it by field name
 * inside ScoreSummary's list, and Android can pass it between components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the six fields in the same order. The
 * static CREATOR is what the platform uses to rebuild instances and arrays.
 */
package com.caldatia.funny.caldatia.module.me.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * 积分项
 */

public final class ScoreItem implements Parcelable {
    private int rank;

    private double score;

    private int count;

    private double ratio;

    private String label;

    private int level;

    public final double getScore() {
        return this.score;
    }

    public final double getRatio() {
        return this.ratio;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");

        // The order is rank, score, count, ratio, label, level, and the Parcel constructor reads
        // back in exactly this order, so adding a field means changing both.
        parcel.writeInt(this.rank);
        parcel.writeDouble(this.score);
        parcel.writeInt(this.count);
        parcel.writeDouble(this.ratio);
        parcel.writeString(this.label);
        parcel.writeInt(this.level);
    }

    public ScoreItem() {
    }

    public ScoreItem(Parcel parcel) {
        this();
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        this.rank = parcel.readInt();
        this.score = parcel.readDouble();
        this.count = parcel.readInt();
        this.ratio = parcel.readDouble();
        // Unlike in the video models, a null label is accepted here and stays null.
        this.label = parcel.readString();
        this.level = parcel.readInt();
    }

    public static final class ScoreItemCreator implements Parcelable.Creator {
        private ScoreItemCreator() {
        }

        public ScoreItemCreator(DefaultConstructorMarker marker) {
            this();
        }

        public ScoreItem parseParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            return new ScoreItem(parcel);
        }

        public ScoreItem[] createArray(int size) {
            return new ScoreItem[size];
        }

        @Override
        public Object[] newArray(int size) {
            return this.createArray(size);
        }

        @Override
        public Object createFromParcel(Parcel parcel) {
            return this.parseParcel(parcel);
        }
    }

    public static final ScoreItem.ScoreItemCreator CREATOR = new ScoreItem.ScoreItemCreator(null);

}
