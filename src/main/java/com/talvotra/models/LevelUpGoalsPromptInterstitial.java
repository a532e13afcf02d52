package com.talvotra.models;

import com.google.gson.annotations.SerializedName;

/**
 * Interstitial of type level_up_goal_prompt: a level-up offer the user can accept. Accepting posts
 * the challenge id; the answer sent back carries the goal id.
 */
public class LevelUpGoalsPromptInterstitial extends LevelUpGoalsInterstitial {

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
