/*
 * Holds a completion flag and a float percentage decoded from JSON. The flag's getter is
 * getCompleted(), and no range is enforced on the percentage.
 */
package com.talvotra.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FriendChallengeGraph implements Serializable {

    @SerializedName("completed")
    private boolean completed;

    @SerializedName("percentage")
    private float percentage;

    public boolean getCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public float getPercentage() {
        return percentage;
    }

    public void setPercentage(float percentage) {
        this.percentage = percentage;
    }
}
