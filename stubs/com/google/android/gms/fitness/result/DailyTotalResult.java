// Stand-in for Google Fit's DailyTotalResult (play-services-fitness): today's total of a data type.
package com.google.android.gms.fitness.result;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataSet;

public final class DailyTotalResult {
    private final DataSet mTotal;

    public DailyTotalResult(DataSet total) {
        mTotal = total;
    }

    public Status getStatus() {
        return new Status(Status.SUCCESS);
    }

    public DataSet getTotal() {
        return mTotal;
    }
}
