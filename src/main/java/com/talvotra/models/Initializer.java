/*
 * Groups several model objects that Gson reads together from one JSON document: the user,
 * settings, active account, step summary, and optional lists of interstitials and modals. Getters
 * return the stored references unchanged and setters replace them, with no checks between fields.
 * It does not implement Serializable itself, so it cannot be passed whole as a Serializable extra.
 */
package com.talvotra.models;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Initializer {
    @SerializedName("user")
    private User user;
    @SerializedName("settings")
    private Settings settings;
    @SerializedName("active_account")
    private Account activeAccount;
    /**
     * Null, not an empty list, when the key is absent, so callers test for null before iterating;
     * the same holds for modals.
     */
    @SerializedName("interstitials")
    @Nullable
    private List<Interstitial> interstitials;
    @SerializedName("step_summary")
    private StepSummary stepSummary;
    @SerializedName("modals")
    @Nullable private List<Modal> modals;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Settings getSettings() {
        return settings;
    }

    public void setSettings(Settings settings) {
        this.settings = settings;
    }

    public Account getActiveAccount() {
        return activeAccount;
    }

    public void setActiveAccount(Account activeAccount) {
        this.activeAccount = activeAccount;
    }

    @Nullable
    public List<Interstitial> getInterstitials() {
        return interstitials;
    }

    public void setInterstitials(List<Interstitial> interstitials) {
        this.interstitials = interstitials;
    }

    public StepSummary getStepSummary() {
        return stepSummary;
    }

    public void setStepSummary(StepSummary stepSummary) {
        this.stepSummary = stepSummary;
    }

    @Nullable
    public List<Modal> getModals() {
        return modals;
    }

    public void setModals(@Nullable List<Modal> modals) {
        this.modals = modals;
    }
}
