// Stand-in for Google Fit's DataSet (play-services-fitness): the data points of one read.
package com.google.android.gms.fitness.data;

import java.util.Collections;
import java.util.List;

public final class DataSet {
    private final List<DataPoint> mDataPoints;

    public DataSet(List<DataPoint> dataPoints) {
        mDataPoints = Collections.unmodifiableList(dataPoints);
    }

    public List<DataPoint> getDataPoints() {
        return mDataPoints;
    }

    public boolean isEmpty() {
        return mDataPoints.isEmpty();
    }
}
