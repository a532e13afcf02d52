// Stand-in for the Samsung Health data SDK's HealthConstants: names of the step data types and their properties.
package com.samsung.android.sdk.healthdata;

public class HealthConstants {

    public interface StepCount {
        String HEALTH_DATA_TYPE = "com.samsung.health.step_count";
    }

    /** One row per day and source: the day's step total. */
    public interface StepDailyTrend {
        String HEALTH_DATA_TYPE = "com.samsung.shealth.step_daily_trend";
        /** Long: UTC midnight of the day's date. */
        String DAY_TIME = "day_time";
        /** Integer. */
        String COUNT = "count";
        /** Integer: SOURCE_TYPE_ALL for the total of all sources. */
        String SOURCE_TYPE = "source_type";
        int SOURCE_TYPE_ALL = -2;
    }
}
