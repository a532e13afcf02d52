// Stand-in for Urban Airship's UAirship: the shared instance made at take-off, holding push, analytics and named user; no server is contacted.
package com.urbanairship;

import android.content.Context;
import android.util.Log;

import com.urbanairship.analytics.Analytics;
import com.urbanairship.push.NamedUser;
import com.urbanairship.push.PushManager;

public class UAirship {

    private static UAirship sShared;

    private final AirshipConfigOptions mOptions;
    private final PushManager mPushManager = new PushManager();
    private final Analytics mAnalytics = new Analytics();
    private final NamedUser mNamedUser = new NamedUser();

    private UAirship(AirshipConfigOptions options) {
        mOptions = options;
    }

    /** Called once by Autopilot when the app starts. */
    static synchronized UAirship takeOff(Context context, AirshipConfigOptions options) {
        if (sShared == null) {
            sShared = new UAirship(options);
            Log.i("UAirship", "take-off for " + context.getPackageName() + ", app key " + options.getAppKey());
        }
        return sShared;
    }

    public static synchronized UAirship shared() {
        if (sShared == null) {
            throw new IllegalStateException("Take off must be called before shared()");
        }
        return sShared;
    }

    public PushManager getPushManager() {
        return mPushManager;
    }

    public Analytics getAnalytics() {
        return mAnalytics;
    }

    public NamedUser getNamedUser() {
        return mNamedUser;
    }
}
