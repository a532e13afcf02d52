/*
 * Describes one invitation as Gson reads it: the nested invite, the provider it belongs to,
 * display and status strings, the credits earned and whether it can be resent. Every member is a
 * plain getter or setter over its field, with no validation. Being Serializable, it is written out
 * through Java serialization together with the Invite and Provider it references.
 */
package com.talvotra.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Invitation implements Serializable {
    @SerializedName("invitation") private Invite invite;
    @SerializedName("type") private String type;
    @SerializedName("display_text") private String displayText;
    @SerializedName("status") private String status;
    /**
     * Credits arrive as a string, so any arithmetic needs the caller to parse it first.
     */
    @SerializedName("credits_earned") private String creditsEarned;
    @SerializedName("provider") private Provider provider;
    /**
     * Mapped from can_resend, and false when that key is absent.
     */
    @SerializedName("can_resend") private boolean isResendable;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDisplayText() {
        return displayText;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreditsEarned() {
        return creditsEarned;
    }

    public void setCreditsEarned(String creditsEarned) {
        this.creditsEarned = creditsEarned;
    }

    public Provider getProvider() {
        return provider;
    }

    public void setProvider(Provider provider) {
        this.provider = provider;
    }

    public Invite getInvite() {
        return invite;
    }

    public void setInvite(Invite invite) {
        this.invite = invite;
    }

    public boolean isResendable() {
        return isResendable;
    }

    public void setResendable(boolean resendable) {
        isResendable = resendable;
    }
}
