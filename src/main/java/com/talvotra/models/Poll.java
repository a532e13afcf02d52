/*
 * Models one poll entry that Gson reads from JSON. On top of FeedItem it adds identifiers, action
 * URLs, credit amounts, timing strings, status, a nested CTA, activity and poll data, and display
 * texts. Each member is a getter or setter over one field with no conversion, so values stay
 * exactly as the JSON holds them. The date fields remain strings, and this class never parses
 * them.
 */
package com.talvotra.models;

import com.google.gson.annotations.SerializedName;

public class Poll extends FeedItem {

    @SerializedName("id") private int id;
    /**
     * The four action URLs (action, complete, failed, close) are stored side by side and are never
     * combined or checked here. A missing key leaves its URL null.
     */
    @SerializedName("action_url") private String actionUrl;
    @SerializedName("action_complete_url") private String actionCompleteUrl;
    @SerializedName("action_failed_url") private String actionFailedUrl;
    /**
     * credits is the numeric amount and displayCredits is a separate ready-made string. Nothing
     * here keeps the two consistent, so updating one does not change the other.
     */
    @SerializedName("credits") private float credits;
    @SerializedName("display_credits") private String displayCredits;
    /**
     * A long read straight from completion_time that stays 0 when the key is absent; the class
     * records no unit for it.
     */
    @SerializedName("completion_time") private long completionTime;
    @SerializedName("status") private String status;
    /**
     * Field names differ from the keys: availableDate maps available_at, availableUntilDate maps
     * available_until, completionDate maps completed_at, and startDate maps started_at.
     */
    @SerializedName("available_at") private String availableDate;
    @SerializedName("available_until") private String availableUntilDate;
    @SerializedName("completed_at") private String completionDate;
    @SerializedName("started_at") private String startDate;
    @SerializedName("action_close_url") private String actionCloseUrl;
    @SerializedName("cta") private CTA cta;
    @SerializedName("activity") private Activity activity;
    @SerializedName("poll") private PollData poll;
    /**
     * A primitive boolean, so an absent show_native reads as false rather than null.
     */
    @SerializedName("show_native") private boolean isShowNative;
    @SerializedName("sponsored_by_text") private String sponsoredByText;
    /**
     * The three earn-text fields are independent strings; no method here builds earnText from the
     * type and value.
     */
    @SerializedName("earn_text_type") private String earnTextType;
    @SerializedName("earn_text_value") private String earnTextValue;
    @SerializedName("earn_text") private String earnText;
    /**
     * A boxed Integer, unlike the int id, so it is null when user_limit is absent. Callers must
     * null-check it before unboxing or comparing it with an int.
     */
    @SerializedName("user_limit") private Integer userLimit;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public String getActionCompleteUrl() {
        return actionCompleteUrl;
    }

    public void setActionCompleteUrl(String actionCompleteUrl) {
        this.actionCompleteUrl = actionCompleteUrl;
    }

    public String getActionFailedUrl() {
        return actionFailedUrl;
    }

    public void setActionFailedUrl(String actionFailedUrl) {
        this.actionFailedUrl = actionFailedUrl;
    }

    public float getCredits() {
        return credits;
    }

    public void setCredits(float credits) {
        this.credits = credits;
    }

    public String getDisplayCredits() {
        return displayCredits;
    }

    public void setDisplayCredits(String displayCredits) {
        this.displayCredits = displayCredits;
    }

    public long getCompletionTime() {
        return completionTime;
    }

    public void setCompletionTime(long completionTime) {
        this.completionTime = completionTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status){
        this.status = status;
    }

    public String getAvailableDate() {
        return availableDate;
    }

    public void setAvailableDate(String availableDate) {
        this.availableDate = availableDate;
    }

    public String getAvailableUntilDate() {
        return availableUntilDate;
    }

    public void setAvailableUntilDate(String availableUntilDate) {
        this.availableUntilDate = availableUntilDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getCompletionDate() {
        return completionDate;
    }

    public void setCompletionDate(String completionDate) {
        this.completionDate = completionDate;
    }

    public CTA getCta() {
        return cta;
    }

    public void setCta(CTA cta) {
        this.cta = cta;
    }

    public String getActionCloseUrl() {
        return actionCloseUrl;
    }

    public void setActionCloseUrl(String actionCloseUrl) {
        this.actionCloseUrl = actionCloseUrl;
    }

    public Integer getUserLimit() {
        return userLimit;
    }

    public void setUserLimit(Integer userLimit) {
        this.userLimit = userLimit;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public String getEarnText() {
        return earnText;
    }

    public void setEarnText(String earnText) {
        this.earnText = earnText;
    }

    public PollData getPoll() {
        return poll;
    }

    public void setPoll(PollData poll) {
        this.poll = poll;
    }

    /**
     * The getter uses the boolean is-prefix form while the setter drops it, which matters to any
     * tool that matches bean property names.
     */
    public boolean isShowNative() {
        return isShowNative;
    }

    public void setShowNative(boolean showNative) {
        isShowNative = showNative;
    }

    public String getSponsoredByText() {
        return sponsoredByText;
    }

    public void setSponsoredByText(String sponsoredByText) {
        this.sponsoredByText = sponsoredByText;
    }

    public String getEarnTextType() {
        return earnTextType;
    }

    public void setEarnTextType(String earnTextType) {
        this.earnTextType = earnTextType;
    }

    public String getEarnTextValue() {
        return earnTextValue;
    }

    public void setEarnTextValue(String earnTextValue) {
        this.earnTextValue = earnTextValue;
    }
}
