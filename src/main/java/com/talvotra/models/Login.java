/*
 * Request body whose fields are set once in the constructor; with no getters or setters, only
 * serialization reads them.
 */
package com.talvotra.models;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST /login.
 */
public class Login {

    @SerializedName("email")
    private String email;
    @SerializedName("password")
    private String password;

    public Login(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
