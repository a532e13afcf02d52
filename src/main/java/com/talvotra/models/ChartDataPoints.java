package com.talvotra.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One day of a challenge chart: steps value and label for a solo challenge, the self and friend
 * results for a step-together one.
 */
public class ChartDataPoints implements Serializable {

    @SerializedName("label")
    private String label;
    @SerializedName("value")
    private int value;
    @SerializedName("timestamp")
    private String timestamp;
    @SerializedName("day")
    private String day;
    @SerializedName("self")
    private FriendChallengeGraph self;
    @SerializedName("friend")
    private FriendChallengeGraph friend;

    public String getLabel() {
        return label;
    }

    public int getValue() {
        return value;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getDay() {
        return day;
    }

    public FriendChallengeGraph getSelf() {
        return self;
    }

    public FriendChallengeGraph getFriend() {
        return friend;
    }
}
