package com.talvotra.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The activity an action belongs to; its id goes with the tracking events.
 */
public class Activity implements Serializable {

    @SerializedName("id")
    private String id;

    public String getId() {
        return id;
    }
}
