package com.talvotra.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Progress through a survey action: the number of the question shown.
 */
public class Progress implements Serializable {

    @SerializedName("numerator")
    private int numerator;

    public int getNumerator() {
        return numerator;
    }

    public void setNumerator(int numerator) {
        this.numerator = numerator;
    }
}
