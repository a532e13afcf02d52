// Stand-in for Maps utils' ClusterItem (android-maps-utils): an item placed on a clustered map.
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {
    LatLng getPosition();
}
