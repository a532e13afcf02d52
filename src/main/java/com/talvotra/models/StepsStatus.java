/*
 * Gson model for where step data comes from, whether tracking is enabled, and linked Fitbit
 * details.
 */
package com.talvotra.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StepsStatus implements Serializable {

  @SerializedName("fitbit")
  private Fitbit fitbit;

  @SerializedName("source")
  private String source;

  /**
   * The JSON key is enabled while the field is isEnabled; the annotation bridges them, and a
   * missing key leaves it false.
   */
  @SerializedName("enabled")
  private boolean isEnabled;

  public boolean isEnabled() {
    return isEnabled;
  }

  public void setEnabled(boolean enabled) {
    isEnabled = enabled;
  }

  public String getSource() {
    return source;
  }

  public void setSource(String source) {
    this.source = source;
  }

  public Fitbit getFitbit() {
    return fitbit;
  }

  public void setFitbit(Fitbit fitbit) {
    this.fitbit = fitbit;
  }
}
