package com.talvotra.util;

import android.os.Handler;
import android.os.Looper;

import com.talvotra.models.Step;
import com.samsung.android.sdk.healthdata.HealthConstants;
import com.samsung.android.sdk.healthdata.HealthData;
import com.samsung.android.sdk.healthdata.HealthDataResolver;
import com.samsung.android.sdk.healthdata.HealthDataStore;
import com.samsung.android.sdk.healthdata.HealthResultHolder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Reads Samsung Health daily step totals (the step daily trend of all sources) and hands them to
 * a StepCountObserver.
 */
public class StepCountReader {

    private static final String SOURCE = "samsung_health";

    /**
     * UTC midnight of today's local date: the day_time Samsung Health keeps today's trend under.
     * Each new reader brings it up to date.
     */
    public static long TODAY_START_UTC_TIME = getTodayStartUtcTime();

    private final HealthDataResolver mResolver;
    private final StepCountReporter.StepCountObserver mObserver;

    public StepCountReader(HealthDataStore store, StepCountReporter.StepCountObserver observer) {
        mResolver = new HealthDataResolver(store, new Handler(Looper.getMainLooper()));
        mObserver = observer;
        TODAY_START_UTC_TIME = getTodayStartUtcTime();
    }

    /**
     * One bin of a day's step counts, as handed to StepCountObserver.onBinningDataChanged.
     */
    public static class StepBinningData {
    }

    /**
     * Reads the total of the day whose trend starts at startTime (a UTC midnight) and posts it as
     * that day's Step. A day without a trend row posts nothing.
     */
    public void requestDailyStepCount(final long startTime) {
        readDailyTrend(startTime).setResultListener(new HealthResultHolder.ResultListener<HealthDataResolver.ReadResult>() {
            @Override
            public void onResult(HealthDataResolver.ReadResult result) {
                int count = sumCounts(result);
                if (count >= 0) {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    format.setTimeZone(TimeZone.getTimeZone("UTC"));
                    mObserver.postSamsungStepsByDay(new Step(count, -1L, SOURCE, format.format(startTime)));
                }
            }
        });
    }

    /**
     * Reads today's total and reports it through onChanged, 0 when there is none yet.
     */
    public void requestTodayStepCount() {
        TODAY_START_UTC_TIME = getTodayStartUtcTime();
        readDailyTrend(TODAY_START_UTC_TIME).setResultListener(new HealthResultHolder.ResultListener<HealthDataResolver.ReadResult>() {
            @Override
            public void onResult(HealthDataResolver.ReadResult result) {
                mObserver.onChanged(Math.max(sumCounts(result), 0));
            }
        });
    }

    private HealthResultHolder<HealthDataResolver.ReadResult> readDailyTrend(long dayTime) {
        HealthDataResolver.Filter filter = HealthDataResolver.Filter.and(
                HealthDataResolver.Filter.eq(HealthConstants.StepDailyTrend.DAY_TIME, dayTime),
                HealthDataResolver.Filter.eq(HealthConstants.StepDailyTrend.SOURCE_TYPE,
                        HealthConstants.StepDailyTrend.SOURCE_TYPE_ALL));
        HealthDataResolver.ReadRequest request = new HealthDataResolver.ReadRequest.Builder()
                .setDataType(HealthConstants.StepDailyTrend.HEALTH_DATA_TYPE)
                .setFilter(filter)
                .build();
        return mResolver.read(request);
    }

    /**
     * Sum of the rows' counts, or -1 when there is no row. Closes the result.
     */
    private static int sumCounts(HealthDataResolver.ReadResult result) {
        int count = -1;
        try {
            for (HealthData data : result) {
                count = Math.max(count, 0) + data.getInt(HealthConstants.StepDailyTrend.COUNT);
            }
        } finally {
            result.close();
        }
        return count;
    }

    private static long getTodayStartUtcTime() {
        Calendar today = Calendar.getInstance();
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        return utc.getTimeInMillis();
    }
}
