/*
 * Renders map markers for Location items through the Maps utility library's default cluster
 * renderer. Clusters keep the default look. The one change is that each single-item marker gets
 * the location's name as its title, which its info window shows.
 */
package com.talvotra.components;

import android.content.Context;

import com.talvotra.models.Location;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

public class CarrotClusterRenderer extends DefaultClusterRenderer<Location> {
    public CarrotClusterRenderer(Context context, GoogleMap map, ClusterManager<Location> clusterManager) {
        super(context, map, clusterManager);
    }

    @Override
    protected void onBeforeClusterItemRendered(Location item, MarkerOptions markerOptions) {
        // Runs the default setup first, so the title set afterwards is applied on top of the
        // default marker options.
        super.onBeforeClusterItemRendered(item, markerOptions);

        // Draw a single location.
        // Set the info window to show their name.
        markerOptions.title(item.getName());
    }
}
