package com.talvotra.models;

import com.google.gson.annotations.SerializedName;

/**
 * A survey text, given in the default language.
 */
public class Multilanguage {

    @SerializedName("default")
    private String defaultLanguage;

    public String getDefaultLanguage() {
        return defaultLanguage;
    }
}
