/*
 * Gson model for a step challenge payload: today's challenge, the list of challenges, the step
 * tracking status, sponsor and banner images, and two day counts. Unlike Settings, it is not a
 * RealmObject, so it uses an ordinary java.util.List and needs no RealmList. The int counts stay 0
 * when their keys are absent.
 */
package com.talvotra.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StepChallenges implements Serializable {
  /**
   * The JSON key today fills dailyChallenge, and the two *_image_urls keys below fill sponsorLogo
   * and banner, so match the payload by key rather than by field name.
   */
  @SerializedName("today")
  private DailyChallenge dailyChallenge;

  @SerializedName("challenges")
  private List<Challenge> challenges;

  @SerializedName("status")
  private StepsStatus status;

  @SerializedName("sponsor_image_urls")
  private ImageResource sponsorLogo;

  @SerializedName("num_days")
  private int numDays;

  @SerializedName("num_days_to_pass")
  private int numDaysToPass;

  @SerializedName("banner_image_urls")
  private ImageResource banner;

  public DailyChallenge getDailyChallenge() {
    return dailyChallenge;
  }

  public void setDailyChallenge(DailyChallenge dailyChallenge) {
    this.dailyChallenge = dailyChallenge;
  }

  public List<Challenge> getChallenges() {
    return challenges;
  }

  public void setChallenges(List<Challenge> challenges) {
    this.challenges = challenges;
  }

  public StepsStatus getStatus() {
    return status;
  }

  public void setStatus(StepsStatus status) {
    this.status = status;
  }

  public ImageResource getSponsorLogo() {
    return sponsorLogo;
  }

  public void setSponsorLogo(ImageResource sponsorLogo) {
    this.sponsorLogo = sponsorLogo;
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

  public ImageResource getBanner() {
    return banner;
  }

  public void setBanner(ImageResource banner) {
    this.banner = banner;
  }
}
