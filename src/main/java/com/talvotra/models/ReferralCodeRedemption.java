package com.talvotra.models;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of redeeming a referral code: the credits earned.
 */
public class ReferralCodeRedemption {

    @SerializedName("credits")
    private float credits;

    public float getCredits() {
        return credits;
    }
}
