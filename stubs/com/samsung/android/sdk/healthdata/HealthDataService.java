// Stand-in for the Samsung Health data SDK's HealthDataService: Samsung Health is installed and ready on this device.
package com.samsung.android.sdk.healthdata;

import android.content.Context;

public class HealthDataService {
    public void initialize(Context context) {
    }
}
