/*
 * Handles step-sync broadcasts. Two static factories build intents whose actions come from string
 * resources. onReceive dismisses the notification named in the extras and, for the stop action,
 * cancels the periodic sync tasks and saves the disabled state.
 */
package com.talvotra.broadcasts;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talvotra.R;
import com.talvotra.core.CarrotApplication;
import com.talvotra.services.SyncStepDataService;

public class StepSyncBroadcastReceiver extends BroadcastReceiver {
    private static final String KEY_NOTIFICATION_ID = "NOTIFICATION_ID";
    public static final String EXTRA_TAG = "EXTRA_TAG";

    // Static Constructor for Cancel Periodic Sync Intent
    public static Intent newCancelPeriodicSyncIntent(Context context, int notificationId) {
        // Cancel Periodic Sync Alarm Intent Action
        Intent intent = new Intent(context.getString(R.string.action_stop_periodic_sync));
        // Extras
        intent.putExtra(KEY_NOTIFICATION_ID, notificationId);

        return intent;
    }

    /**
     * Built with the sync-completed action and the caller's tag; unlike the cancel intent it sets
     * no notification id.
     */
    public static Intent newSyncCompletedResultIntent(Context context, String tag) {
        // Sync Result Actions Intent
        return new Intent(context.getString(R.string.action_sync_completed))
                .putExtra(EXTRA_TAG, tag);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // Dismiss notification
            int notificationId = extras.getInt(KEY_NOTIFICATION_ID);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // getInt yields 0 when no id was put, as with a sync-completed intent, and that 0 is
            // the id cancelled.
            notificationManager.cancel(notificationId);
            extras.getString(EXTRA_TAG);
        }

        // Periodic Stop Sync Action
        if (context.getString(R.string.action_stop_periodic_sync).equals(intent.getAction())) {
            // Stop periodic syncs
            SyncStepDataService.cancelTasksWith(context, "com.talvotra.services.SYNC_PERIODIC");

            // Update state
            CarrotApplication.setPeriodicSyncEnabled(context, false);
        }
    }
}
