package com.talvotra.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An invitation sent by e-mail.
 */
public class Invite implements Serializable {

    /**
     * Only id can be read and only recipient can be set; id stays 0 until Gson fills it from a
     * parsed reply.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("recipient")
    private String recipient;

    public int getId() {
        return id;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }
}
