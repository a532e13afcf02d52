package com.talvotra.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Call to action shown after an action: its type (see CTAType) says whether it opens a link, a map
 * or the dialer. Its credits are earned once.
 */
public class CTA implements Serializable {

    @SerializedName("type")
    private String type;
    @SerializedName("text")
    private String text;
    @SerializedName("url")
    private String url;
    @SerializedName("url_text")
    private String urlText;
    @SerializedName("phone_number")
    private String phoneNumber;
    @SerializedName("credits")
    private int credits;
    @SerializedName("images")
    private Images images;

    public String getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlText() {
        return urlText;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public int getCredits() {
        return credits;
    }

    public Images getImages() {
        return images;
    }
}
