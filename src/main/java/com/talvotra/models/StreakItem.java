/*
 * Gson model for one entry in a streak history, carrying its type, a percentage, weekday, date,
 * credits with a postfix, and a color, all kept as sent.
 */
package com.talvotra.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StreakItem implements Serializable {
  @SerializedName("streak_type")
  private String streakType;

  /**
   * Bound to the JSON key percentage and read as a float with no range check, so whatever scale
   * the server sends is kept as is.
   */
  @SerializedName("percentage")
  private float percent;

  @SerializedName("weekday")
  private String weekday;

  /**
   * Weekday and date are both plain strings taken as received; nothing here parses or validates
   * them.
   */
  @SerializedName("date")
  private String date;

  @SerializedName("credits")
  private int credits;

  @SerializedName("credit_postfix")
  private String creditPostfix;

  @SerializedName("streak_color")
  private String streakColor;

  public String getStreakType() {
    return streakType;
  }

  public void setStreakType(String streakType) {
    this.streakType = streakType;
  }

  public float getPercent() {
    return percent;
  }

  public void setPercent(float percent) {
    this.percent = percent;
  }

  public String getWeekday() {
    return weekday;
  }

  public void setWeekday(String weekday) {
    this.weekday = weekday;
  }

  public String getDate() {
    return date;
  }

  public void setDate(String date) {
    this.date = date;
  }

  public int getCredits() {
    return credits;
  }

  public void setCredits(int credits) {
    this.credits = credits;
  }

  public String getCreditPostfix() {
    return creditPostfix;
  }

  public void setCreditPostfix(String creditPostfix) {
    this.creditPostfix = creditPostfix;
  }

  public String getStreakColor() {
    return streakColor;
  }

  public void setStreakColor(String streakColor) {
    this.streakColor = streakColor;
  }
}
