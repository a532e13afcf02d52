// Stand-in for Google Fit's DataSourcesRequest (play-services-fitness): asks which data sources give some data types.
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class DataSourcesRequest {
    private final List<DataType> mDataTypes;
    private final List<Integer> mDataSourceTypes;

    private DataSourcesRequest(Builder builder) {
        mDataTypes = builder.mDataTypes;
        mDataSourceTypes = builder.mDataSourceTypes;
    }

    public List<DataType> getDataTypes() {
        return mDataTypes;
    }

    public List<Integer> getDataSourceTypes() {
        return mDataSourceTypes;
    }

    public static final class Builder {
        private List<DataType> mDataTypes = new ArrayList<>();
        private List<Integer> mDataSourceTypes = new ArrayList<>();

        public Builder setDataTypes(DataType... dataTypes) {
            mDataTypes = Arrays.asList(dataTypes);
            return this;
        }

        public Builder setDataSourceTypes(int... types) {
            mDataSourceTypes = new ArrayList<>();
            for (int type : types) {
                mDataSourceTypes.add(type);
            }
            return this;
        }

        /**
         * Builds even with no data types; Google Fit's build throws IllegalStateException when
         * none was set.
         */
        public DataSourcesRequest build() {
            return new DataSourcesRequest(this);
        }
    }
}
