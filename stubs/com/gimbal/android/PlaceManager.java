// Stand-in for Gimbal's PlaceManager: no places are defined here, so monitoring finds none.
package com.gimbal.android;

import android.util.Log;

public class PlaceManager {

    private static final PlaceManager INSTANCE = new PlaceManager();

    private boolean mMonitoring;

    public static PlaceManager getInstance() {
        return INSTANCE;
    }

    public synchronized void startMonitoring() {
        mMonitoring = Gimbal.isStarted();
        Log.i("PlaceManager", mMonitoring ? "monitoring places" : "Gimbal not started");
    }
}
