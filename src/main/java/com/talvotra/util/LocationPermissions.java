/*
 * Checks the fine location permission and then either starts GimbalService or asks the user for
 * fine and coarse location. The constructor stores the context, activity and fragment manager in
 * static fields, so every instance shares the values of the one built last. Permission requests
 * use request code 100, so the activity's permission-result handling must match that code. The
 * dialog listener methods re-issue the same request.
 */
package com.talvotra.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import com.talvotra.R;
import com.talvotra.components.CustomMessageDialog;
import com.talvotra.services.GimbalService;

public class LocationPermissions
        implements CustomMessageDialog.CustomMessageDialogListener {
    private static final String TAG = "LocationPermissions";
    /**
     * Static, so every constructor call assigns it, and all instances and the static dialog helper
     * read it.
     */
    private static Context mContext;
    private static Activity activity;
    private static FragmentManager fragmentMgr;
    public static final int LOCATION_PERMISSION_REQUEST_CODE = 100;

    public LocationPermissions(Context context, Activity currentActivity, FragmentManager fragmentManager) {
        mContext = context;
        activity = currentActivity;
        fragmentMgr = fragmentManager;
    }

    /**
     * Granted: the service starts directly. Not granted: the system prompt opens and its answer
     * arrives asynchronously in the activity, not here, so this path does not start the service.
     */
    public void checkAndRequestPermission() {
        if(isLocationPermissionEnabled()) {
            enablePlaceMonitoring();
        }
        else {
            requestLocationPermission();
        }
    }

    /**
     * Only fine location is checked, even though requests ask for fine and coarse together.
     */
    public boolean isLocationPermissionEnabled() {
        //Getting the permission status
        int result = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION);
        //If permission is granted returning true
        if (result == PackageManager.PERMISSION_GRANTED){
            return true;
        } else {
            return false;
        }
    }

    public void requestLocationPermission() {
        activityRequestPermission();
    }

    /**
     * Shows the custom dialog through the static fragment manager and then attaches the listener,
     * so the constructor must have run first.
     */
    private static void showMessageOKCancel(String message, final Activity context, final CustomMessageDialog.CustomMessageDialogListener positiveButtonClickListener){
        //Creating an alert dialog to request the user for location permission
        CustomMessageDialog mCustomDialog = new CustomMessageDialog.Builder()
                .withCustomDialog(R.layout.custom_white_dialog)
                .withDescription(context.getResources().getString(R.string.location_modal_2_description))
                .withAffirmativeButtonLabel(context.getResources().getString(R.string.location_modal_1_button))
                .build();

        mCustomDialog.show(fragmentMgr, "custom_msg_dialog");
        mCustomDialog.setCustomMessageDialogListener(positiveButtonClickListener);
    }

    private void activityRequestPermission(){
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
    }

    private void enablePlaceMonitoring() {
        activity.startService(new Intent(activity, GimbalService.class));
    }

    /**
     * Dismissing, the dismissive button and skip do nothing; closing and the affirmative button
     * both re-request permission.
     */
    @Override
    public void onDismiss() {

    }

    @Override
    public void onClose() {
        //Requesting the permission
        ActivityCompat.requestPermissions(
                activity,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                LOCATION_PERMISSION_REQUEST_CODE
        );
    }

    @Override
    public void onClickDismissiveButton() {

    }

    @Override
    public void onClickAffirmativeButton() {
        //Requesting the permission
        ActivityCompat.requestPermissions(
                activity,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                LOCATION_PERMISSION_REQUEST_CODE
        );
    }

    @Override
    public void onClickSkipButton() {

    }
}
