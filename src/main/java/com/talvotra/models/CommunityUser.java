/*
 * Gson mapping of one leaderboard row that is only read: each of the five fields comes from the
 * JSON key named on it, and none has a setter.
 */
package com.talvotra.models;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the community leaderboard. percentage arrives as display text.
 */
public class CommunityUser {

    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    /**
     * If the key is missing from the JSON, goals reads 0, not null, because it is a primitive int.
     */
    @SerializedName("goals")
    private int goals;
    @SerializedName("completion_postfix")
    private String completionPostfix;
    @SerializedName("percentage")
    private String percentage;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public int getGoals() {
        return goals;
    }

    public String getCompletionPostfix() {
        return completionPostfix;
    }

    public String getPercentage() {
        return percentage;
    }
}
