/*
 * Gson model for the streak section of a response: current and longest streak values, a short
 * history of StreakItem entries, and a color.
 */
package com.talvotra.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StreaksContent implements Serializable {
  /**
   * Current and longest streak are strings, so they are kept as sent and not compared or summed
   * here.
   */
  @SerializedName("current_streak")
  private String currentStreak;

  @SerializedName("longest_streak")
  private String longestStreak;

  /**
   * Filled from the JSON key short_history even though the field is named streaks.
   */
  @SerializedName("short_history")
  private List<StreakItem> streaks;

  @SerializedName("streak_color")
  private String streakColor;

  public String getCurrentStreak() {
    return currentStreak;
  }

  public void setCurrentStreak(String currentStreak) {
    this.currentStreak = currentStreak;
  }

  public String getLongestStreak() {
    return longestStreak;
  }

  public void setLongestStreak(String longestStreak) {
    this.longestStreak = longestStreak;
  }

  public List<StreakItem> getStreaks() {
    return streaks;
  }

  public void setStreaks(List<StreakItem> streaks) {
    this.streaks = streaks;
  }

  public String getStreakColor() {
    return streakColor;
  }

  public void setStreakColor(String streakColor) {
    this.streakColor = streakColor;
  }
}
