// Stand-in for Google Analytics' Tracker (play-services-analytics): hits are dropped, no network call is made.
package com.google.android.gms.analytics;

import java.util.Map;

public final class Tracker {
    Tracker() {
    }

    public void enableExceptionReporting(boolean enable) {
    }

    public void send(Map<String, String> params) {
    }
}
