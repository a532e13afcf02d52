package com.talvotra.models;

import com.google.gson.annotations.SerializedName;

/**
 * Steps counted by one source on one day (yyyy-MM-dd). timestamp is -1 when the steps are a day
 * total.
 */
public class Step {

    @SerializedName("value")
    private int value;
    @SerializedName("timestamp")
    private long timestamp;
    @SerializedName("source")
    private String source;
    @SerializedName("day")
    private String day;

    public Step(int value, long timestamp, String source, String day) {
        this.value = value;
        this.timestamp = timestamp;
        this.source = source;
        this.day = day;
    }

    public int getValue() {
        return value;
    }
}
