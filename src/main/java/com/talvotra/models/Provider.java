/*
 * Describes a provider as Gson reads it: identity and account naming, an account identifier
 * schema, credits, an exchange rate, credit prefix and postfix strings in several forms, currency,
 * images, a registration prompt, and two flags. Every member is a plain getter or setter over one
 * field, so the class formats nothing and callers combine prefix, postfix and amounts themselves.
 * Invitation in this package holds one of these, and it nests an Images object under the images
 * key.
 */
package com.talvotra.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Provider implements Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("account_name")
    private String accountName;
    /**
     * accountShortName is filled from account_name_short, whose word order differs from the field
     * name, so keep the annotation when renaming.
     */
    @SerializedName("account_name_short")
    private String accountShortName;
    @SerializedName("account_identifier_schema")
    private AccountIdentifierSchema accountIdentifierSchema;
    @SerializedName("credits")
    private Credits credits;
    /**
     * A primitive float, so a missing exchange_rate reads as 0, and a caller that divides by it
     * needs to guard against that zero.
     */
    @SerializedName("exchange_rate")
    private float exchangeRate;
    /**
     * prefix and postfix map credit_prefix and credit_postfix. The field names drop the credit
     * part, which matters when searching for the JSON keys.
     */
    @SerializedName("credit_prefix")
    private String prefix;
    @SerializedName("credit_postfix")
    private String postfix;
    @SerializedName("currency")
    private String currency;
    @SerializedName("images")
    private Images images;
    /**
     * registerPromptText and registerPromptUrl are stored independently; nothing pairs them or
     * checks that the URL is present when the text is.
     */
    @SerializedName("register_prompt_text")
    private String registerPromptText;
    @SerializedName("register_prompt_url")
    private String registerPromptUrl;
    /**
     * The short, long, singular and plural postfix variants are separate strings alongside postfix
     * itself. None falls back to another here, so each is null when its own key is absent.
     */
    @SerializedName("credit_postfix_short")
    private String creditPostfixShort;
    @SerializedName("credit_postfix_long")
    private String creditPostfixLong;
    /**
     * identifierOverride and systemDisabled are primitives, so they read as false whenever their
     * keys are missing.
     */
    @SerializedName("identifier_override")
    private boolean identifierOverride;
    @SerializedName("credit_postfix_singular")
    private String creditPostfixSingular;
    @SerializedName("credit_postfix_plural")
    private String creditPostfixPlural;
    @SerializedName("system_disabled")
    private boolean systemDisabled;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountShortName() {
        return accountShortName;
    }

    public void setAccountShortName(String accountShortName) {
        this.accountShortName = accountShortName;
    }

    public AccountIdentifierSchema getAccountIdentifierSchema() {
        return accountIdentifierSchema;
    }

    public void setAccountIdentifierSchema(AccountIdentifierSchema accountIdentifierSchema) {
        this.accountIdentifierSchema = accountIdentifierSchema;
    }

    public Credits getCredits() {
        return credits;
    }

    public void setCredits(Credits credits) {
        this.credits = credits;
    }

    public float getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(float exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getPostfix() {
        return postfix;
    }

    public void setPostfix(String postfix) {
        this.postfix = postfix;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public Images getImages() {
        return images;
    }

    public void setImages(Images images) {
        this.images = images;
    }

    public String getRegisterPromptText() {
        return registerPromptText;
    }

    public void setRegisterPromptText(String registerPromptText) {
        this.registerPromptText = registerPromptText;
    }

    public String getRegisterPromptUrl() {
        return registerPromptUrl;
    }

    public void setRegisterPromptUrl(String registerPromptUrl) {
        this.registerPromptUrl = registerPromptUrl;
    }

    public String getCreditPostfixShort() {
        return creditPostfixShort;
    }

    public void setCreditPostfixShort(String creditPostfixShort) {
        this.creditPostfixShort = creditPostfixShort;
    }
    public boolean isIdentifierOverride() {
        return identifierOverride;
    }

    public void setIdentifierOverride(boolean identififerOverride) {
        this.identifierOverride = identififerOverride;
    }

    public String getCreditPostfixLong() {
        return creditPostfixLong;
    }

    public void setCreditPostfixLong(String creditPostfixLong) {
        this.creditPostfixLong = creditPostfixLong;
    }

    public String getCreditPostfixSingular() {
        return creditPostfixSingular;
    }

    public void setCreditPostfixSingular(String creditPostfixSingular) {
        this.creditPostfixSingular = creditPostfixSingular;
    }

    public String getCreditPostfixPlural() {
        return creditPostfixPlural;
    }

    public void setCreditPostfixPlural(String creditPostfixPlural) {
        this.creditPostfixPlural = creditPostfixPlural;
    }

    public boolean isSystemDisabled() {
        return systemDisabled;
    }

    public void setSystemDisabled(boolean systemDisabled) {
        this.systemDisabled = systemDisabled;
    }
}
