package com.talvotra.models;

import com.google.gson.annotations.SerializedName;

/**
 * Tip of the day. Title, images and button come from FeedItem and Ad.
 */
public class DailyTip extends Ad {

    @SerializedName("body")
    private String body;

    public String getBody() {
        return body;
    }
}
