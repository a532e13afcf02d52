/*
 * Holds a connection flag, an authorization URL, and three redirect URLs for the success, denied
 * and error outcomes. Gson binds each field to its snake_case JSON key. The class only stores
 * these values and has no logic of its own.
 */
package com.talvotra.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Fitbit implements Serializable {

    /**
     * A missing connected key leaves false. Because the field starts with is, its accessors are
     * isConnected() and setConnected().
     */
    @SerializedName("connected")
    private boolean isConnected;

    @SerializedName("auth_url")
    private String authUrl;

    @SerializedName("success_redirect_url")
    private String successRedirectUrl;

    @SerializedName("denied_redirect_url")
    private String deniedRedirectUrl;

    @SerializedName("error_redirect_url")
    private String errorRedirectUrl;

    public boolean isConnected() {
        return isConnected;
    }

    public void setConnected(boolean connected) {
        isConnected = connected;
    }

    public String getAuthUrl() {
        return authUrl;
    }

    public void setAuthUrl(String authUrl) {
        this.authUrl = authUrl;
    }

    public String getSuccessRedirectUrl() {
        return successRedirectUrl;
    }

    public void setSuccessRedirectUrl(String successRedirectUrl) {
        this.successRedirectUrl = successRedirectUrl;
    }

    public String getDeniedRedirectUrl() {
        return deniedRedirectUrl;
    }

    public void setDeniedRedirectUrl(String deniedRedirectUrl) {
        this.deniedRedirectUrl = deniedRedirectUrl;
    }

    public String getErrorRedirectUrl() {
        return errorRedirectUrl;
    }

    public void setErrorRedirectUrl(String errorRedirectUrl) {
        this.errorRedirectUrl = errorRedirectUrl;
    }

}
