/*
 * Holds a daily step record decoded from JSON by Gson: a step count, a step goal, an end time as
 * raw text, and a credit reward.
 */
package com.talvotra.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DailyChallenge implements Serializable {

    @SerializedName("step_count")
    private Integer stepCount;

    @SerializedName("step_goal")
    private Integer stepGoal;

    @SerializedName("goal_ends_at")
    private String goalEndsAt;

    @SerializedName("credits")
    private int credits;


    /**
     * Maps a null or missing step_count to 0, so callers get an int without unboxing null.
     */
    public int getStepCount() {
        return stepCount == null ? 0 : stepCount;
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }

    public Integer getStepGoal() {
        return stepGoal;
    }

    public void setStepGoal(Integer stepGoal) {
        this.stepGoal = stepGoal;
    }

    public String getGoalEndsAt() {
        return goalEndsAt;
    }

    public void setGoalEndsAt(String goalEndsAt) {
        this.goalEndsAt = goalEndsAt;
    }

    public Integer getCredits() {
        return credits;
    }

    /**
     * The Integer argument is unboxed into the int field, so it must not be null.
     */
    public void setCredits(Integer credits) {
        this.credits = credits;
    }
}
