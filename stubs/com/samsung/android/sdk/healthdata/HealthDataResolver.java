// Stand-in for the Samsung Health data SDK's HealthDataResolver: reads rows of the device's health data.
package com.samsung.android.sdk.healthdata;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HealthDataResolver {

    /** Results come on the main thread whatever the handler. */
    public HealthDataResolver(HealthDataStore store, Handler handler) {
    }

    public HealthResultHolder<ReadResult> read(ReadRequest request) {
        List<HealthData> rows = new ArrayList<>();
        for (HealthData row : HealthDataStore.rowsOf(request.mDataType)) {
            if (request.mFilter == null || request.mFilter.matches(row)) {
                rows.add(row);
            }
        }
        return new HealthResultHolder<>(new ReadResult(rows));
    }

    public static class ReadRequest {
        private final String mDataType;
        private final Filter mFilter;

        private ReadRequest(Builder builder) {
            mDataType = builder.mDataType;
            mFilter = builder.mFilter;
        }

        public static class Builder {
            private String mDataType;
            private Filter mFilter;

            public Builder setDataType(String dataType) {
                mDataType = dataType;
                return this;
            }

            public Builder setFilter(Filter filter) {
                mFilter = filter;
                return this;
            }

            public ReadRequest build() {
                return new ReadRequest(this);
            }
        }
    }

    public static class Filter {
        private final String mProperty;
        private final Object mValue;
        private final Filter[] mAll;

        private Filter(String property, Object value, Filter[] all) {
            mProperty = property;
            mValue = value;
            mAll = all;
        }

        public static Filter eq(String property, Object value) {
            return new Filter(property, value, null);
        }

        public static Filter and(Filter... filters) {
            return new Filter(null, null, filters);
        }

        boolean matches(HealthData row) {
            if (mAll == null) {
                return mValue.equals(row.get(mProperty));
            }
            for (Filter filter : mAll) {
                if (!filter.matches(row)) {
                    return false;
                }
            }
            return true;
        }
    }

    public static class ReadResult implements Iterable<HealthData> {
        private final List<HealthData> mRows;

        ReadResult(List<HealthData> rows) {
            mRows = rows;
        }

        @Override
        public Iterator<HealthData> iterator() {
            return mRows.iterator();
        }

        /**
         * Nothing is held open here, so close does nothing, unlike the SDK's ReadResult, which
         * frees the cursor behind its rows.
         */
        public void close() {
        }
    }
}
