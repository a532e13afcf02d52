/*
 * Gson mapping of one poll option that, unlike PollData, changes after parsing: setters overwrite
 * percentage and maxValue, and numRespondents can be raised by one.
 */
package com.talvotra.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One option of a poll. percentage and maxValue are computed when the results are shown.
 */
public class PollValueMap implements Serializable {

    @SerializedName("title")
    private String title;
    @SerializedName("value")
    private String value;
    @SerializedName("num_respondents")
    private int numRespondents;
    @SerializedName("percentage")
    private int percentage;
    @SerializedName("max_value")
    private int maxValue;

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public int getNumRespondents() {
        return numRespondents;
    }

    public int getPercentage() {
        return percentage;
    }

    /**
     * Overwrites the parsed percentage; nothing here keeps it in step with numRespondents, so
     * after increaseNumRespondentsByOne it holds its old value until this is called again.
     */
    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    /**
     * Has a setter but no getter in this class.
     */
    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    /**
     * Counts the user's own vote.
     */
    public void increaseNumRespondentsByOne() {
        numRespondents++;
    }
}
