/*
 * Pairs purchase data with its signature string, which Gson maps to the keys data and signature.
 */
package com.talvotra.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PurchaseDetails implements Serializable {

    @SerializedName("data") private PurchaseData purchaseData;
    @SerializedName("signature") private String signature;

    /**
     * Declaring the two-argument constructor removes Java's implicit no-argument one. This empty
     * constructor keeps construction without arguments possible, leaving both fields null.
     */
    public PurchaseDetails() {

    }

    public PurchaseDetails(PurchaseData purchaseData, String signature) {
        setPurchaseData(purchaseData);
        setSignature(signature);
    }

    public PurchaseData getPurchaseData() {
        return purchaseData;
    }

    public void setPurchaseData(PurchaseData purchaseData) {
        this.purchaseData = purchaseData;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
