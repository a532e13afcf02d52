// Stand-in for Google Maps' GoogleMap (play-services-maps): a map that draws nothing, has no location fix and no gestures.
package com.google.android.gms.maps;

import android.location.Location;

import com.google.android.gms.maps.model.Marker;

public final class GoogleMap {

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    GoogleMap() {
    }

    /**
     * No permission check; Google Maps throws SecurityException without location permission.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    /**
     * The listener is dropped here and in the setters below, so no callback ever runs.
     */
    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
    }

    public void clear() {
    }

    public void animateCamera(CameraUpdate update) {
    }
}
