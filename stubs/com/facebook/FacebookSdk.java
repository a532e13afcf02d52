// Stand-in for Facebook core's FacebookSdk: logs that the SDK was initialized; talks to no server.
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {

    public static void sdkInitialize(Context applicationContext) {
        Log.i("FacebookSdk", "initialized for " + applicationContext.getPackageName());
    }
}
