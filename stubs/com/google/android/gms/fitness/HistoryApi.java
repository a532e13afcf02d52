// Stand-in for Google Fit's HistoryApi (play-services-fitness): reads the device's step history.
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DailyTotalResult;
import com.google.android.gms.fitness.result.DataReadResult;

/**
 * Both reads ignore the client and answer from Fitness's in-process records instead of querying
 * Google Fit.
 */
public final class HistoryApi {
    HistoryApi() {
    }

    public PendingResult<DataReadResult> readData(GoogleApiClient client, DataReadRequest request) {
        return new PendingResult<>(new DataReadResult(Fitness.readBuckets(request), Fitness.readDataSets(request)));
    }

    public PendingResult<DailyTotalResult> readDailyTotal(GoogleApiClient client, DataType dataType) {
        return new PendingResult<>(new DailyTotalResult(Fitness.readDailyTotal(dataType)));
    }
}
