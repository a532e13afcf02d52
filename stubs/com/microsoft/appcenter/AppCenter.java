// Stand-in for App Center's AppCenter: notes which services were started; sends nothing.
package com.microsoft.appcenter;

import android.app.Application;
import android.util.Log;

public final class AppCenter {

    public static void start(Application application, String appSecret, Class<?>... services) {
        for (Class<?> service : services) {
            Log.i("AppCenter", service.getSimpleName() + " started for " + application.getPackageName());
        }
    }
}
