package com.talvotra.models;

import com.google.gson.annotations.SerializedName;

/**
 * A friend who can be challenged to step together; unavailable ones are already in a challenge.
 */
public class StepTogetherFriend {

    @SerializedName("user_id")
    private int userId;
    @SerializedName("name")
    private String name;
    @SerializedName("available")
    private boolean available;

    public int getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public boolean isAvailable() {
        return available;
    }
}
