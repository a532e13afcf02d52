// Stand-in for Google Fit's DataReadResult (play-services-fitness): the answer to a history read through the client.
package com.google.android.gms.fitness.result;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataSet;

import java.util.List;

public final class DataReadResult {
    private final List<Bucket> mBuckets;
    private final List<DataSet> mDataSets;

    public DataReadResult(List<Bucket> buckets, List<DataSet> dataSets) {
        mBuckets = buckets;
        mDataSets = dataSets;
    }

    public Status getStatus() {
        return new Status(Status.SUCCESS);
    }

    public List<Bucket> getBuckets() {
        return mBuckets;
    }

    public List<DataSet> getDataSets() {
        return mDataSets;
    }
}
