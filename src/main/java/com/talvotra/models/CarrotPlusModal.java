/*
 * Holds the texts of a modal: a title, a body, texts for a month button and a year button, and a
 * tier. It is built either by Gson from JSON or directly through the five-argument constructor.
 * Unlike most models here, it is not Serializable.
 */
package com.talvotra.models;

import com.google.gson.annotations.SerializedName;

public class CarrotPlusModal {

  @SerializedName("title")
  private String title;

  @SerializedName("body")
  private String body;

  @SerializedName("btnMonth")
  private String btnMonth;

  @SerializedName("btnYear")
  private String btnYear;

  @SerializedName("tier")
  private String tier;

  /**
   * The empty constructor lets Gson create the object before filling the fields from JSON.
   */
  public CarrotPlusModal() {}

  public CarrotPlusModal(String title, String body, String btnMonth, String btnYear, String tier) {
    this.title = title;
    this.body = body;
    this.btnMonth = btnMonth;
    this.btnYear = btnYear;
    this.tier = tier;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getBody() {
    return body;
  }

  public void setBody(String body) {
    this.body = body;
  }

  public String getBtnMonth() {
    return btnMonth;
  }

  public void setBtnMonth(String btnMonth) {
    this.btnMonth = btnMonth;
  }

  public String getBtnYear() {
    return btnYear;
  }

  public void setBtnYear(String btnYear) {
    this.btnYear = btnYear;
  }

  public String getTier() {
    return tier;
  }

  public void setTier(String tier) {
    this.tier = tier;
  }
}
