// Stand-in for GCM Network Manager's GcmTaskService (play-services-gcm): the service a scheduled task runs in.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Nothing runs tasks on its own here: a run or a test takes a task from
 * GcmNetworkManager.getScheduledTasks() and calls onRunTask(new TaskParams(task.getTag(), task.getExtras()))
 * on the service named by task.getServiceName().
 */
public abstract class GcmTaskService extends Service {

    public abstract int onRunTask(TaskParams params);

    public void onInitializeTasks() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
