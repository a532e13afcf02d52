/*
 * Carries one question's settings as Gson reads them: key, type, style, localized title and button
 * text, units, function, solution, value map, image, video data, a correctness flag and a number.
 * Every member is a getter or setter over a single field, so nothing here checks that the fields
 * suit the question type.
 */
package com.talvotra.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of one question. Serializable, as surveys travel in Intents.
 */
public class Question implements Serializable {
    @SerializedName("key")
    private String key;
    @SerializedName("type")
    private String type;
    @SerializedName("style")
    private String style;
    /**
     * title, buttonText, videoEmbedCode and nativeVideoUrl are typed Multilanguage, while units,
     * imageUrl and videoProvider stay plain strings.
     */
    @SerializedName("title")
    private Multilanguage title;
    @SerializedName("units")
    private String units ;
    @SerializedName("function")
    private String function;
    @SerializedName("solution")
    private Solution solution;
    /**
     * Unlike the snake_case keys around it, this key is the camelCase valueMap, so the JSON must
     * use that exact spelling. The array stays null when the key is absent.
     */
    @SerializedName("valueMap")
    private ValueMap[] valueMap;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("button_text")
    private Multilanguage buttonText;
    @SerializedName("video_provider")
    private String videoProvider;
    @SerializedName("video_embed_code")
    private Multilanguage videoEmbedCode;
    @SerializedName("native_video_url")
    private Multilanguage nativeVideoUrl;
    /**
     * Read from correct into a primitive, so an absent key means false.
     */
    @SerializedName("correct")
    private boolean isCorrect;
    /**
     * Also a primitive, so a missing number reads as 0 and cannot be told apart from a real 0.
     */
    @SerializedName("number")
    private int number;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public Multilanguage getTitle() {
        return title;
    }

    public void setTitle(Multilanguage title) {
        this.title = title;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public Solution getSolution() {
        return solution;
    }

    public void setSolution(Solution solution) {
        this.solution = solution;
    }

    /**
     * Returns the stored array itself, so a caller that writes into it changes this question's
     * value map.
     */
    public ValueMap[] getValueMap() {
        return valueMap;
    }

    public void setValueMap(ValueMap[] valueMap) {
        this.valueMap = valueMap;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVideoProvider() {
        return videoProvider;
    }

    public void setVideoProvider(String videoProvider) {
        this.videoProvider = videoProvider;
    }

    public Multilanguage getButtonText() {
        return buttonText;
    }

    public void setButtonText(Multilanguage buttonText) {
        this.buttonText = buttonText;
    }

    public Multilanguage getVideoEmbedCode() {
        return videoEmbedCode;
    }

    public void setVideoEmbedCode(Multilanguage videoEmbedCode) {
        this.videoEmbedCode = videoEmbedCode;
    }

    public Multilanguage getNativeVideoUrl() {
        return nativeVideoUrl;
    }

    public void setNativeVideoUrl(Multilanguage nativeVideoUrl) {
        this.nativeVideoUrl = nativeVideoUrl;
    }

    public boolean isCorrect() {
        return isCorrect;
    }

    /**
     * Writes isCorrect, the field Gson fills from correct, so a value set here is what the getter
     * and serialization return.
     */
    public void setCorrect(boolean correct) {
        isCorrect = correct;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
