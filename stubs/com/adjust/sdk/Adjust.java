// Stand-in for Adjust's Adjust: keeps the session state and logs events locally; no attribution server is contacted.
package com.adjust.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class Adjust {

    private static final String TAG = "Adjust";

    private static AdjustConfig sConfig;
    private static boolean sResumed;

    public static synchronized void onCreate(AdjustConfig config) {
        sConfig = config;
        log(LogLevel.INFO, "started, app token " + config.appToken + ", environment " + config.environment);
    }

    public static synchronized void onResume() {
        sResumed = true;
        log(LogLevel.VERBOSE, "session resumed");
    }

    public static synchronized void onPause() {
        sResumed = false;
        log(LogLevel.VERBOSE, "session paused");
    }

    public static synchronized void trackEvent(AdjustEvent event) {
        if (sConfig == null) {
            Log.e(TAG, "Adjust not initialized correctly");
            return;
        }
        log(LogLevel.INFO, "event " + event.eventToken + (sResumed ? "" : " (app in background)"));
    }

    /**
     * Answers on the main thread, as the SDK does. There are no Google Play services advertising
     * ids here, so the id is null, as on a device without them.
     */
    public static void getGoogleAdId(Context context, final OnDeviceIdsRead onDeviceIdRead) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onDeviceIdRead.onGoogleAdIdRead(null);
            }
        });
    }

    private static void log(LogLevel level, String message) {
        if (sConfig != null && (level == LogLevel.INFO || sConfig.logLevel == LogLevel.VERBOSE)) {
            Log.i(TAG, message);
        }
    }
}
