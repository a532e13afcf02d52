/*
 * Gson model for a step summary: the current step count, the step goal, credits, and when the goal
 * ends. Each int stays 0 when its key is absent.
 */
package com.talvotra.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StepSummary implements Serializable {
  @SerializedName("step_count")
  private int stepCount;

  @SerializedName("step_goal")
  private int stepGoal;

  @SerializedName("credits")
  private int credits;

  /**
   * Kept as the raw JSON string; nothing here parses it as a date, so any conversion falls to the
   * caller.
   */
  @SerializedName("goal_ends_at")
  private String goalEndsAt;

  public int getStepCount() {
    return stepCount;
  }

  public void setStepCount(int stepCount) {
    this.stepCount = stepCount;
  }

  public int getStepGoal() {
    return stepGoal;
  }

  public void setStepGoal(int stepGoal) {
    this.stepGoal = stepGoal;
  }

  public int getCredits() {
    return credits;
  }

  public void setCredits(int credits) {
    this.credits = credits;
  }

  public String getGoalEndsAt() {
    return goalEndsAt;
  }

  public void setGoalEndsAt(String goalEndsAt) {
    this.goalEndsAt = goalEndsAt;
  }
}
