/*
 * Holds the body of an account-creation request, with each field mapped by Gson's @SerializedName
 * to a snake_case JSON key. The three constructors fill growing subsets of the fields: provider id
 * alone, then identifier and meta, then also the referral-code list. The single referralCode and
 * the extra object are only reachable through setters. Fields a caller never sets stay null, and
 * providerId stays 0.
 */
package com.talvotra.requests;

import com.talvotra.models.ExtraRBC;
import com.talvotra.models.Meta;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AccountCreateRequest implements Serializable {

    @SerializedName("provider_id")
    private int providerId;

    @SerializedName("identifier")
    private String identifier;

    /**
     * The single "referral_code" string and the "referral_codes" list are separate keys, and none
     * of the constructors sets this one.
     */
    @SerializedName("referral_code")
    private String referralCode;

    @SerializedName("referral_codes")
    private List<String> referralCodes;

    @SerializedName("meta")
    private Meta meta;

    @SerializedName("extra")
    private ExtraRBC extraRBC;

    public AccountCreateRequest(final int providerId) {
        this.providerId = providerId;
    }

    public AccountCreateRequest(final int providerId, final String identifier, final Meta meta) {
        this.providerId = providerId;
        this.identifier = identifier;
        this.meta = meta;
    }

    /**
     * Only this constructor fills referralCodes, and it stores the caller's list reference as
     * given.
     */
    public AccountCreateRequest(final int providerId, final String identifier, final List<String> referralCodes, final Meta meta) {
        this.providerId = providerId;
        this.identifier = identifier;
        this.referralCodes = referralCodes;
        this.meta = meta;
    }

    public int getProviderId() {
        return providerId;
    }

    public void setProviderId(final int providerId) {
        this.providerId = providerId;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(final String identifier) {
        this.identifier = identifier;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public void setReferralCode(final String referralCode) {
        this.referralCode = referralCode;
    }

    public List<String> getReferralCodes() {
        return referralCodes;
    }

    public void setReferralCodes(final List<String> referralCodes) {
        this.referralCodes = referralCodes;
    }

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(final Meta meta) {
        this.meta = meta;
    }

    public ExtraRBC getExtraRBC() {
        return extraRBC;
    }

    public void setExtraRBC(final ExtraRBC extraRBC) {
        this.extraRBC = extraRBC;
    }

}
