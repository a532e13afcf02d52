/*
 * Gson model for a streak response, bundling an interstitial string, a banner, streak content
 * under the key data, and a list of modals.
 */
package com.talvotra.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Streaks implements Serializable {
  @SerializedName("interstitial")
  private String interstitial;

  /**
   * Typed as Object, so Gson fills it with a generic structure matching the JSON, such as a map
   * for an object or a list for an array, and callers must cast it.
   */
  @SerializedName("banner")
  private Object banner;

  @SerializedName("data")
  private StreaksContent streaks;

  @SerializedName("modals")
  private List<Modal> modals;

  public String getInterstitial() {
    return interstitial;
  }

  public void setInterstitial(String interstitial) {
    this.interstitial = interstitial;
  }

  public Object getBanner() {
    return banner;
  }

  public void setBanner(Object banner) {
    this.banner = banner;
  }

  public StreaksContent getStreaks() {
    return streaks;
  }

  public void setStreaks(StreaksContent streaks) {
    this.streaks = streaks;
  }

  public List<Modal> getModals() {
    return modals;
  }

  public void setModals(List<Modal> modals) {
    this.modals = modals;
  }
}
