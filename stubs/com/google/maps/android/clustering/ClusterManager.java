// Stand-in for Maps utils' ClusterManager (android-maps-utils): keeps the items of a map that draws nothing.
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraIdleListener, GoogleMap.OnMarkerClickListener {

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    private final List<T> mItems = new ArrayList<>();

    public ClusterManager(Context context, GoogleMap map) {
    }

    /** No marker is drawn or clicked here, so the listener is never called. */
    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
    }

    public void setRenderer(DefaultClusterRenderer<T> renderer) {
    }

    public void clearItems() {
        mItems.clear();
    }

    public void addItems(Collection<T> items) {
        mItems.addAll(items);
    }

    /** Nothing is drawn, so there is nothing to re-cluster. */
    public void cluster() {
    }

    @Override
    public void onCameraIdle() {
        cluster();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }
}
