package com.talvotra.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Base of every feed entry (Action, Poll, Ad and its subclasses). FeedItemResponseDeserializer
 * picks the subclass from the wrapper's "type"; the keys mapped here must not be mapped again by a
 * subclass. Serializable, since feed lists are cached and actions travel in Intents.
 */
public class FeedItem implements Serializable {

    @SerializedName("type")
    private String type;
    @SerializedName("title")
    private String title;
    @SerializedName("label")
    private String label;
    @SerializedName("label_color")
    private String labelColor;
    @SerializedName("images")
    private Images images;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getLabel() {
        return label;
    }

    public String getLabelColor() {
        return labelColor;
    }

    public Images getImages() {
        return images;
    }
}
