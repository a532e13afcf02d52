package com.talvotra.models;

import com.google.gson.annotations.SerializedName;

/**
 * A referral code and what it points at. ReferralCodeResponseDeserializer fills it; target is a
 * Provider, a User or a Partner, and stays null for onboarding codes.
 */
public class GeneralReferralCode {

    @SerializedName("target_type")
    private String targetType;
    @SerializedName("code")
    private String code;
    private Object target;

    public GeneralReferralCode() {}

    public GeneralReferralCode(String targetType, String code) {
        this.targetType = targetType;
        this.code = code;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Object getTarget() {
        return target;
    }

    public void setTarget(Object target) {
        this.target = target;
    }
}
