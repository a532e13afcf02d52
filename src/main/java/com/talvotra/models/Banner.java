package com.talvotra.models;

import com.google.gson.annotations.SerializedName;

/**
 * A banner shown on the home screen.
 */
public class Banner {

    @SerializedName("title")
    private String title;
    @SerializedName("body")
    private String body;

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }
}
