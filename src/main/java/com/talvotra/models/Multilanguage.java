package com.talvotra.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A survey text, given in the default language.
 */
public class Multilanguage implements Serializable {

    @SerializedName("default")
    private String defaultLanguage;

    public String getDefaultLanguage() {
        return defaultLanguage;
    }
}
