/*
 * Holds one challenge decoded from JSON by Gson: a title and subtitle, a sponsor image, a credit
 * reward, a goal, a status string, a start time as raw text, a list of chart data points, and day
 * counters. Every accessor is a plain getter or setter, so relations between the counters are not
 * checked here. Java serialization of a Challenge also writes the sponsor image and each data
 * point, so they must be serializable or null.
 */
package com.talvotra.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Challenge implements Serializable {

  /**
   * Bound to the challenge_id key, not id, so JSON that carries only an id key leaves this field
   * at 0.
   */
  @SerializedName("challenge_id")
  private int id;

  @SerializedName("sponsor_image")
  private ImageResource sponsorImage;

  @SerializedName("title")
  private String title;

  @SerializedName("subtitle")
  private String subtitle;

  @SerializedName("credits")
  private int credits;

  @SerializedName("goal")
  private int goal;

  @SerializedName("status")
  private String status;

  @SerializedName("start_at")
  private String startAt;

  /**
   * Null when the key is absent. The getter returns the held list itself, so changes made through
   * it affect this object.
   */
  @SerializedName("data_points")
  private List<ChartDataPoints> dataPoints;

  /**
   * Both step_together ids are ints, so a missing key gives 0 rather than null.
   */
  @SerializedName("step_together_invite_id")
  private int stepInviteId;

  @SerializedName("step_together_goal_id")
  private int stepGoalId;

  /**
   * numDays, numDaysToPass and numDaysCompleted are stored independently, and nothing keeps
   * numDaysCompleted within numDays.
   */
  @SerializedName("num_days")
  private int numDays;

  @SerializedName("num_days_to_pass")
  private int numDaysToPass;

  @SerializedName("num_days_completed")
  private int numDaysCompleted;

  @SerializedName("friend_name")
  private String friendName;

  @SerializedName("progress_footer")
  private String progressFooter;

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public ImageResource getSponsorImage() {
    return sponsorImage;
  }

  public void setSponsorImage(ImageResource sponsorImage) {
    this.sponsorImage = sponsorImage;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getSubtitle() {
    return subtitle;
  }

  public void setSubtitle(String subtitle) {
    this.subtitle = subtitle;
  }

  public int getCredits() {
    return credits;
  }

  public void setCredits(int credits) {
    this.credits = credits;
  }

  public int getGoal() {
    return goal;
  }

  public void setGoal(int goal) {
    this.goal = goal;
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public String getStartAt() {
    return startAt;
  }

  public void setStartAt(String startAt) {
    this.startAt = startAt;
  }

  public List<ChartDataPoints> getDataPoints() {
    return dataPoints;
  }

  public void setDataPoints(List<ChartDataPoints> dataPoints) {
    this.dataPoints = dataPoints;
  }

  public int getStepInviteId() {
    return stepInviteId;
  }

  public void setStepInviteId(int stepInviteId) {
    this.stepInviteId = stepInviteId;
  }

  public int getStepGoalId() {
    return stepGoalId;
  }

  public void setStepGoalId(int stepGoalId) {
    this.stepGoalId = stepGoalId;
  }

  public int getNumDays() {
    return numDays;
  }

  public void setNumDays(int numDays) {
    this.numDays = numDays;
  }

  public int getNumDaysToPass() {
    return numDaysToPass;
  }

  public void setNumDaysToPass(int numDaysToPass) {
    this.numDaysToPass = numDaysToPass;
  }

  public int getNumDaysCompleted() {
    return numDaysCompleted;
  }

  public void setNumDaysCompleted(int numDaysCompleted) {
    this.numDaysCompleted = numDaysCompleted;
  }

  public String getFriendName() {
    return friendName;
  }

  public void setFriendName(String friendName) {
    this.friendName = friendName;
  }

  public String getProgressFooter() {
    return progressFooter;
  }

  public void setProgressFooter(String progressFooter) {
    this.progressFooter = progressFooter;
  }
}
