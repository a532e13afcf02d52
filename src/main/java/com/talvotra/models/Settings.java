/*
 * Holds app-wide configuration read from JSON by Gson, with each field bound to a snake_case key
 * by its @SerializedName annotation. It extends RealmObject, so the same object can be stored in a
 * Realm database, and its fields are private and reached only through the paired getters and
 * setters. It also implements Serializable, so it can be passed where Java serialization is used.
 */
package com.talvotra.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.Serializable;

public class Settings extends RealmObject implements Serializable {

  /**
   * Realm can only persist a list field as a RealmList, so the gender options use that type
   * instead of List, and GenderOptions must itself be a Realm model class.
   */
  @SerializedName("gender_options")
  private RealmList<GenderOptions> genderOptions;

  /**
   * This is a primitive int, so a payload without invitation_resend_rate leaves it at 0 rather
   * than null.
   */
  @SerializedName("invitation_resend_rate")
  private int invitationResendRate;

  /**
   * This String and those below stay null when their key is missing from the JSON, so read them
   * with a null check.
   */
  @SerializedName("terms_url")
  private String termsUrl;

  @SerializedName("faq_url")
  private String faqUrl;

  @SerializedName("about_url")
  private String aboutUrl;

  @SerializedName("partners_url")
  private String partnersUrl;

  @SerializedName("referral_share_text_email")
  private String referralShareTextEmail;

  @SerializedName("referral_share_text_social")
  private String referralShareTextSocial;

  @SerializedName("help_email")
  private String helpEmail;

  @SerializedName("zero_points_url")
  private String zeroPointsUrl;

  @SerializedName("privacy_url")
  private String privacyUrl;


  public RealmList<GenderOptions> getGenderOptions() {
    return genderOptions;
  }

  public void setGenderOptions(RealmList<GenderOptions> genderOptions) {
    this.genderOptions = genderOptions;
  }

  public int getInvitationResendRate() {
    return invitationResendRate;
  }

  public void setInvitationResendRate(int invitationResendRate) {
    this.invitationResendRate = invitationResendRate;
  }

  public String getTermsUrl() {
    return termsUrl;
  }

  public void setTermsUrl(String termsUrl) {
    this.termsUrl = termsUrl;
  }

  public String getFaqUrl() {
    return faqUrl;
  }

  public void setFaqUrl(String faqUrl) {
    this.faqUrl = faqUrl;
  }

  public String getAboutUrl() {
    return aboutUrl;
  }

  public void setAboutUrl(String aboutUrl) {
    this.aboutUrl = aboutUrl;
  }

  public String getPartnersUrl() {
    return partnersUrl;
  }

  public void setPartnersUrl(String partnersUrl) {
    this.partnersUrl = partnersUrl;
  }

  public String getReferralShareTextEmail() {
    return referralShareTextEmail;
  }

  public void setReferralShareTextEmail(String referralShareTextEmail) {
    this.referralShareTextEmail = referralShareTextEmail;
  }

  public String getReferralShareTextSocial() {
    return referralShareTextSocial;
  }

  public void setReferralShareTextSocial(String referralShareTextSocial) {
    this.referralShareTextSocial = referralShareTextSocial;
  }

  public String getHelpEmail() {
    return helpEmail;
  }

  public void setHelpEmail(String helpEmail) {
    this.helpEmail = helpEmail;
  }

  public String getZeroPointsUrl() {
    return zeroPointsUrl;
  }

  public void setZeroPointsUrl(String zeroPointsUrl) {
    this.zeroPointsUrl = zeroPointsUrl;
  }

  public String getPrivacyUrl() {
    return privacyUrl;
  }

  public void setPrivacyUrl(String privacyUrl) {
    this.privacyUrl = privacyUrl;
  }
}
