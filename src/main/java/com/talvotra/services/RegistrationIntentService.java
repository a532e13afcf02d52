package com.talvotra.services;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.talvotra.api.CarrotApiManager;
import com.talvotra.core.BaseCarrotCallback;
import com.talvotra.models.Device;
import com.talvotra.requests.PushNotificationsToken;
import com.google.firebase.iid.FirebaseInstanceId;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Registers this device's push token with the server (POST /devices), so pushes reach
 * CarrotFcmListenerService. Started again on every launch and configuration change.
 */
public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Null until Firebase has handed out a token; the next start registers it.
        String token = FirebaseInstanceId.getInstance().getToken();
        if (token != null) {
            sendRegistrationToServer(token);
        }
    }

    private void sendRegistrationToServer(String token) {
        CarrotApiManager.getInstance().registerDevice(new PushNotificationsToken(token), new BaseCarrotCallback<Device>() {
            @Override
            public void success(Device device, Response response) {
                Log.d(TAG, "Push token registered");
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                Log.d(TAG, "Push token registration failed: " + error.getMessage());
            }
        });
    }
}
