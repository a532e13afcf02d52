/*
 * Adds a step baseline and a step goal to Interstitial; both are decoded from JSON by Gson.
 */
package com.talvotra.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DailyGoalsInterstitial extends Interstitial implements Serializable {

  @SerializedName("step_baseline")
  private int stepBaseline;

  @SerializedName("step_goal")
  private int stepGoal;

  public DailyGoalsInterstitial() {}

  public DailyGoalsInterstitial(String type) {
    super(type);
  }

  /**
   * Returns the int boxed, so the result is never null; a missing key gives 0.
   */
  public Integer getStepBaseline() {
    return stepBaseline;
  }

  public void setStepBaseline(int stepBaseline) {
    this.stepBaseline = stepBaseline;
  }

  public Integer getStepGoal() {
    return stepGoal;
  }

  public void setStepGoal(int stepGoal) {
    this.stepGoal = stepGoal;
  }
}
