// Stand-in for Google Fit's Fitness entry point (play-services-fitness): this device's step store, read through the Fit APIs.
package com.google.android.gms.fitness;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Device;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.request.DataSourcesRequest;
import com.google.android.gms.fitness.request.OnDataPointListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Step input, for a run or a test: {@code Fitness.addSteps(String day, int steps)} records that
 * this device's step counter counted {@code steps} on the local day {@code day} ("yyyy-MM-dd");
 * the entry is timed at that day's start and entries of one day add up. An entry for today also
 * reaches the listeners added through {@code SensorsApi.add}, on the main thread.
 * {@code Fitness.clearSteps()} forgets every entry. History reads sum the entries that fall in
 * their time range, per bucket when the read is aggregated.
 */
public final class Fitness {
    public static final Api RECORDING_API = new Api("Fitness.RECORDING_API");
    public static final Api HISTORY_API = new Api("Fitness.HISTORY_API");
    public static final Api SENSORS_API = new Api("Fitness.SENSORS_API");
    public static final Api CONFIG_API = new Api("Fitness.CONFIG_API");

    public static final SensorsApi SensorsApi = new SensorsApi();
    public static final HistoryApi HistoryApi = new HistoryApi();
    public static final RecordingApi RecordingApi = new RecordingApi();
    public static final ConfigApi ConfigApi = new ConfigApi();

    private static final Device DEVICE = new Device(Build.MANUFACTURER, Build.MODEL);
    /** The device's step counter, where every entry comes from. */
    private static final DataSource STEP_COUNTER = new DataSource.Builder()
            .setDataType(DataType.TYPE_STEP_COUNT_DELTA)
            .setType(DataSource.TYPE_RAW)
            .setStreamName("step_counter")
            .setDevice(DEVICE)
            .build();
    /** The step stream Play services derives from the counter. */
    private static final DataSource DERIVED_STEPS = new DataSource.Builder()
            .setDataType(DataType.TYPE_STEP_COUNT_DELTA)
            .setType(DataSource.TYPE_DERIVED)
            .setStreamName("derived_steps")
            .setAppPackageName("com.google.android.gms")
            .setDevice(DEVICE)
            .build();

    /** Steps by the start (local millis) of the day they were counted on. */
    private static final TreeMap<Long, Integer> sStepsByDayStart = new TreeMap<>();
    static final List<OnDataPointListener> sSensorListeners = new CopyOnWriteArrayList<>();

    private Fitness() {
    }

    public static void addSteps(String day, int steps) {
        long dayStart;
        try {
            dayStart = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(day).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException("day must be yyyy-MM-dd: " + day, e);
        }
        synchronized (sStepsByDayStart) {
            Integer before = sStepsByDayStart.get(dayStart);
            sStepsByDayStart.put(dayStart, (before == null ? 0 : before) + steps);
        }
        if (dayStart == todayStart()) {
            final DataPoint point = new DataPoint(DataType.TYPE_STEP_COUNT_DELTA, STEP_COUNTER,
                    System.currentTimeMillis(), steps);
            for (final OnDataPointListener listener : sSensorListeners) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDataPoint(point);
                    }
                });
            }
        }
    }

    public static void clearSteps() {
        synchronized (sStepsByDayStart) {
            sStepsByDayStart.clear();
        }
    }

    public static HistoryClient getHistoryClient(Context context, GoogleSignInAccount account) {
        return new HistoryClient();
    }

    public static RecordingClient getRecordingClient(Context context, GoogleSignInAccount account) {
        return new RecordingClient();
    }

    /** The device's step sources of the asked data and source types. */
    static List<DataSource> findDataSources(DataSourcesRequest request) {
        List<DataSource> found = new ArrayList<>();
        for (DataSource source : new DataSource[]{STEP_COUNTER, DERIVED_STEPS}) {
            if (request.getDataTypes().contains(source.getDataType())
                    && (request.getDataSourceTypes().isEmpty() || request.getDataSourceTypes().contains(source.getType()))) {
                found.add(source);
            }
        }
        return found;
    }

    /** One bucket per slice of the range, each holding the slice's step total when there is one. */
    static List<Bucket> readBuckets(DataReadRequest request) {
        List<Bucket> buckets = new ArrayList<>();
        DataType type = request.getAggregatedDataType();
        long size = request.getBucketDuration(TimeUnit.MILLISECONDS);
        long end = request.getEndTime(TimeUnit.MILLISECONDS);
        if (type == null || size <= 0) {
            return buckets;
        }
        for (long start = request.getStartTime(TimeUnit.MILLISECONDS); start < end; start += size) {
            buckets.add(new Bucket(start, Collections.singletonList(total(type, start, Math.min(start + size, end)))));
        }
        return buckets;
    }

    /** One data set per source read raw, with a point per entry in the range. */
    static List<DataSet> readDataSets(DataReadRequest request) {
        List<DataSet> dataSets = new ArrayList<>();
        long start = request.getStartTime(TimeUnit.MILLISECONDS);
        long end = request.getEndTime(TimeUnit.MILLISECONDS);
        for (DataSource source : request.getDataSources()) {
            List<DataPoint> points = new ArrayList<>();
            synchronized (sStepsByDayStart) {
                for (Map.Entry<Long, Integer> entry : sStepsByDayStart.subMap(start, end).entrySet()) {
                    points.add(new DataPoint(source.getDataType(), STEP_COUNTER, entry.getKey(), entry.getValue()));
                }
            }
            dataSets.add(new DataSet(points));
        }
        return dataSets;
    }

    static DataSet readDailyTotal(DataType type) {
        long start = todayStart();
        return total(type, start, start + TimeUnit.DAYS.toMillis(1));
    }

    /** A set with one point of the steps in [start, end), or an empty set when there are none. */
    private static DataSet total(DataType type, long start, long end) {
        int steps = 0;
        synchronized (sStepsByDayStart) {
            for (int count : sStepsByDayStart.subMap(start, end).values()) {
                steps += count;
            }
        }
        List<DataPoint> points = new ArrayList<>();
        if (steps > 0) {
            points.add(new DataPoint(type, STEP_COUNTER, start, steps));
        }
        return new DataSet(points);
    }

    private static long todayStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
