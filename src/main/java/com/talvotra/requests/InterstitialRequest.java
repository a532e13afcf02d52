package com.talvotra.requests;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Body of PUT /users/me/interstitials for the level-up interstitials: the goal id and the
 * interstitial type.
 */
public class InterstitialRequest implements Serializable {

    @SerializedName("id")
    private int id;
    @SerializedName("type")
    private String type;

    public InterstitialRequest(int id, String type) {
        this.id = id;
        this.type = type;
    }
}
