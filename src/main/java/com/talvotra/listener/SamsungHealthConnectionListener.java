/*
 * Connects to the Samsung Health data store as soon as it is built, asks for read access to step
 * data, and sends step totals to the app's server. The store reports back through onConnected,
 * onConnectionFailed and onDisconnected. On connect, a StepCountReporter is created and started
 * with mStepCountObserver if both read permissions are granted; otherwise the permission screen is
 * requested, at most once per instance from this path. The observer turns each reported count into
 * a one-item list posted through CarrotApiManager. resyncSteps and resyncTodaySteps read past days
 * or today through a StepCountReader that feeds an observer posting the same way.
 */
package com.talvotra.listener;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.talvotra.R;
import com.talvotra.activities.BaseActivity;
import com.talvotra.activities.MainActivity;
import com.talvotra.api.CarrotApiManager;
import com.talvotra.core.BaseCarrotCallback;
import com.talvotra.core.CarrotApplication;
import com.talvotra.models.Step;
import com.talvotra.util.DateUtils;
import com.talvotra.util.StepCountReader;
import com.talvotra.util.StepCountReporter;
import com.google.gson.JsonObject;
import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult;
import com.samsung.android.sdk.healthdata.HealthDataStore;
import com.samsung.android.sdk.healthdata.HealthPermissionManager;
import com.samsung.android.sdk.healthdata.HealthResultHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Listener for connecting with samsung health and setting permissions
 */
public class SamsungHealthConnectionListener implements HealthDataStore.ConnectionListener {
    /**
     * Set only when the activity passed in implements ActivitySamsungListener; otherwise it stays
     * null.
     */
    ActivitySamsungListener activityListener;
    public final String APP_TAG = getClass().getSimpleName();
    /**
     * Health data store
     */
    public HealthDataStore mStore;
    private BaseActivity mActivity;
    private boolean mIsFinishing;
    /**
     * Created anew on every onConnected call, including reconnects after a disconnect.
     */
    protected StepCountReporter mReporter;

    /**
     * Limits the permission request in onConnected to once per instance, even across reconnects.
     * The resync methods can still request again.
     */
    private boolean alreadyAskedForSamsungPermissions;

    public SamsungHealthConnectionListener(MainActivity activity) {
        this.mActivity = activity;
        // Passing this object registers the callbacks below, so the result of connectService
        // arrives in onConnected or onConnectionFailed.
        mStore = new HealthDataStore(activity, this);
        // Request the connection to the health data store
        mStore.connectService();

        if (activity instanceof ActivitySamsungListener) {
            activityListener = activity;
        }
    }

    private final PermissionResultListener mPermissionListener = new PermissionResultListener();
    /**
     * Receives the outcome of the permission screen opened by requestPermission.
     */
    private class PermissionResultListener implements HealthResultHolder.ResultListener<HealthPermissionManager.PermissionResult> {
        @Override
        public void onResult(HealthPermissionManager.PermissionResult result) {
            Map<HealthPermissionManager.PermissionKey, Boolean> resultMap = result.getResultMap();
            // A single denied key counts as refusal: a short notice is shown and the reporter is
            // not started.
            if (resultMap.values().contains(Boolean.FALSE)) {
                showPermissionAlarmDialog();
            } else {
                /**
                 * If Permission is Ok, start Reporter
                 */
                mReporter.start(mStepCountObserver);
            }
        }
    }

    @Override
    public void onConnected() {
        Log.d(APP_TAG, "Samsung Health data service is connected.");


        mReporter = new StepCountReporter(mStore);
        if (isPermissionAcquired()) {
            /*
             * If permission is Ok, start Reporter
             */
            Log.d(APP_TAG, "Samsung Health Permission acquired.");
            mReporter.start(mStepCountObserver);
        } else {
            Log.d(APP_TAG, "Samsung Health Requires permissions.");
            if (!alreadyAskedForSamsungPermissions) {
                requestPermission();
                alreadyAskedForSamsungPermissions = true;
            }
        }

        Log.d(APP_TAG, "Samsung Health Updating variables..");

        // Runs whether or not permission was granted. As soon as the store connects, the app
        // records Samsung Health as the step source and tells the activity.
        updateSamsungConnection();

    }

    @Override
    public void onConnectionFailed(HealthConnectionErrorResult error) {
        Log.d(APP_TAG, "Health data service is not available.");
        showConnectionFailureDialog(error);
    }

    @Override
    public void onDisconnected() {
        Log.d(APP_TAG, "Health data service is disconnected.");

        // Reconnects only while the activity is not finishing, so a closing screen does not reopen
        // the store.
        if (!isFinishing()) {
            // Try to reconnect.
            if (null != mStore) {
                mStore.connectService();
            }
        }

    }

    /**
     * Marks the user as linked to Samsung Health in application state, then sends
     * {"steps_source":"samsung_health"} to activityListener.
     */
    private void updateSamsungConnection() {
        CarrotApplication.getApplication().setUserAuthenticatedWithSamsungHealth(true);
        CarrotApplication.getApplication().setStepTrackingSource("samsung_health");

        JsonObject obj = new JsonObject();
        obj.addProperty("steps_source", "samsung_health");
        activityListener.updateFitnessDeviceData(obj);
    }

    private void showPermissionAlarmDialog() {

        // Skips the dialog once the activity is finishing.
        if (isFinishing()) {
            return;
        }

        AlertDialog.Builder alert = new AlertDialog.Builder(mActivity, R.style.AlertDialogCustom);

        alert.setTitle(R.string.notice).setMessage(R.string.msg_perm_acquired)
                .setPositiveButton(R.string.ok, null);
        final AlertDialog permissionsDialog = alert.create();
        permissionsDialog.show();

        // A one-shot timer closes the notice after 5000 ms and then cancels itself, which ends the
        // timer's thread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override public void run() {
                permissionsDialog.dismiss();
                timer.cancel();
            }
        },5000 );
    }

    private boolean isFinishing() {
        return mActivity.isFinishing();
    }

    private void showConnectionFailureDialog(HealthConnectionErrorResult error) {

        if (isFinishing()) {
            return;
        }

        AlertDialog.Builder alert = new AlertDialog.Builder(mActivity, R.style.AlertDialogCustom);

        // Errors the user can resolve get a message chosen by error code. The not-installed and
        // old-version cases also get a button that opens the market listing for the health app
        // package.
        if (error.hasResolution()) {
            switch (error.getErrorCode()) {
                case HealthConnectionErrorResult.PLATFORM_NOT_INSTALLED:
                    alert.setMessage(R.string.msg_req_install);
                    alert.setPositiveButton("Install", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri
                                    .parse("market://details?id=com.sec.android.app.shealth"));
                            // NEW_TASK is required because the intent is started from the
                            // application context rather than from an activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mActivity.getApplicationContext().startActivity(intent);
                        }
                    });
                    break;
                case HealthConnectionErrorResult.OLD_VERSION_PLATFORM:
                    alert.setMessage(R.string.msg_req_upgrade);
                    alert.setPositiveButton("UPGRADE", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri
                                    .parse("market://details?id=com.sec.android.app.shealth"));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mActivity.getApplicationContext().startActivity(intent);
                        }
                    });
                    break;
                case HealthConnectionErrorResult.PLATFORM_DISABLED:
                    alert.setMessage(R.string.msg_req_enable);
                    break;
                case HealthConnectionErrorResult.USER_AGREEMENT_NEEDED:
                    alert.setMessage(R.string.msg_req_agree);
                    break;
                default:
                    alert.setMessage(R.string.msg_req_available);
                    break;
            }
        } else {
            // Errors with no resolution get only a message and no buttons.
            alert.setMessage(R.string.msg_conn_not_available);
        }

        // The cancel button appears only for a resolvable error.
        if (error.hasResolution()) {
            alert.setNegativeButton(R.string.cancel, null);
        }

        alert.show();
    }

    /**
     * Check if permission is acquired
     *
     * @return Return true, if permission is acquired
     */
    private boolean isPermissionAcquired() {
        // Starts as false, so a check that throws reports not acquired.
        boolean acquired = false;
        // Check whether the permissions that this application needs are acquired
        HealthPermissionManager pmsManager = new HealthPermissionManager(mStore);
        try {
            Map<HealthPermissionManager.PermissionKey, Boolean> resultMap = pmsManager
                    .isPermissionAcquired(generatePermissionKeySet());

            // True only when no key maps to FALSE. An empty result map would therefore also count
            // as acquired.
            if (!resultMap.values().contains(Boolean.FALSE)) {
                acquired = true;
            }
        } catch (Exception e) {
            Log.e(APP_TAG, "Permission request fails.", e);
        }

        return acquired;
    }

    /**
     * Request the permission for reading step counts
     * to the Health data framework
     */
    private void requestPermission() {
        HealthPermissionManager pmsManager = new HealthPermissionManager(mStore);

        // The answer arrives later in mPermissionListener. If the screen cannot be opened, the
        // failure is only logged.
        try {
            // Show user permission UI for allowing user to change options
            pmsManager.requestPermissions(generatePermissionKeySet(), mActivity)
                    .setResultListener(mPermissionListener);
        } catch (Exception e) {
            Log.e(APP_TAG, "Permission setting fails.", e);
        }
    }

    /**
     * Generate the permission key set with read types
     *
     * @return Permission key set
     */
    private Set<HealthPermissionManager.PermissionKey> generatePermissionKeySet() {
        // Both keys ask for read access only: one for the daily step trend and one for step count
        // records.
        Set<HealthPermissionManager.PermissionKey> pmsKeySet = new HashSet<>();
        pmsKeySet.add(new HealthPermissionManager
                .PermissionKey("com.samsung.shealth.step_daily_trend", HealthPermissionManager
                .PermissionType.READ));
        pmsKeySet.add(new HealthPermissionManager
                .PermissionKey("com.samsung.health.step_count", HealthPermissionManager
                .PermissionType.READ));
        return pmsKeySet;
    }

    /**
     * Builds an observer that behaves like mStepCountObserver, except that it also logs each
     * by-day value. The resync methods use it only when the field is null.
     */
    private StepCountReporter.StepCountObserver getStepCountObserver() {
        return new StepCountReporter.StepCountObserver() {
            @Override
            public void onChanged(int count) {
                // The day string is the device's current date, formatted as yyyy-MM-dd when the
                // count arrives.
                String day = DateUtils.convertDateToString(new Date(System.currentTimeMillis()),
                        "yyyy-MM-dd");
                // Counts of zero or less are dropped. For example, a count of 5230 becomes
                // Step(5230, -1, "samsung_health", today's date) and is posted.
                if (count > 0) {
                    Step step = new Step(count, -1l, "samsung_health", day);
                    postSamsungSteps(step);
                }
            }

            @Override
            public void onBinningDataChanged(final List<StepCountReader.StepBinningData> binningCountList) {
                // nothing to do.

            }

            @Override
            public void postSamsungStepsByDay(Step stepsByDay) {
                Log.d(APP_TAG, "Posting Samsung steps by day : " + stepsByDay.getValue());
                postSamsungSteps(stepsByDay);

            }
        };
    }

    /**
     * Initialised with the instance, before the constructor body runs. It is shared by the
     * reporter started on connect and by each reader made in the resync methods.
     */
    private StepCountReporter.StepCountObserver mStepCountObserver = new StepCountReporter.StepCountObserver() {
        @Override
        public void onChanged(int count) {
            String day = DateUtils.convertDateToString(new Date(System.currentTimeMillis()),
                    "yyyy-MM-dd");
            if (count > 0) {
                Step step = new Step(count, -1l, "samsung_health", day);
                postSamsungSteps(step);
            }
        }

        @Override
        public void onBinningDataChanged(final List<StepCountReader.StepBinningData> binningCountList) {
            // nothing to do.
        }

        @Override
        public void postSamsungStepsByDay(Step stepsByDay) {
            postSamsungSteps(stepsByDay);
        }
    };

    /**
     * Each call posts a one-item list. The callback only defers to BaseCarrotCallback, so success
     * and failure handling live there.
     */
    private void postSamsungSteps(Step step) {
        List<Step> steps = new ArrayList<>();
        steps.add(step);

        CarrotApiManager.getInstance().postSteps(steps, new BaseCarrotCallback<JSONObject>() {
            @Override
            public void success(JSONObject jsonObject, Response response) {
                super.success(jsonObject, response);
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
            }
        });

    }

    /**
     * Resync steps starting the 14 days before
     */
    public void resyncSteps() {

        if (mStepCountObserver == null) {
            mStepCountObserver = getStepCountObserver();
        }

        // Each call makes a new reader bound to the current store and observer.
        StepCountReader mReader = new StepCountReader(mStore, mStepCountObserver);

        if (isPermissionAcquired()) {
            // Covers the 14 days before today, not today itself: i = 0 gives TODAY_START_UTC_TIME
            // minus 86400000 (yesterday's start), and i = 13 gives minus 14 × 86400000.
            for (int i = 0; i < 14; i++) {
                // Read step count data for each of the previous days
                long mCurrentStartTime = StepCountReader.TODAY_START_UTC_TIME
                        - (i + 1) * 86400000L;

                mReader.requestDailyStepCount(mCurrentStartTime);
            }
        } else {
            // Without permission nothing is read now. A granted result starts the reporter instead
            // of repeating this resync.
            requestPermission();
        }

    }

    /**
     * Works like resyncSteps but reads only the day that starts at TODAY_START_UTC_TIME.
     */
    public void resyncTodaySteps() {

        if (mStepCountObserver == null) {
            mStepCountObserver = getStepCountObserver();
        }

        StepCountReader mReader = new StepCountReader(mStore, mStepCountObserver);

        if (isPermissionAcquired()) {
            // Read step count data for today
            long mCurrentStartTime = StepCountReader.TODAY_START_UTC_TIME;
            mReader.requestDailyStepCount(mCurrentStartTime);
        } else {
            requestPermission();
        }
    }
}
