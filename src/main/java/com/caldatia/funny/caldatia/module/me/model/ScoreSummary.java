/*
 * Holds a score overview parsed by Gson: live, video, total and user scores plus the per-item
 * ScoreItem list, each field bound to the snake_case key in its annotation.
 */
package com.caldatia.funny.caldatia.module.me.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ScoreSummary {
    @SerializedName(
            value = "live_score"
    )
    private double liveScore;

    @SerializedName(
            value = "video_score"
    )
    private double videoScore;

    @SerializedName(
            value = "total_score"
    )
    private double totalScore;

    @SerializedName(
            value = "user_score"
    )
    private double userScore;

    @SerializedName(
            value = "list"
    )
    private List<ScoreItem> list;

    public final double getUserScore() {
        return this.userScore;
    }

    /**
     * This is the only setter, so the list can be replaced after parsing; it stays null when the
     * response has no list key.
     */
    public final void setList(List<ScoreItem> list) {
        this.list = list;
    }

    public final double getTotalScore() {
        return this.totalScore;
    }

    public final double getLiveScore() {
        return this.liveScore;
    }

    public final double getVideoScore() {
        return this.videoScore;
    }

    public final List<ScoreItem> getList() {
        return this.list;
    }

}
