/*
 * Holds one account record decoded from JSON by Gson. Each field is bound to the key in its
 * SerializedName annotation, and the class has only plain getters and setters with no logic. Most
 * credit totals and both timestamps are kept as the strings the JSON gives. Because the class is
 * Serializable, Java serialization of an Account also writes its nested Meta, Provider and
 * RbcAccount objects, so each of these must be serializable or null.
 */
package com.talvotra.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Account implements Serializable {

    /**
     * Primitive fields like this id keep their Java default of 0 or false when the JSON lacks the
     * key, so a missing value looks the same as a real zero or false.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("identifier")
    private String identifier;
    @SerializedName("meta")
    private Meta meta;
    @SerializedName("active")
    private boolean active;
    /**
     * Kept as raw text; nothing here parses or checks the format, so code that compares dates must
     * parse it first.
     */
    @SerializedName("created_at")
    private String creationDate;
    @SerializedName("updated_at")
    private String updatingDate;
    @SerializedName("provider")
    private Provider provider;
    /**
     * Stored as a string rather than a number, so no arithmetic is done on it here. The processed
     * and pending totals below are stored the same way.
     */
    @SerializedName("total_display_credits")
    private String totalDisplayCredits;
    @SerializedName("total_processed_display_credits")
    private String totalProcessedDisplayCredits;
    @SerializedName("total_pending_display_credits")
    private String totalPendingDisplayCredits;
    @SerializedName("has_pending_credits")
    private boolean hasPendingCredits;
    @SerializedName("enabled")
    private boolean enabled;
    /**
     * The only credit total held as an int, so it can be used in arithmetic without parsing.
     */
    @SerializedName("total_activation_credits")
    private int totalActivationCredits;

    @SerializedName("credit_postfix_short")
    private String creditPostfixShort;

    /**
     * Because the field name starts with is, its accessors are isRbc() and setRbc(). Gson binds it
     * through the annotation, not the field name.
     */
    @SerializedName("is_rbc")
    private boolean isRbc;

    /**
     * Decoded on its own from rbc_account and null when that key is missing. Nothing here ties it
     * to the isRbc flag.
     */
    @SerializedName("rbc_account")
    private RbcAccount rbcAccount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public String getUpdatingDate() {
        return updatingDate;
    }

    public void setUpdatingDate(String updatingDate) {
        this.updatingDate = updatingDate;
    }

    public Provider getProvider() {
        return provider;
    }

    public void setProvider(Provider provider) {
        this.provider = provider;
    }

    public String getTotalDisplayCredits() {
        return totalDisplayCredits;
    }

    public void setTotalDisplayCredits(String totalDisplayCredits) {
        this.totalDisplayCredits = totalDisplayCredits;
    }

    public String getTotalProcessedDisplayCredits() {
        return totalProcessedDisplayCredits;
    }

    public void setTotalProcessedDisplayCredits(String totalProcessedDisplayCredits) {
        this.totalProcessedDisplayCredits = totalProcessedDisplayCredits;
    }

    public String getTotalPendingDisplayCredits() {
        return totalPendingDisplayCredits;
    }

    public void setTotalPendingDisplayCredits(String totalPendingDisplayCredits) {
        this.totalPendingDisplayCredits = totalPendingDisplayCredits;
    }

    public boolean hasPendingCredits() {
        return hasPendingCredits;
    }

    public void setHasPendingCredits(boolean hasPendingCredits) {
        this.hasPendingCredits = hasPendingCredits;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getTotalActivationCredits() {
        return totalActivationCredits;
    }

    public void setTotalActivationCredits(int totalActivationCredits) {
        this.totalActivationCredits = totalActivationCredits;
    }

    public String getCreditPostfixShort() {
        return creditPostfixShort;
    }

    public void setCreditPostfixShort(String creditPostfixShort) {
        this.creditPostfixShort = creditPostfixShort;
    }

    public boolean isRbc() {
        return isRbc;
    }

    public void setRbc(boolean rbc) {
        isRbc = rbc;
    }

    public RbcAccount getRbcAccount() {
        return rbcAccount;
    }

    public void setRbcAccount(RbcAccount rbcAccount) {
        this.rbcAccount = rbcAccount;
    }
}
