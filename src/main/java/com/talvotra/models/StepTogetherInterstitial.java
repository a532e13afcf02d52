package com.talvotra.models;

import com.google.gson.annotations.SerializedName;

/**
 * Interstitial of type step_together_complete or step_together_fail. It is sent back whole, with
 * id set to the goal id.
 */
public class StepTogetherInterstitial extends Interstitial {

    @SerializedName("id")
    private int id;
    @SerializedName("goal_id")
    private int goalId;

    public void setId(int id) {
        this.id = id;
    }

    public int getGoalId() {
        return goalId;
    }
}
