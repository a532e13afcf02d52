package com.talvotra.models;

import com.google.gson.annotations.SerializedName;

/**
 * Steps of one past day against that day's goal. A StepHistory with only a goal is a list header.
 */
public class StepHistory {

    @SerializedName("date")
    private String date;
    @SerializedName("steps")
    private int steps;
    @SerializedName("goal")
    private int goal;
    @SerializedName("source")
    private String source;

    public String getDate() {
        return date;
    }

    public int getSteps() {
        return steps;
    }

    public int getGoal() {
        return goal;
    }

    public void setGoal(int goal) {
        this.goal = goal;
    }

    public String getSource() {
        return source;
    }
}
