// Stand-in for Gimbal's Gimbal: keeps the API key and started state; contacts no server.
package com.gimbal.android;

import android.app.Application;
import android.util.Log;

public final class Gimbal {

    private static final String TAG = "Gimbal";

    private static String sApiKey;
    private static String sPushSenderId;
    private static boolean sStarted;

    public static synchronized void setApiKey(Application application, String apiKey) {
        sApiKey = apiKey;
        Log.i(TAG, "API key set for " + application.getPackageName());
    }

    public static synchronized void registerForPush(String senderId) {
        // The sender id is only stored here; the Gimbal SDK uses it to register for push messages.
        sPushSenderId = senderId;
    }

    public static synchronized void start() {
        if (sApiKey == null) {
            Log.e(TAG, "Gimbal can't start without an API key");
            return;
        }
        sStarted = true;
        Log.i(TAG, "started");
    }

    static synchronized boolean isStarted() {
        return sStarted;
    }
}
