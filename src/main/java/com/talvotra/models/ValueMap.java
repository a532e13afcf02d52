/*
 * Gson fills title, value and image_url from the server. color and answered are changed in place
 * while the answer is shown. Because the class is Serializable, those changes travel with the
 * object.
 */
package com.talvotra.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One answer option of a survey question. color and answered are set while the answer is shown.
 */
public class ValueMap implements Serializable {

    @SerializedName("title")
    private Multilanguage title;
    @SerializedName("value")
    private String value;
    @SerializedName("image_url")
    private String imageUrl;
    /**
     * The color is plain text, and this class does not check its format.
     */
    @SerializedName("color")
    private String color;
    /**
     * This is a primitive, so it reads false until setAnswered(true) is called.
     */
    @SerializedName("answered")
    private boolean answered;

    public Multilanguage getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public boolean isAnswered() {
        return answered;
    }

    public void setAnswered(boolean answered) {
        this.answered = answered;
    }
}
