package com.talvotra.models;

import com.google.gson.annotations.SerializedName;

/**
 * A friend connection (see FriendStatusType) and the friend's steps today. Id 0 marks the current
 * user in the steps leaderboard.
 */
public class Friend {

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("status")
    private String status;
    @SerializedName("direction")
    private String direction;
    @SerializedName("goal_for_day")
    private int goalForDay;
    @SerializedName("steps_for_day")
    private int stepsForDay;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getDirection() {
        return direction;
    }

    public int getGoalForDay() {
        return goalForDay;
    }

    public int getStepsForDay() {
        return stepsForDay;
    }
}
