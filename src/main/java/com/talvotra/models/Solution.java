package com.talvotra.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Right answer of a survey question: a value key, or a list of them for checkboxes, and the text
 * explaining it.
 */
public class Solution implements Serializable {

    @SerializedName("value")
    private Object value;
    @SerializedName("description")
    private Multilanguage description;

    public Object getValue() {
        return value;
    }

    public Multilanguage getDescription() {
        return description;
    }
}
