/*
 * Reads step records through a GoogleFit wrapper and posts them to the backend with
 * CarrotApiManager, running as a GCM Network Manager task service. Static helpers schedule one-off
 * or periodic tasks, and each task's tag later chooses the sync mode. onRunTask connects the
 * wrapper with a blocking sign-in, then either sends today's steps or replays earlier days one at
 * a time. The last successful sync hour, stored through CarrotApplication, and a static step total
 * together decide whether a repeat send is skipped. The today path broadcasts a completion intent
 * carrying the caller's tag, while the previous-days path broadcasts only when nothing was posted.
 */
package com.talvotra.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.talvotra.BuildConfig;
import com.talvotra.R;
import com.talvotra.api.CarrotApiManager;
import com.talvotra.broadcasts.StepSyncBroadcastReceiver;
import com.talvotra.core.BaseCarrotCallback;
import com.talvotra.core.CarrotApplication;
import com.talvotra.debug.DebugActivity;
import com.talvotra.models.Step;
import com.talvotra.util.DateUtils;
import com.talvotra.util.GoogleFitWrapper;
import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.OneoffTask;
import com.google.android.gms.gcm.PeriodicTask;
import com.google.android.gms.gcm.Task;
import com.google.android.gms.gcm.TaskParams;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Based on data that is either synced periodically or instantly, takes step data from GoogleFit
 * and sends it to our backend. This service can be started either repeatedly on a periodic basis
 * or requested to send steps within a time frame.
 */
public class SyncStepDataService extends GcmTaskService {

    private static final String TAG = SyncStepDataService.class.getSimpleName();

    /**
     * Extras key. When true, sendStepData posts even if the last sync hour equals the current hour
     * and the step total has not changed.
     */
    private static final String KEY_FORCED_UPDATE = "KEY_FORCED_UPDATE";

    /**
     * Number of days replayed by the two-argument syncStepsFromPreviousDays, and how far back
     * getRoundedLastSuccessfulSyncTime reaches when no sync time is stored.
     */
    private static final int DEFAULT_START_PERIOD_IF_NO_STEP_HISTORY_SYNCED_IN_DAYS = 14;

    /**
     * Built lazily in initializeAndConnectToGoogleFitClient and cleared in onDestroy while holding
     * the instance lock, the same lock that the synchronized onRunTask holds.
     */
    private GoogleFitWrapper mGoogleFit;

    private Handler handler;

    /**
     * Static, so it outlives a single service instance within the process; holds the total last
     * posted by sendStepData so an identical total in the same hour can be skipped.
     */
    private static int sLastSyncStepCount;

    /**
     * Set from EXTRA_TAG only when the task has extras, so a task without extras broadcasts
     * whatever tag an earlier task left here.
     */
    private String mTag;

    public static void resyncFitbitSteps() {
        // Sends an empty JSON body; the callback overrides nothing, so the result is handled by
        // BaseCarrotCallback's own behaviour.
        CarrotApiManager.getInstance().fitbitSync(new JSONObject(), getReSyncFitbitCallback());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Runs a periodic-mode send off the main thread, locked on the instance so it cannot
        // interleave with onRunTask or onDestroy. If no task has connected mGoogleFit yet,
        // sendStepData only broadcasts completion.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                synchronized (SyncStepDataService.this) {
                    sendStepData(false, SyncMode.SYNC_PERIODIC);
                }
                return null;
            }

            @Override
            protected void onPostExecute(final Void aVoid) {
                super.onPostExecute(aVoid);
            }
        }.execute();

        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    /**
     * Start a one time task that sends today's steps from GoogleFit.
     */
    public static void startOneOffTask(Context context) {
        startOneOffTask(context, SyncMode.SYNC_ONE_TIME);
    }

    /**
     * Start a one time task with the given tag, which is also passed back in the completion broadcast.
     */
    public static void startOneOffTask(Context context, @SyncMode String tag) {
        Bundle extras = new Bundle();
        // One-off tasks are always forced, so they bypass the same-hour, same-total skip.
        extras.putBoolean(KEY_FORCED_UPDATE, true);
        if (tag != null) {
            // The tag serves twice: as the GCM task tag, which onRunTask reads as the mode, and as
            // EXTRA_TAG, which is echoed in the completion broadcast.
            extras.putString("EXTRA_TAG", tag);
        }

        Task task;
        // The execution window runs from 0 to 150 seconds. With setUpdateCurrent(false), an
        // already scheduled task with the same tag is not replaced.
        task = new OneoffTask.Builder()
                    .setExecutionWindow(0L, 150L)
                    .setService(SyncStepDataService.class)
                    .setTag(tag)
                    .setRequiredNetwork(Task.NETWORK_STATE_CONNECTED)
                    .setRequiresCharging(false)
                    .setUpdateCurrent(false)
                    .setExtras(extras)
                    .build();

        GcmNetworkManager gcmNetworkManager = GcmNetworkManager.getInstance(context);
        gcmNetworkManager.schedule(task);
    }

    /**
     * Start the task with Google Play Services.
     */
    public static void startPeriodicTasks(Context context, boolean force, long updateFrequencyInSeconds) {
        // The flag and interval are stored before scheduling so onInitializeTasks can reschedule
        // with the same values; the interval is narrowed to int for storage.
        CarrotApplication.setPeriodicSyncEnabled(context, true);
        CarrotApplication.setPeriodicSyncInterval(context, (int) updateFrequencyInSeconds);

        Bundle extras = new Bundle();
        extras.putBoolean(KEY_FORCED_UPDATE, force);
        Task task = new PeriodicTask.Builder()
                .setService(SyncStepDataService.class)
                .setTag(SyncMode.SYNC_PERIODIC)
                .setPeriod(updateFrequencyInSeconds)
                .setRequiredNetwork(Task.NETWORK_STATE_CONNECTED)
                .setRequiresCharging(false)
                .setUpdateCurrent(false)
                .setExtras(extras)
                .build();

        GcmNetworkManager gcmNetworkManager = GcmNetworkManager.getInstance(context);
        gcmNetworkManager.schedule(task);
    }

    public static void cancelTasksWith(Context context, @SyncMode String tag) {
        // Cancellation matches on both the tag and this service class.
        GcmNetworkManager.getInstance(context).cancelTask(tag, SyncStepDataService.class);
    }

    public static void cancelAllTasks(Context context) {
        cancelTasksWith(context, SyncMode.SYNC_PERIODIC);
        cancelTasksWith(context, SyncMode.SYNC_ONE_TIME);
    }

    private static void issueNotificationIfDebugAndEnabled(Context context, @SyncMode String mode, String text) {
        if (BuildConfig.DEBUG) {
            showNotification(context, mode, text);
        }
    }

    private static void showNotification(Context context, @SyncMode String mode, String text) {
        // The current time truncated to int serves as the id, so successive notifications rarely
        // replace each other; the same id goes into the cancel intent.
        int notificationId = (int) System.currentTimeMillis();
        Intent resultIntent = new Intent(context, DebugActivity.class);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(DebugActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.carrot_icon)
                .setContentTitle(context.getString(R.string.debug_step_sync_notification))
                .setContentText(text)
                .setContentIntent(resultPendingIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        // Only periodic-mode notifications get an action, which broadcasts the
        // cancel-periodic-sync intent to StepSyncBroadcastReceiver.
        if (mode.equals(SyncMode.SYNC_PERIODIC)) {
            Intent cancelSyncIntent = StepSyncBroadcastReceiver.newCancelPeriodicSyncIntent(context, notificationId);
            PendingIntent cancelSyncPendingIntent = PendingIntent.getBroadcast(context, 0, cancelSyncIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Action action = new NotificationCompat.Action(R.drawable.clock_icon,
                    context.getString(R.string.debug_stop_periodic_sync_notification_action), cancelSyncPendingIntent);
            builder.addAction(action);
        }

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(notificationId, builder.build());
    }

    /**
     * Called by Google Play Services when the defined task runs.
     */
    @Override
    public synchronized int onRunTask(TaskParams taskParams) {
        // Stays false when the task carries no extras, as periodic tasks scheduled with
        // force=false do.
        boolean forceUpdate = false;

        // Get bundle passed to this task
        Bundle extras = taskParams.getExtras();
        @SyncMode String mode = taskParams.getTag();
        if (extras != null) {
            forceUpdate = extras.getBoolean(KEY_FORCED_UPDATE);
            mTag = extras.getString("EXTRA_TAG");
        }

        // signInAndBlock holds this worker thread until sign-in resolves. A false result or an
        // unconnected client returns RESULT_FAILURE without broadcasting completion.
        boolean syncWasSuccessful = initializeAndConnectToGoogleFitClient();
        boolean isClientConnected = mGoogleFit != null && mGoogleFit.isConnected();
        int result = GcmNetworkManager.RESULT_SUCCESS;

        if (syncWasSuccessful && isClientConnected) {
            // One-time and periodic modes share sendStepData. An unrecognised tag does nothing,
            // yet the task still reports RESULT_SUCCESS.
            switch(mode) {
                case SyncMode.SYNC_LAST_DAYS:
                    syncStepsFromPreviousDays(forceUpdate, mode);
                    break;
                case SyncMode.SYNC_ONE_TIME:
                    sendStepData(forceUpdate, mode);
                    break;
                case SyncMode.SYNC_PERIODIC:
                    sendStepData(forceUpdate, mode);
                    break;
                default:
                    break;
            }
        } else {
            result = GcmNetworkManager.RESULT_FAILURE;
        }

        return result;
    }

    /**
     * Syncs steps from a variable number of days before today.
     */
    public void syncStepsFromPreviousDays(int daysSinceLastSync, boolean forceUpdate, @SyncMode String mode) {
        // Stays false unless some day's post was issued; only then is the direct broadcast
        // skipped, and the per-day callbacks never broadcast.
        boolean finishedAsynchronously = false;

        List<Step> steps;
        if (mGoogleFit != null) {

            // Oldest day first
            for (int dayIndex = daysSinceLastSync; dayIndex > 0; dayIndex--) {

                long beginningMillis = DateUtils.getBeginningOfDayInMillis(dayIndex);
                long endMillis = DateUtils.getEndOfDayInMillis(dayIndex);
                if (mGoogleFit != null) {
                    steps = mGoogleFit.getStepsBetween(beginningMillis, endMillis);
                    // A null list means the history query failed; an empty list skips that day and
                    // raises a debug notification.
                    if (isQueryingHistoryApiSuccessful(steps) && !isStepsEmpty(mode, steps)) {

                        int stepCount = 0;
                        for (Step result : steps) {
                            stepCount += result.getValue();
                        }

                        // Each day posts on its own. On success the callback stores that day's end
                        // time as the resync time, so the stored value comes from whichever
                        // success arrives last, not from the loop order.
                        BaseCarrotCallback<JSONObject> saveReSyncTimeCallback =
                                getSaveReSyncTimeUponSuccessCallback(mode, stepCount, endMillis);
                        CarrotApiManager.getInstance().postSteps(steps, saveReSyncTimeCallback);
                        finishedAsynchronously = true;
                    }
                }
            }

            // Shown once every post has been issued, not after the server has answered them.
            issueNotificationIfDebugAndEnabled(this, mode, "GoogleFit has finished syncing steps");
        }

        if (!finishedAsynchronously) {
            broadcastCompletedResult();
        }
    }

    public void syncStepsFromPreviousDays(boolean force, @SyncMode String mode) {
        syncStepsFromPreviousDays(DEFAULT_START_PERIOD_IF_NO_STEP_HISTORY_SYNCED_IN_DAYS, force, mode);
    }

    /**
     * Called by Google Play Services when scheduled tasks have to be set up again;
     * reschedules the periodic sync with the stored interval, unless it was turned off.
     */
    @Override
    public void onInitializeTasks() {
        super.onInitializeTasks();
        if (CarrotApplication.isPeriodicSyncEnabled(this)) {
            // Rescheduling is always forced and uses the stored interval, which may differ from
            // the one first requested only if storage changed.
            startPeriodicTasks(CarrotApplication.getContext(), true, CarrotApplication.getPeriodicSyncInterval(this));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Locked so the wrapper is not disconnected while a synchronized sync is using it.
        synchronized (this) {
            if (mGoogleFit != null){
                mGoogleFit.disconnect();
                mGoogleFit = null;
            }
        }
    }

    private boolean initializeAndConnectToGoogleFitClient() {
        if (mGoogleFit == null) {
            // Built from the base context and reused on later runs; signInAndBlock runs on every
            // call, even for an existing wrapper.
            mGoogleFit = new GoogleFitWrapper.Builder(getBaseContext()).build();
        }
        return mGoogleFit.signInAndBlock();
    }

    private void sendStepData(boolean force, @SyncMode String mode) {
        long nowMillis = System.currentTimeMillis();
        long start = getRoundedLastSuccessfulSyncTime();
        // Both times are rounded down to the hour. With the stored sync at 10:00 and now at 10:40,
        // start and roundedNow are both 10:00, so an unforced run posts only if the total changed.
        long roundedNow = DateUtils.roundTimeDownNearestHourInMillis(nowMillis);

        boolean finishedAsynchronously = false;

        List<Step> steps;
        // start is rounded down, so with a normal clock this nearly always passes. The query
        // itself covers the whole current day, not the span from start.
        if (mGoogleFit != null && nowMillis > start) {

            steps = mGoogleFit.getStepsBetween(
                DateUtils.getBeginningOfDayInMillis(),
                DateUtils.getEndOfDayInMillis());

            if (isQueryingHistoryApiSuccessful(steps) && !isStepsEmpty(mode, steps)) {
                int stepCount = 0;
                for (Step result : steps) {
                    stepCount += result.getValue();
                }

                // Ignore repeat starts
                if (!shouldSyncStartBasedOnLastSyncTime(force, start, roundedNow) && sLastSyncStepCount == stepCount) {
                    issueNotificationIfDebugAndEnabled(this, mode, "No new steps found in GoogleFit");
                } else {
                    BaseCarrotCallback<JSONObject> saveSyncTimeCallback =
                            getSaveSyncTimeUponSuccessCallback(mode, stepCount, roundedNow);
                    CarrotApiManager.getInstance().postSteps(steps, saveSyncTimeCallback);
                    finishedAsynchronously = true;

                    // Updated as soon as the post is issued, before any reply, so a failed post
                    // still suppresses resending the same total within the hour.
                    sLastSyncStepCount = stepCount;
                }
            }
        }

        if (!finishedAsynchronously) {
            broadcastCompletedResult();
        }
    }

    private boolean shouldSyncStartBasedOnLastSyncTime(boolean force, long lastSyncTime, long roundedNow) {
        // A sync is forced, or the stored hour differs from the current hour.
        return force || lastSyncTime != roundedNow;
    }

    private @NonNull BaseCarrotCallback<JSONObject> getSaveSyncTimeUponSuccessCallback(@SyncMode String mode,
                                                                                       int stepCount, long roundedNow) {
        return new BaseCarrotCallback<JSONObject>() {
            @Override
            public void success(JSONObject jsonObject, Response response) {
                System.currentTimeMillis();
                // Stores the rounded hour rather than the exact time, so the next run's start
                // lines up with roundedNow comparisons.
                CarrotApplication.setLastSuccessfulStepSyncTime(SyncStepDataService.this, roundedNow);

                broadcastCompletedResult();
            }

            @Override
            public void failure(RetrofitError error) {
                // The stored sync time is left unchanged, so the next run compares against the
                // older hour and posts again.
                issueNotificationIfDebugAndEnabled(SyncStepDataService.this, mode, "A sync was attempted but was not successful.");
                broadcastCompletedResult();
            }
        };
    }

    private @NonNull BaseCarrotCallback<JSONObject> getSaveReSyncTimeUponSuccessCallback(@SyncMode String mode,
                                                                                         int stepCount, long endOfLastDay) {
        return new BaseCarrotCallback<JSONObject>() {
            @Override
            public void success(JSONObject jsonObject, Response response) {
                System.currentTimeMillis();
                // Resync results are only recorded here; neither branch broadcasts completion.
                CarrotApplication.setLastSuccessfulStepReSyncTime(SyncStepDataService.this, endOfLastDay);
            }

            @Override
            public void failure(RetrofitError error) {
                issueNotificationIfDebugAndEnabled(SyncStepDataService.this, mode, "A sync was attempted but was not successful.");
            }
        };
    }

    private static @NonNull BaseCarrotCallback<JSONObject> getReSyncFitbitCallback() {
        return new BaseCarrotCallback<JSONObject>() {
        };
    }

    private boolean isStepsEmpty(@SyncMode String mode, @Nullable List<Step> steps) {
        // A null list counts as not empty; callers rule out null first with
        // isQueryingHistoryApiSuccessful.
        boolean isEmpty = steps != null && steps.isEmpty();
        if (isEmpty) {
            String msg = "No new steps were found on Google Fit";
            issueNotificationIfDebugAndEnabled(this, mode, msg);
        }
        return isEmpty;
    }

    private boolean isQueryingHistoryApiSuccessful(@Nullable List<Step> steps) {
        return steps != null;
    }

    /**
     * If we don't have a last successful sync time with GoogleFit, we'll default to querying two weeks
     * in the past compared to NOW.
     *
     * @return Hour of time we should start including data from
     */
    private long getRoundedLastSuccessfulSyncTime() {
        long lastSync = CarrotApplication.getLastSuccessfulStepSyncTime(this);
        // VALUE_NOT_FOUND means no sync was ever stored. The fallback is 14 days before now on a
        // GMT calendar, then rounded down to the hour.
        if (lastSync == CarrotApplication.VALUE_NOT_FOUND) {
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            cal.add(Calendar.DATE, -DEFAULT_START_PERIOD_IF_NO_STEP_HISTORY_SYNCED_IN_DAYS);
            lastSync = cal.getTimeInMillis();
        }

        return DateUtils.roundTimeDownNearestHourInMillis(lastSync);
    }

    /**
     * Create an intent to tell listeners that the sync has completed. If the sync was triggered
     * by an external call, we might have an original tag.
     *
     * Note that this method doesn't have to be called straight away if we want to contact our server.
     *
     */
    private void broadcastCompletedResult() {
        // mTag can be null when the task carried no EXTRA_TAG, and it is shared by whichever task
        // ran last on this instance.
        Intent completionIntent = StepSyncBroadcastReceiver.newSyncCompletedResultIntent(this, mTag);
        sendBroadcast(completionIntent);
    }

    public static void saveLogcatToFile(Context context){
        String fileName = "logcat_" + System.currentTimeMillis() + ".txt";
        // The file name carries the current time in millis, and the file lands in the external
        // cache directory.
        File outputFile = new File(context.getExternalCacheDir(), fileName);
        try {
            // logcat -d dumps the buffer and exits, and -f writes it to the file. exec does not
            // wait for the process, so the file may still be incomplete when this returns.
            Runtime.getRuntime().exec(
                    "logcat -df " + outputFile.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Syncing mode
     */
    public @interface SyncMode {
        /**
         * These strings serve as GCM task tags, as values of EXTRA_TAG, and as the cases switched
         * on in onRunTask.
         */
        String SYNC_PERIODIC = "com.talvotra.services.SYNC_PERIODIC";
        String SYNC_ONE_TIME = "com.talvotra.services.SYNC_ONE_TIME";
        String SYNC_LAST_DAYS = "com.talvotra.services.SYNC_LAST_DAYS";
    }
}
