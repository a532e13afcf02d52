// Stand-in for GCM Network Manager's GcmTaskService (play-services-gcm): the service a scheduled task runs in.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Nothing runs tasks on its own here: a run or a test takes a task from
 * GcmNetworkManager.getScheduledTasks() and, as Play services does, starts the service named by
 * task.getServiceName() with an intent of action SERVICE_ACTION_EXECUTE_TASK holding the task's
 * "tag" and "extras"; onRunTask runs and GcmNetworkManager learns that it ran.
 */
public abstract class GcmTaskService extends Service {

    public static final String SERVICE_ACTION_EXECUTE_TASK = "com.google.android.gms.gcm.ACTION_TASK_READY";

    public abstract int onRunTask(TaskParams params);

    public void onInitializeTasks() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && SERVICE_ACTION_EXECUTE_TASK.equals(intent.getAction())) {
            String tag = intent.getStringExtra("tag");
            onRunTask(new TaskParams(tag, intent.getBundleExtra("extras")));
            GcmNetworkManager.getInstance(this).taskRan(tag, getClass().getName());
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
