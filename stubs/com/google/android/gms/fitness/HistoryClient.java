// Stand-in for Google Fit's HistoryClient (play-services-fitness): reads the device's step history as a Task.
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.Task;

public final class HistoryClient {
    HistoryClient() {
    }

    public Task<DataReadResponse> readData(DataReadRequest request) {
        return new Task<>(new DataReadResponse(Fitness.readBuckets(request), Fitness.readDataSets(request)));
    }
}
