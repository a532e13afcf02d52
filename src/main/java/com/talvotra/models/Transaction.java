/*
 * Gson fills each field from its snake_case key, and there are only getters, so a Transaction is
 * read-only once parsed. credits is the numeric amount, while displayCredits is the text shown to
 * the user, which the server sends ready-made instead of it being formatted here.
 */
package com.talvotra.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One credit movement of an account. Serializable, since transaction lists are cached.
 */
public class Transaction implements Serializable {

    @SerializedName("id")
    private int id;
    @SerializedName("description")
    private String description;
    /**
     * This is a float, so sums over many transactions can pick up rounding error.
     */
    @SerializedName("credits")
    private float credits;
    @SerializedName("display_credits")
    private String displayCredits;
    @SerializedName("status")
    private String status;
    /**
     * The creation date stays as text and is not parsed here.
     */
    @SerializedName("created_at")
    private String creationDate;

    public int getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public float getCredits() {
        return credits;
    }

    public String getDisplayCredits() {
        return displayCredits;
    }

    public String getStatus() {
        return status;
    }

    public String getCreationDate() {
        return creationDate;
    }
}
