/*
 * Gson target holding one URL string for each Android density bucket, from mdpi up to xxxhdpi.
 * Nothing sets the fields after parsing, and any bucket missing from the JSON reads back as null.
 */
package com.talvotra.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One image in one URL per screen density; ImageHandler picks the one for this screen.
 */
public class ImageResource implements Serializable {

    @SerializedName("mdpi")
    private String mdpi;
    @SerializedName("hdpi")
    private String hdpi;
    @SerializedName("xhdpi")
    private String xhdpi;
    @SerializedName("xxhdpi")
    private String xxhdpi;
    @SerializedName("xxxhdpi")
    private String xxxhdpi;

    public String getMdpi() {
        return mdpi;
    }

    public String getHdpi() {
        return hdpi;
    }

    public String getXhdpi() {
        return xhdpi;
    }

    public String getXxhdpi() {
        return xxhdpi;
    }

    public String getXxxhdpi() {
        return xxxhdpi;
    }
}
