/*
 * Wraps one leaderboard object taken from the JSON key leaderboard; as a RealmObject it stores
 * that leaderboard as a Realm link.
 */
package com.talvotra.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

public class Skeleton extends RealmObject implements Serializable {
  @SerializedName("leaderboard")
  private Leaderboard leaderboard;


  public Leaderboard getLeaderboard() {
    return leaderboard;
  }

  public void setLeaderboard(Leaderboard leaderboard) {
    this.leaderboard = leaderboard;
  }
}
