// Stand-in for Google Fit's DataType (play-services-fitness): the step data types the app reads.
package com.google.android.gms.fitness.data;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class DataType {
    public static final DataType TYPE_STEP_COUNT_DELTA = new DataType("com.google.step_count.delta", Field.FIELD_STEPS);
    public static final DataType TYPE_STEP_COUNT_CUMULATIVE = new DataType("com.google.step_count.cumulative", Field.FIELD_STEPS);
    /**
     * A separate object with no equals, so it never equals TYPE_STEP_COUNT_DELTA; Google Fit's
     * DataType is equal by name and fields.
     */
    public static final DataType AGGREGATE_STEP_COUNT_DELTA = new DataType("com.google.step_count.delta", Field.FIELD_STEPS);
    public static final DataType AGGREGATE_ACTIVITY_SUMMARY = new DataType("com.google.activity.summary");

    private final String mName;
    private final List<Field> mFields;

    private DataType(String name, Field... fields) {
        mName = name;
        mFields = Collections.unmodifiableList(Arrays.asList(fields));
    }

    public List<Field> getFields() {
        return mFields;
    }

    @Override
    public String toString() {
        return mName;
    }
}
