/*
 * Holds three optional email and notification flags that Gson maps from their JSON keys, each a
 * nullable Boolean rather than a primitive.
 */
package com.talvotra.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Preferences implements Serializable {
    @SerializedName("unsubscribed_email")
    private Boolean isUnsubscribedEmail;
    @SerializedName("email_communication")
    private Boolean isEmailCommunication;
    @SerializedName("region_available_notification")
    private Boolean isRegionAvailableNotification;

    /**
     * The getters start with a capital Is and return the boxed value. A key missing from the JSON
     * therefore yields null, and using that result directly in a condition throws
     * NullPointerException, so callers check for null first.
     */
    public Boolean IsUnsubscribedEmail() {
        return isUnsubscribedEmail;
    }

    public void setIsUnsubscribedEmail(Boolean isUnsubscribedEmail) {
        this.isUnsubscribedEmail = isUnsubscribedEmail;
    }

    public Boolean IsEmailCommunication() {
        return isEmailCommunication;
    }

    public void setIsEmailCommunication(Boolean isEmailCommunication) {
        this.isEmailCommunication = isEmailCommunication;
    }

    public Boolean IsRegionAvailableNotification() {
        return isRegionAvailableNotification;
    }

    public void setIsRegionAvailableNotification(Boolean isRegionAvailableNotification) {
        this.isRegionAvailableNotification = isRegionAvailableNotification;
    }
}
