package com.talvotra.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A modal the server asks the app to show; its type is one of ModalType.
 */
public class Modal implements Serializable {

    @SerializedName("type")
    private String type;

    public String getType() {
        return type;
    }
}
