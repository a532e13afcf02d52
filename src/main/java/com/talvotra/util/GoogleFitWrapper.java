/*
 * Wraps Google Fit step tracking: it connects a GoogleApiClient with the Fitness APIs, finds a
 * derived step-delta data source bound to a device, and then starts a background recording
 * subscription, a live sensor listener and a StepGetPoller. Step reads for a day go through the
 * History client, are split into one Step per source, and are posted to the server through the
 * app's API manager. mGoogleApiClient, mDeviceDataSource, mSensorIsRegistered, mStepPoller and the
 * shared steps list hold the state all paths share. A client must exist first: signIn connects
 * asynchronously and onConnected then does discovery, registration and a sync of today's steps.
 * signInAndBlock connects synchronously but only finds the data source. disconnect removes the
 * sensor listener before it disconnects.
 */
package com.talvotra.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.talvotra.api.CarrotApiManager;
import com.talvotra.core.BaseCarrotCallback;
import com.talvotra.core.CarrotApplication;
import com.talvotra.models.Step;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.request.DataSourcesRequest;
import com.google.android.gms.fitness.request.OnDataPointListener;
import com.google.android.gms.fitness.request.SensorRequest;
import com.google.android.gms.fitness.result.DailyTotalResult;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.fitness.result.DataReadResult;
import com.google.android.gms.fitness.result.DataSourcesResult;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wearable.Wearable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import retrofit.client.Response;

/**
 * Takes four listener roles at once: connection success or suspension, connection failure, sensor
 * data points, and StepsEventListener. The wrapper passes itself to the StepGetPoller it creates,
 * and onDailyTotalStepReceived below is its StepsEventListener entry point.
 */
public class GoogleFitWrapper implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, OnDataPointListener, StepsEventListener
{
    private static final String TAG = GoogleFitWrapper.class.getSimpleName();

    private static final String GOOGLEFIT_SOURCE = "googlefit";
    public static final String LOCAL_SOURCE = "local_source";

    /**
     * BUCKET_HOURS and BUCKET_DAYS are the two units that getStepsByTimeUnit turns into Step
     * lists; any other unit yields no Steps from the buckets.
     */
    public static final TimeUnit BUCKET_HOURS = TimeUnit.HOURS;
    public static final TimeUnit BUCKET_DAYS = TimeUnit.DAYS;
    public static final int DEFAULT_BUCKET_VALUE = 1;
    /**
     * Used both to filter the data source lookup and to drop sensor data points of any other type
     * in onDataPoint.
     */
    public static final DataType INTERESTED_DATA_TYPE = DataType.TYPE_STEP_COUNT_DELTA;

    /**
     * Arrays.asList returns a fixed-size view backed by an array, so callers can read or set
     * entries, but add and remove throw UnsupportedOperationException.
     */
    public static final List<String> DISABLED_DEVICE_FOR_GOOGLE_FIT = getDisabledDevices();
    private static List<String> getDisabledDevices()
    {
        return Arrays.asList(
                "HTC ONE_M8",
                "AS986",
                "VS986",
                "LG-F500",
                "LGV32" );
    }

    /**
     * The derived estimated-steps stream from the Play services package. It is the aggregate
     * source when the Google Fit app is installed; otherwise the discovered device source is used.
     */
    private static final DataSource ESTIMATED_STEP_DELTAS = new DataSource.Builder()
            .setDataType(DataType.TYPE_STEP_COUNT_DELTA)
            .setType(DataSource.TYPE_DERIVED)
            .setStreamName("estimated_steps")
            .setAppPackageName("com.google.android.gms")
            .build();

    /**
     * Null until registerComponents runs registerStepPollingHandler. After that it is replaced
     * with a fresh poller on each registration.
     */
    private StepGetPoller mStepPoller;
    /**
     * Set lazily by getInstance and kept for the life of the process.
     */
    private static GoogleFitWrapper mGoogleFitWrapper;
    private ConnectionCallbackListener mConnectionCallbackListener;
    private StepsEventListener mStepsEventListener;
    private Context mContext;
    /**
     * Null until signIn or signInAndBlock builds it. signIn reuses an existing client, while
     * signInAndBlock always builds and assigns a new one.
     */
    private GoogleApiClient mGoogleApiClient;
    private FragmentActivity mFragmentActivity;
    /**
     * Cached once found. While it is non-null, initializeDataSourceAndSetupFitnessApis skips the
     * lookup and only re-registers components.
     */
    private DataSource mDeviceDataSource;

    /**
     * Keeps registerStepSensor from adding the sensor listener twice. It is set as soon as the add
     * request is sent, not when that request succeeds. It is cleared in onConnected and in the
     * disconnect callback.
     */
    private boolean mSensorIsRegistered;

    /**
     * The wrapper forwards its client callbacks here. The step sync tasks also call onConnected,
     * passing either null or the original bundle, once their read has finished.
     */
    public interface ConnectionCallbackListener
    {
        void onConnected(Bundle bundle);
        void onConnectionSuspended(int cause);
        void onConnectionFailed(ConnectionResult connectionResult);
        void onSignOut();
    }

    public static final int GOOGLE_SIGN_IN_SUCCESS_REQUEST = 0x00010001;

    private static final int REQUEST_OAUTH_REQUEST_CODE = 1;
    /**
     * Joins lowercased manufacturer and model into a source name. For example, manufacturer "Acme"
     * and model "X1" become "acme$x1".
     */
    private static final String SOURCE_DELIMITER = "$";
    private static final String UNKNOWN_SOURCE = "unknown";

    /**
     * The installed check for this package decides between aggregating the estimated-steps stream
     * and using only the discovered device source.
     */
    private static final String GOOGLE_FIT_PACKAGE_NAME = "com.google.android.apps.fitness";
    /**
     * runStepsAsyncTaskForPreviousDays starts one below this value, so it syncs offsets 14 down to
     * 1.
     */
    private static final int DEFAULT_NUMBER_DAYS_SYNC_STEPS = 15;
    /**
     * The request code passed to GoogleSignIn.requestPermissions in readData. The grant result
     * goes to the FragmentActivity's result handling, not to this class.
     */
    private static final int GOOGLE_FIT_PERMISSIONS_REQUEST_CODE = 27;


    /**
     * Only Builder calls this. Any listener or activity left unset stays null, and every use of
     * these fields checks for null first.
     */
    private GoogleFitWrapper(Builder builder)
    {
        mConnectionCallbackListener = builder.connectionCallbackListener;
        mStepsEventListener = builder.stepCountActionsListener;
        mFragmentActivity = builder.fragmentActivity;
        mContext = builder.context;
    }

    /**
     * Blocks the calling thread, and blockingConnect throws IllegalStateException on the main
     * thread. No connection callbacks are added here, so onConnected and its registrations and
     * sync do not run. A true result means only that the connection succeeded and a device-bound
     * data source was found.
     */
    public boolean signInAndBlock()
    {
        GoogleApiClient.Builder builder = getCommonInstanceGoogleApiClientBuilder();
        if (mFragmentActivity != null)
        {
            // With an activity, the client connects and disconnects with that activity's
            // lifecycle, and unresolved failures reach this class's onConnectionFailed.
            builder.enableAutoManage(mFragmentActivity, this);
        }

        mGoogleApiClient = builder.build();

        ConnectionResult connectionResult = mGoogleApiClient.blockingConnect();
        if(connectionResult.isSuccess())
        {
            return initializeDataSourceAndBlock();
        }
        else
        {
            return false;
        }
    }

    /**
     * If a client already exists, a connected one is reconnected and a disconnected one is
     * connected; both paths lead to onConnected again. Only the first call builds the client,
     * registering this object for both connection callbacks and failures.
     */
    public void signIn()
    {
        if(mGoogleApiClient != null)
        {
            if (mGoogleApiClient.isConnected())
            {
                mGoogleApiClient.reconnect();
            }
            else
            {
                mGoogleApiClient.connect();
            }
        }
        else
        {
            GoogleApiClient.Builder builder = getCommonInstanceGoogleApiClientBuilder();
            builder.addConnectionCallbacks(this);
            builder.addOnConnectionFailedListener(this);
            if (mFragmentActivity != null)
            {
                builder.enableAutoManage(mFragmentActivity, this);
            }

            mGoogleApiClient = builder.build();

            mGoogleApiClient.connect();
        }
    }

    /**
     * The order matters: the recording unsubscribe is issued while the client is still connected,
     * then Fit is disabled, then disconnect starts. The returned PendingResult is logged without
     * waiting, so the log shows the pending object rather than its outcome. disconnect finishes
     * asynchronously, so the client may still be connected when onSignOut and the app flag are
     * updated.
     */
    public void signOut()
    {
        if ((mGoogleApiClient != null))
        {
            unregisterBackgroundStepSubscription();

            PendingResult<Status> status = Fitness.ConfigApi.disableFit(mGoogleApiClient);
            Log.i(TAG, "signOut: Disable Fit Status: " + status);

            disconnect();

            if (mFragmentActivity != null)
            {
                mGoogleApiClient.stopAutoManage(mFragmentActivity);
            }

            if (mConnectionCallbackListener != null)
            {
                mConnectionCallbackListener.onSignOut();
            }

            CarrotApplication.getApplication().setUserAuthenticatedWithGoogleFit(false);
            Log.i(TAG, "signOut() - User signed out of Google Fit.");
        }
    }

    /**
     * The client stays connected until the sensor-listener removal reports back, for up to 10
     * seconds. Only then are the sensor flag and poller cleared and the client disconnected. When
     * the client is missing or not connected, nothing happens.
     */
    public void disconnect()
    {
        if ((mGoogleApiClient != null) && (mGoogleApiClient.isConnected()))
        {
            unregisterStepSensor(new ResultCallback<Status>()
            {
                @Override
                public void onResult(@NonNull Status status)
                {
                    // The flag is also reset in onConnected, so the sensor is registered again on
                    // every new connection.
                    mSensorIsRegistered = false;
                    unregisterStepPollingHandler();
                    mGoogleApiClient.disconnect();
                }
            });
        }
    }

    /**
     * Unlike GoogleApiClient.reconnect, this only connects a client that is not connected. A
     * connected client is left alone, and a null client is ignored.
     */
    public void reconnect()
    {
        if ((mGoogleApiClient != null) && (!mGoogleApiClient.isConnected()))
        {
            mGoogleApiClient.connect();
        }
    }

    public boolean isConnected()
    {
        return ((mGoogleApiClient != null) && (mGoogleApiClient.isConnected()));
    }

    /**
     * Needs a connected client and blocks for up to 15 seconds, and await must not run on the main
     * thread. Returns true only if the derived step sources include one bound to a device.
     */
    public boolean initializeDataSourceAndBlock()
    {
        DataSourcesRequest dataSourcesRequest = new DataSourcesRequest.Builder()
                .setDataTypes(INTERESTED_DATA_TYPE)
                .setDataSourceTypes(DataSource.TYPE_DERIVED)
                .build();

        DataSourcesResult dataSourcesResult =
                Fitness.SensorsApi.findDataSources(mGoogleApiClient, dataSourcesRequest)
                        .await(15, TimeUnit.SECONDS);

        List<DataSource> dataSources = dataSourcesResult.getDataSources();
        mDeviceDataSource = getExistingDataSourceFromDataSources(dataSources);

        return (mDeviceDataSource != null);
    }

    /**
     * The asynchronous counterpart, used from onConnected. With no cached source and a
     * disconnected client, it neither looks anything up nor registers components. Once a lookup
     * returns, registerComponents runs even if no device-bound source was found; in that case only
     * the poller actually starts.
     */
    public void initializeDataSourceAndSetupFitnessApis()
    {
        if (mDeviceDataSource == null)
        {
            DataSourcesRequest dataSourcesRequest = new DataSourcesRequest.Builder()
                    .setDataTypes(INTERESTED_DATA_TYPE)
                    .setDataSourceTypes(DataSource.TYPE_DERIVED)
                    .build();

            if ((mGoogleApiClient != null) && (mGoogleApiClient.isConnected()))
            {
                Fitness.SensorsApi.findDataSources(mGoogleApiClient, dataSourcesRequest)
                        .setResultCallback(new ResultCallback<DataSourcesResult>()
                        {
                            @Override
                            public void onResult(DataSourcesResult dataSourcesResult)
                            {
                                mDeviceDataSource = getExistingDataSourceFromDataSources(dataSourcesResult.getDataSources());
                                registerComponents();
                            }
                        });
            }
        }
        else
        {
            registerComponents();
        }
    }

    /**
     * The previous poller is unregistered before being replaced, so at most one poller created
     * here stays registered.
     */
    private void registerStepPollingHandler()
    {
        // Creates a new poller each call, unregistering and replacing the previous one.
        unregisterStepPollingHandler();
        mStepPoller = new StepGetPoller(this);
        if(mStepPoller != null)
        {
            mStepPoller.register();
        }
    }

    private void unregisterStepPollingHandler()
    {
        if(mStepPoller != null)
        {
            mStepPoller.unregister();
        }
    }

    /**
     * All three conditions must hold, so a call before discovery or after disconnect does nothing.
     * The sampling values are passed to SensorRequest unchanged, and matching points arrive at
     * onDataPoint.
     */
    private void registerStepSensor()
    {
        if (!mSensorIsRegistered && mDeviceDataSource != null && isConnected())
        {
            SensorRequest sensorRequest = new SensorRequest.Builder()
                    .setDataSource(mDeviceDataSource)
                    .setSamplingRate(10, TimeUnit.SECONDS)
                    .setFastestRate(30, TimeUnit.SECONDS)
                    .setAccuracyMode(1)
                    .build();


            Fitness.SensorsApi.add(mGoogleApiClient, sensorRequest, this);

            mSensorIsRegistered = true;
        }
    }

    /**
     * Asks the Recording API to keep recording this source in the background. The result is
     * ignored, so a failed subscription is neither retried nor reported.
     */
    private void registerBackgroundStepSubscription()
    {
        if((mDeviceDataSource != null) && isConnected())
        {
            Fitness.RecordingApi.subscribe(mGoogleApiClient, mDeviceDataSource)
                    .setResultCallback(new ResultCallback<Status>()
                    {
                        @Override
                        public void onResult(@NonNull Status status)
                        {
                            if (status.isSuccess())
                            {
                                //Nothing has to happen here.
                            }
                        }
                    });
        }
    }

    /**
     * A fire-and-forget unsubscribe. Unlike registration, it does not check that the client is
     * connected.
     */
    private void unregisterBackgroundStepSubscription()
    {
        if((mGoogleApiClient != null) && (mDeviceDataSource != null))
        {
            Fitness.RecordingApi.unsubscribe(mGoogleApiClient, mDeviceDataSource)
                    .setResultCallback(new ResultCallback<Status>()
                    {
                        @Override
                        public void onResult(Status status)
                        {

                        }
                    });
        }
    }

    /**
     * Removes this object as the sensor listener. The optional callback is attached with a
     * 10-second limit, and disconnect relies on it to finish tearing down.
     */
    private void unregisterStepSensor(ResultCallback resultCallback)
    {
        if (mGoogleApiClient != null)
        {
            // Stop listening to sensor related events
            PendingResult<Status> pendingResult =
                    Fitness.SensorsApi.remove(mGoogleApiClient, this);

            if (resultCallback != null)
            {
                pendingResult.setResultCallback(resultCallback, 10, TimeUnit.SECONDS);
            }
        }
    }

    /**
     * Returns at once, with no callback, when no device source is known. With the Fit app
     * installed, the request both aggregates estimated steps into hourly buckets and reads the raw
     * device source for the range. Otherwise it reads only the raw device source.
     */
    private void readStepDailyTotalFromHistoryApi(final StepsEventListener resultCallback, long beginningOfDayInMillis, long endOfDayInMillis)
    {
        DataReadRequest readRequest = null;
        if (mDeviceDataSource == null)
        {
            return;
        }

        if (Utils.isPackageInstalled(GOOGLE_FIT_PACKAGE_NAME, mContext))
        {
            readRequest = new DataReadRequest.Builder()
                    .aggregate(ESTIMATED_STEP_DELTAS, DataType.AGGREGATE_STEP_COUNT_DELTA)
                    .bucketByTime(DEFAULT_BUCKET_VALUE, BUCKET_HOURS)
                    .read(mDeviceDataSource)
                    .setTimeRange(beginningOfDayInMillis, endOfDayInMillis, TimeUnit.MILLISECONDS)
                    .build();
        }
        else
        {
            readRequest = new DataReadRequest.Builder()
                    .read(mDeviceDataSource)
                    .setTimeRange(beginningOfDayInMillis, endOfDayInMillis, TimeUnit.MILLISECONDS)
                    .build();
        }

        PendingResult<DataReadResult> dataReadResultPendingResult = Fitness.HistoryApi.readData(mGoogleApiClient, readRequest);

        dataReadResultPendingResult.setResultCallback(new ResultCallback<DataReadResult>()
        {
            @Override
            public void onResult(@NonNull DataReadResult dataReadResult)
            {
                // Adds the step field of every point in the result's data sets. A failed status
                // leaves total at 0, and that 0 is still delivered.
                long total = 0;
                if (dataReadResult.getStatus().isSuccess())
                {
                    List<DataSet> dataSets = dataReadResult.getDataSets();

                    for (DataSet dataSet : dataSets)
                    {
                        List<DataPoint> dataPoints = dataSet.getDataPoints();

                        for (DataPoint dataPoint : dataPoints)
                        {
                            total += dataPoint.getValue(Field.FIELD_STEPS).asInt();
                        }
                    }
                }
                else
                {
                    Log.e(TAG, "readStepDailyTotalFromHistoryApiAndNotifyListener - Something unexpected happened: Status: " +
                            dataReadResult.getStatus() + " StatusMessage: " + dataReadResult.getStatus().getStatusMessage());
                }

                // The total goes to the callback passed in, when one was given.
                if(resultCallback != null)
                {
                    // The long total is cast to int, so values above Integer.MAX_VALUE wrap.
                    resultCallback.onDailyTotalStepReceived((int)total);
                }
            }
        });
    }

    /**
     * Shared result list. readData clears and refills it from an asynchronous success callback,
     * and getStepsBetween returns this same instance unless it read the day off the main thread,
     * so the list a caller holds can change after it has been returned.
     */
    ArrayList<Step> steps = new ArrayList<>();

    /**
     * Returns whatever readData returns. On a worker thread that is a fresh list for the range. On
     * the main thread it is the shared steps list, which the asynchronous read later clears and
     * refills.
     */
    @Nullable
    public List<Step> getStepsBetween(long startTimeInMilliseconds, long endTimeInMilliseconds)
    {
        List<Step> testingSteps = new ArrayList<>();
       return readData(startTimeInMilliseconds, endTimeInMilliseconds);
    }

    /**
     * Set to true as soon as the subscribe request is issued, before it completes, so a
     * subscription that later fails is not retried by this instance. An exception thrown while
     * building the request leaves it false, so the next call tries again.
     */
    boolean isSubscribed = false;

    /**
     * Subscribes through the newer RecordingClient using the account from getAccountForExtension,
     * independent of mGoogleApiClient. The completion result is not acted on.
     */
    public void subscribe()
    {
        if( !isSubscribed)
        {
            try

            {
                FitnessOptions fitnessOptions =
                        FitnessOptions.builder()
                                .addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_READ)
                                .addDataType(DataType.AGGREGATE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_READ)
                                .build();

                Fitness.getRecordingClient(mContext,
                        GoogleSignIn.getAccountForExtension(mContext, fitnessOptions))
                        .subscribe(DataType.TYPE_STEP_COUNT_DELTA)
                        .addOnCompleteListener(new OnCompleteListener<Void>()
                        {
                            @Override
                            public void onComplete(@NonNull Task<Void> task)
                            {
                                if (task.isSuccessful())
                                {
                                    //now you are ready to access data
                                }
                            }
                        });
                isSubscribed = true;
            }
            catch(Exception e)
            {

            }
        }
    }

    /**
     * Holds the most recent request built by getStepsByTimeUnit. A call in which neither branch
     * builds a request sends the previous one again.
     */
    DataReadRequest readRequestInTimeUnitBuckets = null;

    /**
     * Blocks for up to 15 seconds. It returns null when there is no request or the client is not
     * connected, and an empty list when the read fails or has no buckets. With HOURS, each
     * bucket's Steps carry the bucket start time. With DAYS, each Step gets timestamp -1, and
     * every bucket is labelled with the start time's yyyy-MM-dd, even when the range spans several
     * days.
     */
    private List<Step> getStepsByTimeUnit(long startTimeInMilliseconds, long endTimeInMilliseconds, int bucketValue, TimeUnit bucketUnit)
    {
        List<Step> steps = null;
        DataReadResult dataReadResult;
        if(Utils.isPackageInstalled(GOOGLE_FIT_PACKAGE_NAME, mContext))
        {
            readRequestInTimeUnitBuckets = new DataReadRequest.Builder()
                    .aggregate(ESTIMATED_STEP_DELTAS, DataType.AGGREGATE_STEP_COUNT_DELTA)
                    .bucketByTime(bucketValue, bucketUnit)
                    .setTimeRange(startTimeInMilliseconds, endTimeInMilliseconds, TimeUnit.MILLISECONDS)
                    .build();
        }
        else if (mDeviceDataSource != null)
        {
            readRequestInTimeUnitBuckets = new DataReadRequest.Builder()
                    .aggregate(mDeviceDataSource, DataType.AGGREGATE_STEP_COUNT_DELTA)
                    .bucketByTime(bucketValue, bucketUnit)
                    .setTimeRange(startTimeInMilliseconds, endTimeInMilliseconds, TimeUnit.MILLISECONDS).build();
        }

        if ((readRequestInTimeUnitBuckets != null) &&(mGoogleApiClient != null) && (mGoogleApiClient.isConnected()))
        {
            PendingResult<DataReadResult> dataReadResultPendingResult = Fitness.HistoryApi.readData(mGoogleApiClient, readRequestInTimeUnitBuckets);
            dataReadResult = dataReadResultPendingResult.await(15, TimeUnit.SECONDS);

            if(steps == null)
            {
                steps = new ArrayList<>();
            }

            // Every bucket is skipped for units other than HOURS and DAYS, so the result is then
            // an empty list.
            if(dataReadResult.getStatus().isSuccess() && dataReadResult.getBuckets().size() > 0)
            {
                for (Bucket bucket : dataReadResult.getBuckets())
                {
                    if(bucketUnit.equals(TimeUnit.HOURS))
                    {
                        List<Step> stepsFromBucket = convertBucketToSteps(bucket);

                        if (!stepsFromBucket.isEmpty())
                        {
                            steps.addAll(stepsFromBucket);
                        }
                    }
                    else if (bucketUnit.equals(TimeUnit.DAYS))
                    {
                        // The label comes from the range start, not from the bucket's own start
                        // time.
                        String day = DateUtils.convertDateToString(new Date(startTimeInMilliseconds), "yyyy-MM-dd");
                        List<Step> stepsFromBucket = convertBucketToDailySteps(bucket, day);

                        if (!stepsFromBucket.isEmpty())
                        {
                            steps.addAll(stepsFromBucket);
                        }
                    }
                }
            }
        }

        return steps;
    }

    /**
     * Covers the given day in 1-hour buckets. enableServerQueries lets the read include data
     * held on the Fit servers, not only on the device. The local data source has the same
     * definition as the field it shadows.
     */
    public static DataReadRequest queryFitnessData(long beginningOfDayInMillis, long endOfDayInMillis) {

        DataSource ESTIMATED_STEP_DELTAS = new DataSource.Builder()
                .setDataType(DataType.TYPE_STEP_COUNT_DELTA)
                .setType(DataSource.TYPE_DERIVED)
                .setStreamName("estimated_steps")
                .setAppPackageName("com.google.android.gms")
                .build();

        // With hourly buckets, a 24-hour day produces 24 buckets; separateSteps sums across all of
        // them, so the bucket size does not change the daily totals.
        DataReadRequest readRequest = new DataReadRequest.Builder()
                .aggregate(ESTIMATED_STEP_DELTAS, DataType.AGGREGATE_STEP_COUNT_DELTA)
                .bucketByTime(1, TimeUnit.HOURS)
                .enableServerQueries()
                .setTimeRange(beginningOfDayInMillis, endOfDayInMillis, TimeUnit.MILLISECONDS)
                .build();

        return readRequest;
    }


    /**
     * day labels every resulting Step and is taken from the start time. Without a client,
     * signInAndBlock runs, which must not be on the main thread, and the shared list is returned
     * without a read. If Fit permissions are missing, a permission request is made when there is
     * an activity, and the shared list is returned unchanged.
     */
    private List<Step> readData(long startTimeInMilliseconds, long endTimeInMilliseconds) {

        final String day = DateUtils.convertDateToString(new Date(startTimeInMilliseconds), "yyyy-MM-dd");
        DataReadRequest readRequest = queryFitnessData(startTimeInMilliseconds, endTimeInMilliseconds);

        FitnessOptions fitnessOptions =
                FitnessOptions.builder()
                        .addDataType(DataType.TYPE_STEP_COUNT_CUMULATIVE)
                        .addDataType(DataType.TYPE_STEP_COUNT_DELTA)
                        .addDataType(DataType.AGGREGATE_STEP_COUNT_DELTA)
                        .addDataType(DataType.AGGREGATE_ACTIVITY_SUMMARY)
                        .build();

        if(mGoogleApiClient != null)
        {
            if (!GoogleSignIn.hasPermissions(GoogleSignIn.getAccountForExtension(mGoogleApiClient.getContext(), fitnessOptions)))
            {
                if ( mFragmentActivity != null )
                {
                    GoogleSignIn.requestPermissions(
                            mFragmentActivity,
                            GOOGLE_FIT_PERMISSIONS_REQUEST_CODE,
                            GoogleSignIn.getAccountForExtension(mGoogleApiClient.getContext(), fitnessOptions));
                }
            }
            else {
                Task<DataReadResponse> readTask = Fitness.getHistoryClient(mGoogleApiClient.getContext(),
                        GoogleSignIn.getAccountForExtension(mGoogleApiClient.getContext(), fitnessOptions))
                        .readData(readRequest)
                        .addOnSuccessListener(new OnSuccessListener<DataReadResponse>() {
                            @Override
                            public void onSuccess(DataReadResponse dataReadResponse) {
                                // Runs for every successful read, even when a worker thread also
                                // awaits the task. Each read therefore refills the shared list and
                                // posts its Steps from here as well as returning them to the
                                // caller. Polling starts only after the server accepts this post.
                                steps.clear();
                                List<Step> stepsFromBucket = separateSteps(dataReadResponse, day);
                                if (!stepsFromBucket.isEmpty()) {
                                    steps.addAll(stepsFromBucket);
                                    CarrotApiManager.getInstance().postSteps(stepsFromBucket, new BaseCarrotCallback<JSONObject>() {
                                        @Override
                                        public void success(JSONObject jsonObject, Response response) {
                                            super.success(jsonObject, response);
                                            if (mStepPoller != null) {
                                                mStepPoller.startPolling();
                                            }
                                        }
                                    });
                                }
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                // There was an error reading data from Google Fit
                                Log.w(TAG, "There was a problem getting the step count.", e);

                            }
                        });
                // Tasks.await throws on the main thread, so only worker threads wait for the
                // result. That wait has no timeout. The returned list is built separately from the
                // shared one.
                if (Looper.myLooper() != Looper.getMainLooper())
                {
                    try
                    {
                        return separateSteps(Tasks.await(readTask), day);
                    }
                    catch (Exception e)
                    {
                        Log.w(TAG, "There was a problem getting the step count.", e);
                        return new ArrayList<>();
                    }
                }
            }
        } else {
            signInAndBlock();
        }

        return steps;
    }

    /**
     * Uses the points in buckets when any exist, otherwise the top-level data sets. Points whose
     * original stream is user_input add to one user total, and the rest add to a per-source total.
     * For example, user_input 200, acme$x1 3000 in one bucket and 1500 in another give [Step(200,
     * …, "user_input", day), Step(4500, -1, "acme$x1", day)].
     */
    public List<Step> separateSteps(DataReadResponse dataReadResult, String day){
        //assess data
        int totalStepsUserInput = 0;
        int totalStepsWithoutUserInput = 0;
        HashMap<String, Integer> totalStepsByTracker = new HashMap<>();


        if (dataReadResult.getBuckets().size() > 0)
        {
            for (Bucket bucket : dataReadResult.getBuckets())
            {
                List<DataSet> dataSets = bucket.getDataSets();
                for (DataSet dataSet : dataSets)
                {
                    for (DataPoint dataPoint : dataSet.getDataPoints())
                        for (Field field : dataPoint.getDataType().getFields())
                        {
                            if (field.getName().equals("steps") && dataPoint.getOriginalDataSource().getStreamName().equals("user_input"))
                            {
                                totalStepsUserInput += dataPoint.getValue(field).asInt();
                            }
                            else
                            {
                                String sourceName = determineSource(dataPoint);
                                int stepsBySource;
                                if (totalStepsByTracker.containsKey(sourceName))
                                {
                                    stepsBySource = totalStepsByTracker.get(sourceName) + dataPoint.getValue(field).asInt();
                                }
                                else
                                {
                                    stepsBySource = dataPoint.getValue(field).asInt();
                                }
                                totalStepsByTracker.put(sourceName, stepsBySource);
                                totalStepsWithoutUserInput += dataPoint.getValue(field).asInt();
                            }
                        }

                }
            }
        }
        else
        {
            if (dataReadResult.getDataSets().size() > 0)
            {
                for (DataSet dataSet : dataReadResult.getDataSets())
                {
                    for (DataPoint dataPoint : dataSet.getDataPoints())
                        for (Field field : dataPoint.getDataType().getFields())
                        {
                            if (field.getName().equals("steps") && dataPoint.getOriginalDataSource().getStreamName().equals("user_input"))
                            {
                                totalStepsUserInput += dataPoint.getValue(field).asInt();
                            }
                            else
                            {
                                String sourceName = determineSource(dataPoint);
                                int stepsBySource;
                                if (totalStepsByTracker.containsKey(sourceName))
                                {
                                    stepsBySource = totalStepsByTracker.get(sourceName) + dataPoint.getValue(field).asInt();
                                }
                                else
                                {
                                    stepsBySource = dataPoint.getValue(field).asInt();
                                }
                                totalStepsByTracker.put(sourceName, stepsBySource);
                                totalStepsWithoutUserInput += dataPoint.getValue(field).asInt();
                            }
                        }

                }
            }

        }


        List<Step> steps = new ArrayList<>();
        // The user-input Step always comes first, even with a total of 0. Its timestamp comes from
        // Utils.getBeginningOfDayInMillis() with no argument, while tracker Steps use -1.
        steps.add(new Step(totalStepsUserInput, Utils.getBeginningOfDayInMillis(), "user_input", day) );

            // HashMap iteration order is unspecified, so tracker Steps come in no fixed order.
            for(Map.Entry<String, Integer> entry : totalStepsByTracker.entrySet())
            {
                steps.add(new Step(entry.getValue(), -1, entry.getKey(), day));
            }

        return steps;
    }

    /**
     * When the original source has a device, the name is lowercased manufacturer and model joined
     * by SOURCE_DELIMITER. Otherwise it is the source's app package name, or "unknown" when there
     * is none.
     */
    private String determineSource(DataPoint dataPoint) {
        String sourceName;

        if (dataPoint.getOriginalDataSource().getDevice() != null) {
            sourceName = dataPoint.getOriginalDataSource().getDevice().getManufacturer().toLowerCase() + SOURCE_DELIMITER + dataPoint.getOriginalDataSource().getDevice().getModel().toLowerCase();
        }
        else {
            sourceName = UNKNOWN_SOURCE;
            if ((dataPoint.getOriginalDataSource() != null) && (dataPoint.getOriginalDataSource().getAppPackageName() != null)) {
                sourceName = dataPoint.getOriginalDataSource().getAppPackageName();
            }
        }
        return sourceName;
    }

    /**
     * Each data set replaces the list rather than adding to it, so the Steps returned come from
     * the bucket's last data set only. Non-user points take the bucket start time as their
     * timestamp, and day stays null.
     */
    private static List<Step> convertBucketToSteps(Bucket bucket)
    {
        List<Step> steps = new ArrayList<>();
        HashMap<String, Integer> totalStepsByTracker = new HashMap<>();
        String day = null;
        long timeStamp = bucket.getStartTime(TimeUnit.MILLISECONDS);
        List<DataSet> dataSets = bucket.getDataSets();

        if(dataSets != null)
        {
            for (DataSet dataSet : dataSets)
            {
                //can get "step" value from DataPoint
                steps = getStepsCollectionFromDataPoints(dataSet.getDataPoints(),day, timeStamp);
            }
        }

        return steps;
    }

    /**
     * Returns the point's step value for any stream other than user_input, and 0 for user_input.
     */
    private static int detectIfHacksGoogleFit(DataPoint dataPoint)
    {
        int isHacksGoogleFit = 0;

        String streamName = dataPoint.getOriginalDataSource().getStreamName();

        if(!( "user_input".equals(streamName) ) )
        {
            isHacksGoogleFit += dataPoint.getValue(Field.FIELD_STEPS).asInt();
        }

        return isHacksGoogleFit;
    }

    private static boolean isUserInputSteps(DataPoint dataPoint)
    {
        String streamName = dataPoint.getOriginalDataSource().getStreamName();
        return ("user_input".equals(streamName))? true: false;
    }

    /**
     * Like convertBucketToSteps, but empty or null data sets are skipped, and the last non-empty
     * one decides the result. Every non-user Step gets timestamp -1 and the given day label.
     */
    private static List<Step> convertBucketToDailySteps(Bucket bucket, String day)
    {
        List<Step> steps = new ArrayList<>();
        HashMap<String, Integer> totalStepsByTracker = new HashMap<>();
        long timeStamp = bucket.getStartTime(TimeUnit.MILLISECONDS);
        List<DataSet> dataSets = bucket.getDataSets();
        if(dataSets != null)
        {
            for (DataSet dataSet : dataSets)
            {
                if ( dataSet != null && dataSet.getDataPoints() != null && dataSet.getDataPoints().size() > 0)
                {
                    steps = getStepsCollectionFromDataPoints(dataSet.getDataPoints(), day, -1);
                }

            }
        }
        return steps;
    }

    /**
     * Builds one Step per point, in order. User-input points keep their own timestamps, while all
     * others take the timestamp argument and a source name built by the same rule as
     * determineSource.
     */
    private static List<Step> getStepsCollectionFromDataPoints(List<DataPoint> dataPoints, String day, long timestamp)
    {
        List<Step> steps = new ArrayList<>();
        for (DataPoint dataPoint : dataPoints)
        {
            boolean isUserInput = isUserInputSteps(dataPoint);
            int stepsCount = dataPoint.getValue(Field.FIELD_STEPS).asInt();
            Step step = null;

            if (isUserInput)
            {
                step = new Step(stepsCount, dataPoint.getTimestamp(TimeUnit.MILLISECONDS), "user_input", day);
            }
            else
            {
                if (dataPoint.getOriginalDataSource().getDevice() != null)
                {
                    String sourceName = dataPoint.getOriginalDataSource().getDevice().getManufacturer().toLowerCase()+SOURCE_DELIMITER+dataPoint.getOriginalDataSource().getDevice().getModel().toLowerCase();
                    step = new Step(stepsCount, timestamp, sourceName, day);
                }
                else
                {
                    String sourceName = UNKNOWN_SOURCE;
                    if ((dataPoint.getOriginalDataSource() != null) && (dataPoint.getOriginalDataSource().getAppPackageName() != null))
                    {
                        sourceName = dataPoint.getOriginalDataSource().getAppPackageName();
                    }
                    step = new Step(stepsCount, timestamp, sourceName, day);
                }
            }
            steps.add(step);
        }
        return steps;
    }


    //Listens for step from sensor
    @Override
    public void onDataPoint(DataPoint dataPoint) {

        if(dataPoint.getDataType().equals(INTERESTED_DATA_TYPE))
        {
            // A background read is started only while the poller is not polling. Polling begins
            // only after the server accepts a post, so points that arrive before then each start
            // another read-and-post task.
            if(!mStepPoller.isPolling())
            {
                new AsyncTask<Void, Void, Void>()
                {
                    @Override
                    protected Void doInBackground(Void... params)
                    {
                        // Runs on the AsyncTask worker, so readData takes its blocking path.
                        List<Step> steps = getStepsBetween(DateUtils.getBeginningOfDayInMillis(), DateUtils.getEndOfDayInMillis());

                        CarrotApiManager.getInstance().postSteps(steps, new BaseCarrotCallback<JSONObject>()
                        {
                            @Override
                            public void success(JSONObject jsonObject, Response response)
                            {
                                super.success(jsonObject, response);

                                mStepPoller.startPolling();
                            }
                        });

                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid)
                    {
                        super.onPostExecute(aVoid);

                        // postSteps returns before the server replies, so this can run before
                        // polling starts.
                        if (mConnectionCallbackListener != null)
                        {
                            mConnectionCallbackListener.onConnected(null);
                        }
                    }
                }.execute();
            }
        }
    }

    /**
     * The sensor flag is cleared first so that the new connection adds the listener again.
     * Discovery and registration finish asynchronously, while today's sync starts at once in its
     * own task.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle)
    {
        mSensorIsRegistered = false;
        initializeDataSourceAndSetupFitnessApis();

        CarrotApplication.getApplication().setUserAuthenticatedWithGoogleFit(true);
        CarrotApplication.getApplication().setStepTrackingSource("device");

        runStepsAsyncTask(bundle);
    }

    /**
     * Reads the current day off the main thread and posts the result. The listener's onConnected
     * receives the original bundle after the read, not after the server replies.
     */
    public void runStepsAsyncTask(final Bundle bundle)
    {
        new AsyncTask<Void, Void, Void>()
        {
            @Override
            protected Void doInBackground(Void... params)
            {
                List <Step> steps = getStepsBetween(DateUtils.getBeginningOfDayInMillis(), DateUtils.getEndOfDayInMillis() );

                CarrotApiManager.getInstance().postSteps(steps, new BaseCarrotCallback<JSONObject>()
                {
                    @Override
                    public void success(JSONObject jsonObject, Response response)
                    {
                        super.success(jsonObject, response);
                    }
                });

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid)
            {
                super.onPostExecute(aVoid);

                if (mConnectionCallbackListener != null)
                {
                    mConnectionCallbackListener.onConnected(bundle);
                }
            }
        }.execute();
    }

    /**
     * Reads and posts offsets 14 down to 1, one after another on a single worker, for 14 calls in
     * all; offset 0 is never requested here. Each day's result is posted whatever its size.
     */
    public void runStepsAsyncTaskForPreviousDays()
    {
        new AsyncTask<Void, Void, Void>()
        {
            @Override
            protected Void doInBackground(Void... params)
            {
                int day = GoogleFitWrapper.DEFAULT_NUMBER_DAYS_SYNC_STEPS - 1;
                while(day > 0)
                {
                    long startTimeInMilliseconds = DateUtils.getBeginningOfDayInMillis(day);
                    long endTimeInMilliseconds = DateUtils.getEndOfDayInMillis(day);
                    List<Step> steps = getStepsBetween(startTimeInMilliseconds, endTimeInMilliseconds);

                    if( steps != null && steps.size() > 0)
                    {
                    }

                    CarrotApiManager.getInstance().postSteps(steps, new BaseCarrotCallback<JSONObject>()
                    {
                        @Override
                        public void success(JSONObject jsonObject, Response response)
                        {
                            super.success(jsonObject, response);
                        }
                    });

                    day--;
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid)
            {
                super.onPostExecute(aVoid);

                if (mConnectionCallbackListener != null)
                {
                    mConnectionCallbackListener.onConnected(null);
                }
            }
        }.execute();
    }

    /**
     * Only the two standard causes are logged, but every cause is forwarded.
     */
    @Override
    public void onConnectionSuspended(int cause) {

        if (cause == GoogleApiClient.ConnectionCallbacks.CAUSE_NETWORK_LOST) {
            Log.i(TAG, "Connection lost. Cause: Network Lost.");
        }
        else if (cause == GoogleApiClient.ConnectionCallbacks.CAUSE_SERVICE_DISCONNECTED) {
            Log.i(TAG, "Connection lost. Reason: Service Disconnected");
        }

        if (mConnectionCallbackListener != null)
        {
            mConnectionCallbackListener.onConnectionSuspended(cause);
        }
    }

    /**
     * Failures are only forwarded; no resolution is attempted here.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult result) {

        if (mConnectionCallbackListener != null)
        {
            mConnectionCallbackListener.onConnectionFailed(result);
        }
    }

    /**
     * The incoming count goes straight to the external listener. The History read started here is
     * used only for its completion, which stops polling; its total is ignored. Without a device
     * source that read returns at once, so polling is not stopped.
     */
    @Override
    public void onDailyTotalStepReceived(int currentDailyTotalSteps)
    {
        long startTimeInMilliseconds = DateUtils.getBeginningOfDayInMillis();
        long endTimeInMilliseconds = DateUtils.getEndOfDayInMillis();

        readStepDailyTotalFromHistoryApi(
                new StepsEventListener()
                {
                    @Override
                    public void onDailyTotalStepReceived(final int googleFitDailyTotal)
                    {
                        mStepPoller.stopPolling();
                    }
                }, startTimeInMilliseconds, endTimeInMilliseconds);

        if(mStepsEventListener != null)
        {
            mStepsEventListener.onDailyTotalStepReceived(currentDailyTotalSteps);
        }
    }

    /**
     * Blocks for up to 30 seconds and must not run on the main thread. readDailyTotal always
     * covers the current day, so the day argument only labels the Step. Returns null when the read
     * fails, has no points, or totals 0.
     */
    public Step getDailySteps(String day) {
            long total = 0;
        Step step=null;
        PendingResult<DailyTotalResult> result =
                Fitness.HistoryApi.readDailyTotal(mGoogleApiClient, DataType.TYPE_STEP_COUNT_DELTA);
        DailyTotalResult totalResult = result.await(30, TimeUnit.SECONDS);
        if (totalResult.getStatus().isSuccess())
        {
            DataSet totalSet = totalResult.getTotal();
            if (totalSet.getDataPoints().size() > 0) {
                total = totalSet.isEmpty()
                        ? 0
                        : totalSet.getDataPoints().get(0).getValue(Field.FIELD_STEPS).asInt();
                DataPoint dataPoint = totalSet.getDataPoints().get(0);

                if(total > 0 )
                {
                    if (dataPoint.getOriginalDataSource().getDevice() != null)
                    {
                        String sourceName = dataPoint.getOriginalDataSource().getDevice().getManufacturer().toLowerCase()+SOURCE_DELIMITER+dataPoint.getOriginalDataSource().getDevice().getModel().toLowerCase();
                        step = new Step((int)total,-1, sourceName, day);
                    }
                    else
                    {
                        String sourceName = UNKNOWN_SOURCE;
                        if ((dataPoint.getOriginalDataSource() != null) && (dataPoint.getOriginalDataSource().getAppPackageName() != null))
                        {
                            sourceName = dataPoint.getOriginalDataSource().getAppPackageName();
                        }
                        step = new Step((int)total,-1, sourceName, day);
                    }
                }
            }
        }
        else
        {
            Log.w(TAG, "There was a problem getting the step count.");
        }
                Log.i(TAG, "Total steps: " + total);

       return step;
    }


    /**
     * Both connect paths build from this, so the four Fitness APIs and the activity-write scope
     * always match. Wearable is added only where it is available, so its absence does not fail the
     * connection.
     */
    private GoogleApiClient.Builder getCommonInstanceGoogleApiClientBuilder()
    {
        return new GoogleApiClient.Builder(mContext)
                        .addApi(Fitness.RECORDING_API)
                        .addApi(Fitness.HISTORY_API)
                        .addApi(Fitness.SENSORS_API)
                        .addApi(Fitness.CONFIG_API)
                        .addApiIfAvailable(Wearable.API)
                        .addScope(new Scope("https://www.googleapis.com/auth/fitness.activity.write"));
    }

    /**
     * True only for SUCCESS. Any other code, such as one requiring an update, counts as
     * unavailable.
     */
    public static boolean isGooglePlayServicesAvailable(final Context context)
    {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    /**
     * Returns the first source with a device, in the order the lookup returned them, or null when
     * none has one or the list is empty.
     */
    private DataSource getExistingDataSourceFromDataSources(List<DataSource> dataSources)
    {
        DataSource foundDataSource = null;

        for (DataSource dataSource : dataSources)
        {
            if (dataSource.getDevice() != null)
            {
                foundDataSource = dataSource;
                break;
            }
        }

        return foundDataSource;
    }

    /**
     * Both the subscription and the sensor check for a source and a connection themselves, so they
     * can be skipped, but the poller is always registered.
     */
    private void registerComponents()
    {
        registerBackgroundStepSubscription();
        registerStepSensor();
        registerStepPollingHandler();
    }

    /**
     * The first call fixes the instance and its context, and later contexts are ignored. This
     * instance has no listeners and no activity, so it never auto-manages its client, cannot
     * request permissions in readData, and its forwarded callbacks go nowhere.
     */
    public static GoogleFitWrapper getInstance(Context context)
    {
        if (mGoogleFitWrapper == null)
        {
            mGoogleFitWrapper = new Builder (context)
                                    .build();
        }
        return mGoogleFitWrapper;
    }

    /**
     * Only the context is required. Each setter returns the builder for chaining, and build
     * creates a new, non-shared instance each time.
     */
    public static final class Builder
    {
        private ConnectionCallbackListener connectionCallbackListener;
        private StepsEventListener stepCountActionsListener;
        private FragmentActivity fragmentActivity;
        private Context context;

        public Builder(Context context)
        {
            this.context = context;
        }

        public Builder connectionCallbackListener(ConnectionCallbackListener val)
        {
            connectionCallbackListener = val;
            return this;
        }

        public Builder stepCountActionsListener(StepsEventListener val)
        {
            stepCountActionsListener = val;
            return this;
        }

        public Builder fragmentActivity(FragmentActivity val)
        {
            fragmentActivity = val;
            return this;
        }

        public GoogleFitWrapper build()
        {
            return new GoogleFitWrapper(this);
        }
    }


}
