/*
 * Holds one action entry decoded from JSON by Gson, adding its own fields to those inherited from
 * FeedItem. It has four URLs for opening, completing, failing and closing the action. The reward
 * is kept both as a float amount and as a display string. Scheduling and progress moments are
 * unparsed strings, and Activity, Survey, Response, Progress and CTA are nested objects. Every
 * method is a plain getter or setter, so no value is checked or derived here: choosing a URL or
 * testing a date against the current time must happen in calling code.
 */
package com.talvotra.models;

import com.google.gson.annotations.SerializedName;

public class Action extends FeedItem {

    @SerializedName("id")
    private int id;
    /**
     * The four URL fields are independent strings. Any of them is null when its key is missing,
     * and nothing here falls back from one to another.
     */
    @SerializedName("action_url")
    private String actionUrl;
    @SerializedName("action_complete_url")
    private String actionCompleteUrl;
    @SerializedName("action_failed_url")
    private String actionFailedUrl;
    @SerializedName("action_close_url")
    private String actionCloseUrl;
    /**
     * The numeric reward is kept apart from display_credits. Setting one never updates the other,
     * so code that changes the amount must also change the text if both are shown.
     */
    @SerializedName("credits")
    private float credits;
    @SerializedName("display_credits")
    private String displayCredits;
    @SerializedName("status")
    private String status;
    @SerializedName("image_url")
    private String imageUrl;
    /**
     * A long that stays 0 when the key is absent; this class does not fix its unit.
     */
    @SerializedName("completion_time")
    private long completionTime;
    @SerializedName("cta")
    private CTA cta;
    @SerializedName("show_score_modal")
    private boolean isShowScoreDialog; // indicate if the earned coins will be displayed on modal
    /**
     * This and the start and completion moments below are raw strings, so any comparison with the
     * current time needs parsing first.
     */
    @SerializedName("available_at")
    private String availableDate;
    @SerializedName("available_until")
    private String availableUntilDate;
    @SerializedName("started_at")
    private String startDate;
    @SerializedName("completed_at")
    private String completionDate;
    /**
     * A boxed Integer, so a missing user_limit stays null and differs from an explicit 0. Check
     * for null before unboxing.
     */
    @SerializedName("user_limit")
    private Integer userLimit;
    @SerializedName("activity")
    private Activity activity;
    @SerializedName("earn_text")
    private String earnText;
    /**
     * The earn text, its type and its value arrive as three separate strings, and no method here
     * combines them.
     */
    @SerializedName("earn_text_type")
    private String earnTextType;
    @SerializedName("earn_text_value")
    private String earnTextValue;
    @SerializedName("survey")
    private Survey survey;
    /**
     * Survey and Response are decoded as separate nested objects, and each may be null when its
     * key is missing.
     */
    @SerializedName("response")
    private Response response;
    @SerializedName("progress")
    private Progress progress;
    /**
     * Decoded from show_native. Because the field name starts with is, its accessors are
     * isShowNative() and setShowNative().
     */
    @SerializedName("show_native")
    private boolean isShowNative;
    @SerializedName("sponsored_by_text")
    private String sponsoredByText;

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

    public void setStatus(String status) {
        this.status = status;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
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

    public boolean isShowScoreDialog() {
        return isShowScoreDialog;
    }

    public void setShowScoreDialog(boolean showScoreDialog) {
        isShowScoreDialog = showScoreDialog;
    }

    /**
     * Returns the boxed value unchanged, which may be null.
     */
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

    public Survey getSurvey() {
        return survey;
    }

    public void setSurvey(Survey survey) {
        this.survey = survey;
    }

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public Progress getProgress() {
        return progress;
    }

    public void setProgress(Progress progress) {
        this.progress = progress;
    }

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
