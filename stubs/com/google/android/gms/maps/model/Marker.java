// Stand-in for Google Maps' Marker (play-services-maps): a marker on the map (none is drawn here).
package com.google.android.gms.maps.model;

public final class Marker {
    private Marker() {
    }
}
