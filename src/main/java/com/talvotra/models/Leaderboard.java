/*
 * Stores a leaderboard's group id, which Gson reads from group_id and Realm persists because the
 * class extends RealmObject.
 */
package com.talvotra.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

public class Leaderboard extends RealmObject implements Serializable {
    @SerializedName("group_id")
    private int groupId;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }
}
