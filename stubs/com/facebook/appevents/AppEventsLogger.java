// Stand-in for Facebook core's AppEventsLogger: logs the app activation locally; sends nothing.
package com.facebook.appevents;

import android.app.Application;
import android.util.Log;

public class AppEventsLogger {

    public static void activateApp(Application application) {
        Log.i("AppEventsLogger", "app activated: " + application.getPackageName());
    }
}
