// Stand-in for Crashlytics: keeps the user fields and writes log lines to logcat; no crash report leaves the device.
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private static final String TAG = "Crashlytics";

    private static boolean sStarted;
    private static String sUserIdentifier;
    private static String sUserEmail;
    private static String sUserName;

    @Override
    protected void onStart(Context context) {
        synchronized (Crashlytics.class) {
            sStarted = true;
        }
        Log.i(TAG, "started for " + context.getPackageName());
    }

    /**
     * Writes only to logcat here; Crashlytics also keeps the line for crash reports.
     */
    public static synchronized void log(int priority, String tag, String msg) {
        if (!sStarted) {
            Log.w(TAG, "Crashlytics must be initialized by calling Fabric.with(Context) prior to logging messages.");
            return;
        }
        Log.println(priority, tag, msg);
    }

    /**
     * Stored but never reported in this stub.
     */
    public static synchronized void setUserIdentifier(String identifier) {
        sUserIdentifier = identifier;
    }

    public static synchronized void setUserEmail(String email) {
        sUserEmail = email;
    }

    public static synchronized void setUserName(String name) {
        sUserName = name;
    }
}
