// Stand-in for Urban Airship's Analytics: logs each event locally; uploads nothing.
package com.urbanairship.analytics;

import android.util.Log;

public class Analytics {

    public void addEvent(CustomEvent event) {
        Log.i("UALib", "custom event: " + event.getEventName());
    }
}
