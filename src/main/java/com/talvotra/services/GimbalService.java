/*
 * Starts Gimbal place, beacon and communication features once the user grants permission. onCreate
 * sets the API key and asks the Urban Airship GimbalAdapter to start with a permission prompt.
 * Only a granted result runs initializeGimbal, which registers for push, starts place monitoring
 * and beacon listening, and attaches an empty communication listener. onStartCommand broadcasts
 * APPSERVICE_STARTED_ACTION on every start and asks to be restarted if killed. onDestroy detaches
 * the listener.
 */
package com.talvotra.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.talvotra.R;
import com.talvotra.util.LocationPermissions;
import com.gimbal.android.BeaconManager;
import com.gimbal.android.CommunicationListener;
import com.gimbal.android.CommunicationManager;
import com.gimbal.android.Gimbal;
import com.gimbal.android.PlaceManager;
import com.urbanairship.gimbal.GimbalAdapter;

/**
 * Manages all Gimbal/SDK integration and functions
 *
 */
public class GimbalService extends Service {

    /**
     * The action string of the broadcast sent on every onStartCommand.
     */
    public static final String APPSERVICE_STARTED_ACTION = "appservice_started";

    /**
     * Kept so onDestroy can remove the same instance. It stays null if permission was denied,
     * which is why onDestroy checks it.
     */
    private CommunicationListener communicationListener;
    private LocationPermissions permissions;

    @Override
    public void onCreate() {

        String key = getApplicationContext().getString(R.string.gimbal_api_key);
        Gimbal.setApiKey(getApplication(), key);

        // Start the Gimbal adapter and initialize Gimbal once permission is granted
        GimbalAdapter.shared(getApplicationContext()).startWithPermissionPrompt(getApplicationContext().getString(R.string.gimbal_api_key), new GimbalAdapter.PermissionResultCallback() {
            @Override
            public void onResult(boolean allowed) {
                // On denial nothing is started, and the service keeps running without Gimbal
                // features.
                if(allowed) {
                    initializeGimbal();
                }
            }
        });

    }

    private void initializeGimbal() {
        Gimbal.registerForPush(getResources().getString(R.string.gcm_defaultSenderId));
        Gimbal.start();
        PlaceManager.getInstance().startMonitoring();

        // Ensure Beacon scanner is running
        BeaconManager beaconManager = new BeaconManager();
        beaconManager.startListening();

        // The anonymous subclass overrides nothing, so the listener only uses
        // CommunicationListener's default callbacks.
        communicationListener = new CommunicationListener() {};

        CommunicationManager.getInstance().addListener(communicationListener);
        // Start receiving Gimbal communications
        CommunicationManager.getInstance().startReceivingCommunications();
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        super.onStartCommand(intent, flags, startId);
        // Broadcast that the service has started
        notifyServiceStarted();
        // START_STICKY lets the system recreate the service after killing it, which runs
        // onStartCommand and its broadcast again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (communicationListener != null) {
            CommunicationManager.getInstance().removeListener(communicationListener);
            communicationListener = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(final Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }

    private void notifyServiceStarted() {
        Intent intent = new Intent(APPSERVICE_STARTED_ACTION);
        sendBroadcast(intent);
    }
}
