/*
 * Holds credit amounts for setup, referral bonus, activation, invitation and enabling step
 * tracking. Each amount is an int paired with a display string under the same JSON key plus a
 * _display suffix. Gson fills fields by their annotated keys, so the activation, invitation and
 * step-tracking fields can carry a Points suffix that the keys lack.
 */
package com.talvotra.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Credits implements Serializable {

    /**
     * Each amount and its display text are separate fields, and setting one never updates the
     * other. Code that changes an amount must also change its text if both are shown.
     */
    @SerializedName("setup")
    private int setup;

    @SerializedName("setup_display")
    private String setupDisplay;

    @SerializedName("referral_bonus")
    private int referralBonus;

    @SerializedName("referral_bonus_display")
    private String referralBonusDisplay;

    /**
     * Bound to the key activation although the field is activationPoints. Renaming the field is
     * harmless, but changing the annotation would stop Gson from filling it.
     */
    @SerializedName("activation")
    private int activationPoints;

    @SerializedName("activation_display")
    private String activationDisplay;

    @SerializedName("invitation")
    private int invitationPoints;

    @SerializedName("invitation_display")
    private String invitationDisplay;

    /**
     * An int even though the key reads like a flag; a missing key leaves 0.
     */
    @SerializedName("step_tracking_enabled")
    private int stepTrackingEnabledPoints;

    @SerializedName("step_tracking_enabled_display")
    private String stepTrackingEnabledDisplay;

    public int getSetup() {
        return setup;
    }

    public void setSetup(int setup) {
        this.setup = setup;
    }

    public String getSetupDisplay() {
        return setupDisplay;
    }

    public void setSetupDisplay(String setupDisplay) {
        this.setupDisplay = setupDisplay;
    }

    public int getReferralBonus() {
        return referralBonus;
    }

    public void setReferralBonus(int referralBonus) {
        this.referralBonus = referralBonus;
    }

    public String getReferralBonusDisplay() {
        return referralBonusDisplay;
    }

    public void setReferralBonusDisplay(String referralBonusDisplay) {
        this.referralBonusDisplay = referralBonusDisplay;
    }

    public int getActivationPoints() {
        return activationPoints;
    }

    public void setActivationPoints(int activationPoints) {
        this.activationPoints = activationPoints;
    }

    public String getActivationDisplay() {
        return activationDisplay;
    }

    public void setActivationDisplay(String activationDisplay) {
        this.activationDisplay = activationDisplay;
    }

    public int getInvitationPoints() {
        return invitationPoints;
    }

    public void setInvitationPoints(int invitationPoints) {
        this.invitationPoints = invitationPoints;
    }

    public String getInvitationDisplay() {
        return invitationDisplay;
    }

    public void setInvitationDisplay(String invitationDisplay) {
        this.invitationDisplay = invitationDisplay;
    }

    public int getStepTrackingEnabledPoints() {
        return stepTrackingEnabledPoints;
    }

    public void setStepTrackingEnabledPoints(int stepTrackingEnabledPoints) {
        this.stepTrackingEnabledPoints = stepTrackingEnabledPoints;
    }

    public String getStepTrackingEnabledDisplay() {
        return stepTrackingEnabledDisplay;
    }

    public void setStepTrackingEnabledDisplay(String stepTrackingEnabledDisplay) {
        this.stepTrackingEnabledDisplay = stepTrackingEnabledDisplay;
    }
}
