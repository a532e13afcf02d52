package com.talvotra.models;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of POST /purchases: whether the purchase was accepted.
 */
public class SubscriptionResult {

    @SerializedName("valid")
    private boolean valid;

    public boolean isValid() {
        return valid;
    }
}
