// Stand-in for Urban Airship's Autopilot: the subclass named by the manifest meta-data com.urbanairship.autopilot gives take-off's options.
package com.urbanairship;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class Autopilot {

    public static final String AUTOPILOT_MANIFEST_KEY = "com.urbanairship.autopilot";

    public static synchronized void automaticTakeOff(Context context) {
        String className = null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                className = info.metaData.getString(AUTOPILOT_MANIFEST_KEY);
            }
            if (className == null) {
                Log.e("Autopilot", "No autopilot class in the manifest meta-data " + AUTOPILOT_MANIFEST_KEY);
                return;
            }
            Autopilot autopilot = (Autopilot) Class.forName(className).newInstance();
            AirshipConfigOptions options = autopilot.createAirshipConfigOptions(context);
            autopilot.onAirshipReady(UAirship.takeOff(context, options));
        } catch (PackageManager.NameNotFoundException | ReflectiveOperationException e) {
            Log.e("Autopilot", "Unable to take off with " + className, e);
        }
    }

    /**
     * A null result loads nothing here, unlike Urban Airship, which then reads the options from
     * airshipconfig.properties.
     */
    public AirshipConfigOptions createAirshipConfigOptions(Context context) {
        return null;
    }

    public void onAirshipReady(UAirship airship) {
    }
}
