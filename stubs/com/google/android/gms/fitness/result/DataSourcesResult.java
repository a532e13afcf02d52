// Stand-in for Google Fit's DataSourcesResult (play-services-fitness): the data sources found.
package com.google.android.gms.fitness.result;

import com.google.android.gms.fitness.data.DataSource;

import java.util.List;

public final class DataSourcesResult {
    private final List<DataSource> mDataSources;

    public DataSourcesResult(List<DataSource> dataSources) {
        mDataSources = dataSources;
    }

    public List<DataSource> getDataSources() {
        return mDataSources;
    }
}
