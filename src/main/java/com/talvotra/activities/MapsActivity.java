/*
 * Shows the location list on a Google map, grouped into marker clusters. onCreate reads the
 * locations once from the API manager. Each onResume checks Google Play services and, if they are
 * available, asks for the map asynchronously, which delivers it to onMapReady. There, once
 * location permission is present, it turns on the my-location layer, rebuilds the cluster manager
 * with the locations and moves the camera, either to the first device location fix when GPS is on
 * or to the first listed location. setUpClusters must run before the items are added, because
 * populateClusterManagerWithLocations uses the mClusterManager it creates.
 */
package com.talvotra.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.MenuItem;

import com.talvotra.R;
import com.talvotra.api.CarrotApiManager;
import com.talvotra.components.CarrotClusterRenderer;
import com.talvotra.models.Location;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterManager;

import java.util.List;

public class MapsActivity extends BaseActivity implements OnMapReadyCallback{
    /**
     * Every read of this list checks it for null first, and the reads that index it also require
     * at least one entry.
     */
    private List<Location> mLocations;
    private ClusterManager<Location> mClusterManager;
    /**
     * Used by animateCameraZoomIn for both camera paths, the GPS fix and the first listed
     * location.
     */
    private final int DEFAULT_ZOOM_LEVEL = 10;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        setActionBarTitle(R.string.maps_action_bar_title);
        enableUpButton(true);
        // Read only here, so later resumes reuse the same list and do not pick up changes made
        // after creation.
        mLocations = CarrotApiManager.getInstance().getLocations();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item); break;
        }
        return result;
    }

    /**
     * getMapAsync hands the map to onMapReady on this activity. Because this runs on every resume
     * where Play services are available, onMapReady can run several times and rebuild the clusters
     * each time.
     */
    private void initMap(){
        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkGooglePlayServices();
    }

    @Override
    @TargetApi(23)
    public void onMapReady(final GoogleMap map) {
        // The check applies only on API 23 and above; older devices set up the map directly. If
        // neither fine nor coarse permission is granted, both are requested and nothing else
        // happens in this call, so the map waits for a later onMapReady, such as the one from the
        // resume after the permission prompt.
        if (Build.VERSION.SDK_INT >= 23 &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
        } else {
            map.setMyLocationEnabled(true);
            setUpClusters(map);
            setMapCamera(map);
        }
    }

    private void checkGooglePlayServices(){
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());
        if(status == ConnectionResult.SUCCESS)
            initMap();
        else{
            int requestCode = 10;
            // If Play services return no dialog for this status, nothing is shown and the map is
            // never requested.
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status, this, requestCode);
            if (dialog != null)
                dialog.show();
        }
    }

    private void setUpClusters(GoogleMap map){
        mClusterManager = new ClusterManager<>(this, map);
        mClusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<Location>() {
            @Override
            public boolean onClusterItemClick(Location location) {
                // Returning false leaves the click unhandled here, so the map's default
                // marker-click behaviour still applies.
                return false;
            }
        });
        CarrotClusterRenderer carrotClusterRenderer = new CarrotClusterRenderer(this, map, mClusterManager);
        mClusterManager.setRenderer(carrotClusterRenderer);
        // Registering the cluster manager for camera-idle and marker-click events makes clusters
        // re-form after panning or zooming and lets clicks reach the item listener above.
        map.setOnCameraIdleListener(mClusterManager);
        map.setOnMarkerClickListener(mClusterManager);
        populateClusterManagerWithLocations(map);
    }

    private void populateClusterManagerWithLocations(GoogleMap map){
        // Clears existing markers and cluster items before adding, so a repeated setup does not
        // stack duplicates; cluster() then draws the new set.
        map.clear();
        mClusterManager.clearItems();
        if (mLocations != null)
            mClusterManager.addItems(mLocations);
        mClusterManager.cluster();
    }

    private void setMapCamera(GoogleMap map){
        // The camera moves only when at least one location is listed, even on the GPS path, which
        // does not use the list.
        if(isMapsReadyAndHasLocation(map)){
            LocationManager locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
            // With GPS enabled the camera waits for the device's own position; otherwise it
            // centres on the first entry of mLocations.
            if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
                zoomInByCurrentLocation(map);
            else
                zoomInByLocationsCloseToPostalCode(map);
        }
    }

    private void zoomInByLocationsCloseToPostalCode(GoogleMap map){
        if(mLocations != null && mLocations.size() > 0){
            Location location = mLocations.get(0);
            animateCameraZoomIn(map, location.getPosition());
        }
    }

    private void zoomInByCurrentLocation(final GoogleMap map) {
        map.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(android.location.Location location) {
                LatLng loc = new LatLng(location.getLatitude(), location.getLongitude());
                animateCameraZoomIn(map, loc);
                // The listener removes itself after the first fix, so later location updates do
                // not keep pulling the camera back.
                map.setOnMyLocationChangeListener(null);
            }
        });
    }

    private void animateCameraZoomIn(GoogleMap map, LatLng latLng){
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(latLng)
                .zoom(DEFAULT_ZOOM_LEVEL)
                .build();
        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    private boolean isMapsReadyAndHasLocation(GoogleMap map){
        return map != null && mLocations != null && mLocations.size() > 0;
    }
}
