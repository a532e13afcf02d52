/*
 * Holds one account's product description, digits and error message as Gson reads them, all as
 * strings.
 */
package com.talvotra.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RbcAccount implements Serializable {

    /**
     * Filled from product_description although the field is named productName. digits is a string,
     * so any leading zeros are kept.
     */
    @SerializedName("product_description") private String productName;
    @SerializedName("digits") private String digits;
    @SerializedName("error_msg") private String errorMsg;

    /**
     * This explicit no-argument constructor is the only one, so it behaves like Java's default
     * constructor.
     */
    public RbcAccount() {

    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getDigits() {
        return digits;
    }

    public void setDigits(String digits) {
        this.digits = digits;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
