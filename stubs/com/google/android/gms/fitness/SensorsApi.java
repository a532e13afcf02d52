// Stand-in for Google Fit's SensorsApi (play-services-fitness): finds the device's step sources and adds live listeners.
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.request.DataSourcesRequest;
import com.google.android.gms.fitness.request.OnDataPointListener;
import com.google.android.gms.fitness.request.SensorRequest;
import com.google.android.gms.fitness.result.DataSourcesResult;

public final class SensorsApi {
    SensorsApi() {
    }

    public PendingResult<DataSourcesResult> findDataSources(GoogleApiClient client, DataSourcesRequest request) {
        return new PendingResult<>(new DataSourcesResult(Fitness.findDataSources(request)));
    }

    /**
     * The client and the request are ignored: every listener goes into Fitness.sSensorListeners,
     * whereas Google Fit registers it for the request's data source.
     */
    public PendingResult<Status> add(GoogleApiClient client, SensorRequest request, OnDataPointListener listener) {
        Fitness.sSensorListeners.add(listener);
        return new PendingResult<>(new Status(Status.SUCCESS));
    }

    public PendingResult<Status> remove(GoogleApiClient client, OnDataPointListener listener) {
        Fitness.sSensorListeners.remove(listener);
        return new PendingResult<>(new Status(Status.SUCCESS));
    }
}
