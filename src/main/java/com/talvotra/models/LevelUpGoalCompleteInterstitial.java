package com.talvotra.models;

import com.google.gson.annotations.SerializedName;

/**
 * Interstitial of type level_up_goal_complete. Closing it accepts the challenge id again; the
 * answer sent back carries the goal id.
 */
public class LevelUpGoalCompleteInterstitial extends Interstitial {

    @SerializedName("challenge_id")
    private int challengeId;
    @SerializedName("goal_id")
    private int goalId;

    public int getChallengeId() {
        return challengeId;
    }

    public int getGoalId() {
        return goalId;
    }
}
