// Stand-in for Google Fit's RecordingApi (play-services-fitness): the device records steps all the time, so subscribing only succeeds.
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataSource;

public final class RecordingApi {
    RecordingApi() {
    }

    public PendingResult<Status> subscribe(GoogleApiClient client, DataSource dataSource) {
        return new PendingResult<>(new Status(Status.SUCCESS));
    }

    public PendingResult<Status> unsubscribe(GoogleApiClient client, DataSource dataSource) {
        return new PendingResult<>(new Status(Status.SUCCESS));
    }
}
