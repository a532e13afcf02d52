/*
 * Runs as a GCM Network Manager task that tries to connect to Samsung Health through
 * Utils.connectToSamsungHealth and logs whether it succeeded under the tag "SAMSUNG".
 */
package com.talvotra.services;

import android.util.Log;

import com.talvotra.util.StepCountReporter;
import com.talvotra.util.Utils;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.TaskParams;
import com.samsung.android.sdk.healthdata.HealthDataStore;

public class SamsungStepCounter extends GcmTaskService {
    private HealthDataStore mStore;
    private StepCountReporter mReporter;

    @Override
    public int onRunTask(final TaskParams taskParams) {
        taskParams.getExtras();
        boolean isConnected = Utils.connectToSamsungHealth(this);

        if(isConnected) {
            Log.d("SAMSUNG", "connected");
        }else {
            Log.d("SAMSUNG", "not connected");
        }

        // Returns 0, the GcmNetworkManager success code, whether or not the connection worked, so
        // the task is never rescheduled for a failure.
        return 0;
    }
}
