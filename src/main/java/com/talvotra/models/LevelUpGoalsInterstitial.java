package com.talvotra.models;

import com.google.gson.annotations.SerializedName;

/**
 * Interstitial of type level_up_goals. Step-up offer: reach goal steps on required of total days
 * to earn the credits.
 */
public class LevelUpGoalsInterstitial extends Interstitial {

    @SerializedName("goal")
    private int goal;
    @SerializedName("required")
    private int required;
    @SerializedName("total")
    private int total;

    public int getGoal() {
        return goal;
    }

    public int getRequired() {
        return required;
    }

    public int getTotal() {
        return total;
    }
}
