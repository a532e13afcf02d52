/*
 * Bean that is only written: the caller fills the four fields through setters and Gson serializes
 * them under their snake_case keys, and there are no getters.
 */
package com.talvotra.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Card data of an RBC deep link, sent as "extra" when the account is created.
 */
public class ExtraRBC implements Serializable {

    /**
     * A field whose setter is never called stays null, and by default Gson leaves null fields out
     * of the JSON.
     */
    @SerializedName("surrogate_id")
    private String surrogateId;
    @SerializedName("product_code")
    private String productCode;
    @SerializedName("product_description")
    private String productDescription;
    /**
     * Held as a String, so leading zeros survive serialization.
     */
    @SerializedName("digits")
    private String digits;

    public void setSurrogateId(String surrogateId) {
        this.surrogateId = surrogateId;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public void setDigits(String digits) {
        this.digits = digits;
    }
}
