// Stand-in for Google Fit's ConfigApi (play-services-fitness): turning Fit off for the app succeeds; the device keeps its steps.
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class ConfigApi {
    ConfigApi() {
    }

    public PendingResult<Status> disableFit(GoogleApiClient client) {
        return new PendingResult<>(new Status(Status.SUCCESS));
    }
}
