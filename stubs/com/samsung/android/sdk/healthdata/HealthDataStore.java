// Stand-in for the Samsung Health data SDK's HealthDataStore: this device's Samsung Health, holding the step records it is given.
package com.samsung.android.sdk.healthdata;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * Step input, for a run or a test: {@code HealthDataStore.addSteps(String day, int steps)} records
 * that {@code steps} were walked on the date {@code day} ("yyyy-MM-dd"); steps of one date add up.
 * They are read back as that date's StepDailyTrend row (source type SOURCE_TYPE_ALL, day_time the
 * date's UTC midnight), and observers of StepCount and StepDailyTrend hear of each change.
 * {@code HealthDataStore.clearSteps()} forgets every record. Connecting always succeeds.
 */
public class HealthDataStore {

    public interface ConnectionListener {
        void onConnected();

        void onConnectionFailed(HealthConnectionErrorResult error);

        void onDisconnected();
    }

    /** Steps by the UTC midnight of their date. */
    private static final TreeMap<Long, Integer> sStepsByDayTime = new TreeMap<>();

    private final ConnectionListener mListener;

    public HealthDataStore(Context context, ConnectionListener listener) {
        mListener = listener;
    }

    /** Connects; the listener hears of it later, on the main thread. */
    public void connectService() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mListener.onConnected();
            }
        });
    }

    public void disconnectService() {
    }

    public static void addSteps(String day, int steps) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        long dayTime;
        try {
            dayTime = format.parse(day).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException("day must be yyyy-MM-dd: " + day, e);
        }
        synchronized (sStepsByDayTime) {
            Integer before = sStepsByDayTime.get(dayTime);
            sStepsByDayTime.put(dayTime, (before == null ? 0 : before) + steps);
        }
        HealthDataObserver.notifyChange(HealthConstants.StepCount.HEALTH_DATA_TYPE);
        HealthDataObserver.notifyChange(HealthConstants.StepDailyTrend.HEALTH_DATA_TYPE);
    }

    public static void clearSteps() {
        synchronized (sStepsByDayTime) {
            sStepsByDayTime.clear();
        }
    }

    /** The rows of a data type; only the daily step trend is kept here. */
    static List<HealthData> rowsOf(String dataType) {
        List<HealthData> rows = new ArrayList<>();
        if (HealthConstants.StepDailyTrend.HEALTH_DATA_TYPE.equals(dataType)) {
            synchronized (sStepsByDayTime) {
                for (Map.Entry<Long, Integer> entry : sStepsByDayTime.entrySet()) {
                    Map<String, Object> values = new HashMap<>();
                    values.put(HealthConstants.StepDailyTrend.DAY_TIME, entry.getKey());
                    values.put(HealthConstants.StepDailyTrend.COUNT, entry.getValue());
                    values.put(HealthConstants.StepDailyTrend.SOURCE_TYPE, HealthConstants.StepDailyTrend.SOURCE_TYPE_ALL);
                    rows.add(new HealthData(values));
                }
            }
        }
        return rows;
    }
}
