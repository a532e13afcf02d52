// Stand-in for Google Fit's DataReadRequest (play-services-fitness): a history read, raw or aggregated into time buckets.
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class DataReadRequest {
    private final long mStartMillis;
    private final long mEndMillis;
    private final long mBucketMillis;
    private final DataType mAggregatedDataType;
    private final List<DataSource> mDataSources;

    private DataReadRequest(Builder builder) {
        mStartMillis = builder.mStartMillis;
        mEndMillis = builder.mEndMillis;
        mBucketMillis = builder.mBucketMillis;
        mAggregatedDataType = builder.mAggregatedDataType;
        mDataSources = builder.mDataSources;
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(mStartMillis, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(mEndMillis, TimeUnit.MILLISECONDS);
    }

    public long getBucketDuration(TimeUnit unit) {
        return unit.convert(mBucketMillis, TimeUnit.MILLISECONDS);
    }

    /** The type aggregated into buckets, or null for a raw read only. */
    public DataType getAggregatedDataType() {
        return mAggregatedDataType;
    }

    /** The sources read raw. */
    public List<DataSource> getDataSources() {
        return mDataSources;
    }

    public static final class Builder {
        private long mStartMillis;
        private long mEndMillis;
        private long mBucketMillis;
        private DataType mAggregatedDataType;
        private final List<DataSource> mDataSources = new ArrayList<>();

        /**
         * Keeps only the output type: the source is dropped and a later call replaces this one,
         * whereas Google Fit keeps each aggregation asked for.
         */
        public Builder aggregate(DataSource dataSource, DataType outputDataType) {
            mAggregatedDataType = outputDataType;
            return this;
        }

        public Builder bucketByTime(int duration, TimeUnit unit) {
            mBucketMillis = unit.toMillis(duration);
            return this;
        }

        public Builder read(DataSource dataSource) {
            mDataSources.add(dataSource);
            return this;
        }

        public Builder setTimeRange(long start, long end, TimeUnit unit) {
            mStartMillis = unit.toMillis(start);
            mEndMillis = unit.toMillis(end);
            return this;
        }

        /** All the data is on this device; there is no server to ask. */
        public Builder enableServerQueries() {
            return this;
        }

        /**
         * Builds without any check; Google Fit's build throws IllegalStateException when no valid
         * time range or nothing to read was set.
         */
        public DataReadRequest build() {
            return new DataReadRequest(this);
        }
    }
}
