// Stand-in for Google Fit's DataReadResponse (play-services-fitness): the answer to a history read through HistoryClient.
package com.google.android.gms.fitness.result;

import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataSet;

import java.util.List;

public final class DataReadResponse {
    private final List<Bucket> mBuckets;
    private final List<DataSet> mDataSets;

    public DataReadResponse(List<Bucket> buckets, List<DataSet> dataSets) {
        mBuckets = buckets;
        mDataSets = dataSets;
    }

    public List<Bucket> getBuckets() {
        return mBuckets;
    }

    public List<DataSet> getDataSets() {
        return mDataSets;
    }
}
