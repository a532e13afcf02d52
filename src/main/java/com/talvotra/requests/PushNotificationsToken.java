/*
 * Gson writes this as a JSON object with one key, token, holding the given string.
 */
package com.talvotra.requests;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST /devices.
 */
public class PushNotificationsToken {

    @SerializedName("token")
    private String token;

    public PushNotificationsToken(String token) {
        this.token = token;
    }
}
