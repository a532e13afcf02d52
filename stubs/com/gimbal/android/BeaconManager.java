// Stand-in for Gimbal's BeaconManager: there is no Bluetooth here, so no beacon is ever sighted.
package com.gimbal.android;

import android.util.Log;

public class BeaconManager {

    private boolean mListening;

    public void startListening() {
        mListening = true;
        Log.i("BeaconManager", "listening for beacons");
    }
}
