/*
 * Supplies Urban Airship's autopilot with its startup configuration and receives the ready
 * callback. createAirshipConfigOptions reads every credential from string resources. It pairs the
 * staging key and secret as development credentials with the production key and secret, and sets
 * the FCM sender id as the GCM sender. The flavor resource then picks which pair the SDK uses.
 * onAirshipReady reads the push channel id once the SDK is ready.
 */
package com.talvotra.core;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.talvotra.R;
import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.Autopilot;
import com.urbanairship.UAirship;

public class UAirshipAutopilot extends Autopilot {

    private final String TAG = getClass().getSimpleName();

    @Override
    public void onAirshipReady(UAirship airship) {
        String channelID = airship.getPushManager().getChannelId();
    }

    @Nullable
    @Override
    public AirshipConfigOptions createAirshipConfigOptions(@NonNull Context context) {
        // Production mode is on only when the production_flavor resource reads exactly
        // "production". Any other value, including a different case, makes the SDK use the staging
        // key and secret.
        AirshipConfigOptions options =
                new AirshipConfigOptions.Builder()
                        .setDevelopmentAppKey(context.getString(R.string.ua_staging_app_key))
                        .setDevelopmentAppSecret(context.getString(R.string.ua_staging_app_secret))
                        .setProductionAppKey(context.getString(R.string.ua_production_app_key))
                        .setProductionAppSecret(context.getString(R.string.ua_production_app_secret))
                        .setInProduction(context.getString(R.string.production_flavor).equals("production"))
                        .setGcmSender(context.getString(R.string.fcm_sender_id))
                        .build();
        return options;
    }
}
