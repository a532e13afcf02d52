// Stand-in for Urban Airship's Gimbal adapter: starts when location permission is held and says so to the callback.
package com.urbanairship.gimbal;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;

public class GimbalAdapter {

    public interface PermissionResultCallback {
        void onResult(boolean enabled);
    }

    private static GimbalAdapter sInstance;

    private final Context mContext;
    private boolean mStarted;

    private GimbalAdapter(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized GimbalAdapter shared(Context context) {
        if (sInstance == null) {
            sInstance = new GimbalAdapter(context);
        }
        return sInstance;
    }

    /**
     * Starts when fine location is granted. This stand-in shows no prompt of its own: the app asks
     * for the permission itself before it starts the service, so the current grant is the answer.
     */
    public void startWithPermissionPrompt(String gimbalApiKey, PermissionResultCallback callback) {
        boolean allowed = ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        mStarted = allowed;
        Log.i("GimbalAdapter", allowed ? "started" : "location permission not granted");
        callback.onResult(allowed);
    }
}
