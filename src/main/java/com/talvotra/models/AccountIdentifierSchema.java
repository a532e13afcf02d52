package com.talvotra.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * How a provider's card number looks. The example is shown as the hint and its length is the input
 * limit.
 */
public class AccountIdentifierSchema implements Serializable {

    @SerializedName("example")
    private String example;

    public String getExample() {
        return example;
    }
}
