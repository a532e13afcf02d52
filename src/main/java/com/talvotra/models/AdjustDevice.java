/*
 * Gson holder for the device's Google advertising id under the key google_ad_id.
 */
package com.talvotra.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Advertising id of this device, sent inside a User.
 */
public class AdjustDevice implements Serializable {

    @SerializedName("google_ad_id")
    private String googleAdId;

    /**
     * No-argument form, for Gson and for callers that set the id later through setGoogleAdId.
     */
    public AdjustDevice() {}

    public AdjustDevice(String googleAdId) {
        this.googleAdId = googleAdId;
    }

    public void setGoogleAdId(String googleAdId) {
        this.googleAdId = googleAdId;
    }
}
