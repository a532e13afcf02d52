/*
 * Gson target that is only read: nothing sets these fields after parsing, and each getter returns
 * the field as stored.
 */
package com.talvotra.models;

import com.google.gson.annotations.SerializedName;

/**
 * A month of the community leaderboard, users in rank order.
 */
public class CommunityLeaderboard {

    @SerializedName("title")
    private String title;
    @SerializedName("updated_at")
    private String updatedAt;
    @SerializedName("users")
    private CommunityUser[] users;

    public String getTitle() {
        return title;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    /**
     * Returns the array itself, not a copy, so changes to it are seen by every later caller.
     */
    public CommunityUser[] getUsers() {
        return users;
    }
}
