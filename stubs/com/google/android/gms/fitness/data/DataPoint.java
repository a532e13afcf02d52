// Stand-in for Google Fit's DataPoint (play-services-fitness): a step count taken from a data source at a time.
package com.google.android.gms.fitness.data;

import java.util.concurrent.TimeUnit;

public final class DataPoint {
    private final DataType mDataType;
    private final DataSource mOriginalDataSource;
    private final long mTimestampMillis;
    private final Value mSteps;

    public DataPoint(DataType dataType, DataSource originalDataSource, long timestampMillis, int steps) {
        mDataType = dataType;
        mOriginalDataSource = originalDataSource;
        mTimestampMillis = timestampMillis;
        mSteps = new Value(steps);
    }

    public DataType getDataType() {
        return mDataType;
    }

    public DataSource getOriginalDataSource() {
        return mOriginalDataSource;
    }

    public long getTimestamp(TimeUnit unit) {
        return unit.convert(mTimestampMillis, TimeUnit.MILLISECONDS);
    }

    /** Step types have the one field FIELD_STEPS. */
    public Value getValue(Field field) {
        return mSteps;
    }
}
