// Stand-in for Google Maps' MarkerOptions (play-services-maps): how a marker is to look.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    private String mTitle;

    public MarkerOptions title(String title) {
        mTitle = title;
        return this;
    }
}
