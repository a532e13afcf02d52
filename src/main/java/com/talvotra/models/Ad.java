package com.talvotra.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Feed entry that is not an action: its type (referral, enable_step_tracking, enable_location,
 * generic) says what a tap does.
 */
public class Ad extends FeedItem {

    @SerializedName("tag_line")
    private String tagLine;
    @SerializedName("button")
    private Button button;

    public String getTagLine() {
        return tagLine;
    }

    public Button getButton() {
        return button;
    }

    /**
     * Button of a generic ad or a daily tip. type is "deeplink" or "external".
     */
    public static class Button implements Serializable {

        @SerializedName("text")
        private String text;
        @SerializedName("url")
        private String url;
        @SerializedName("type")
        private String type;

        public String getText() {
            return text;
        }

        public String getUrl() {
            return url;
        }

        public String getType() {
            return type;
        }
    }
}
