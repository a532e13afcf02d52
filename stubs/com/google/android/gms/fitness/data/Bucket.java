// Stand-in for Google Fit's Bucket (play-services-fitness): the aggregated data of one time slice.
package com.google.android.gms.fitness.data;

import java.util.List;
import java.util.concurrent.TimeUnit;

public final class Bucket {
    private final long mStartMillis;
    private final List<DataSet> mDataSets;

    public Bucket(long startMillis, List<DataSet> dataSets) {
        mStartMillis = startMillis;
        mDataSets = dataSets;
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(mStartMillis, TimeUnit.MILLISECONDS);
    }

    public List<DataSet> getDataSets() {
        return mDataSets;
    }
}
