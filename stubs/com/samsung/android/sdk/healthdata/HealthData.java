// Stand-in for the Samsung Health data SDK's HealthData: one row of health data.
package com.samsung.android.sdk.healthdata;

import java.util.Map;

public class HealthData {
    private final Map<String, Object> mValues;

    HealthData(Map<String, Object> values) {
        mValues = values;
    }

    Object get(String property) {
        return mValues.get(property);
    }

    public int getInt(String property) {
        return (Integer) mValues.get(property);
    }
}
