package com.talvotra.models;

import com.google.gson.annotations.SerializedName;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

/**
 * A place where a location action can be done, shown as a map marker.
 */
public class Location implements ClusterItem {

    @SerializedName("name")
    private String name;
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;

    public String getName() {
        return name;
    }

    @Override
    public LatLng getPosition() {
        return new LatLng(latitude, longitude);
    }
}
