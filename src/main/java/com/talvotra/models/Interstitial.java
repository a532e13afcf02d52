package com.talvotra.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Full-screen message from the initializer. InterstitialResponseDeserializer picks the subclass
 * from "type". Serializable, since it is handed to InterstitialActivity in an Intent.
 */
public class Interstitial implements Serializable {

    @SerializedName("type")
    private String type;
    @SerializedName("credits")
    private int credits;
    @SerializedName("body")
    private String body;

    public Interstitial() {}

    public Interstitial(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public int getCredits() {
        return credits;
    }

    public void setCredits(int credits) {
        this.credits = credits;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
