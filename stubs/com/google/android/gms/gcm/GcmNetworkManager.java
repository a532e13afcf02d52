// Stand-in for GCM Network Manager's GcmNetworkManager (play-services-gcm): keeps the scheduled tasks for a run or a test to see and run.
package com.google.android.gms.gcm;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Scheduled tasks are kept in getScheduledTasks(), in scheduling order; see GcmTaskService for
 * running one.
 */
public class GcmNetworkManager {
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAILURE = 2;

    private static GcmNetworkManager sInstance;

    private final List<Task> mTasks = new ArrayList<>();

    private GcmNetworkManager() {
    }

    public static synchronized GcmNetworkManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GcmNetworkManager();
        }
        return sInstance;
    }

    /** A pending task of the same tag and service is kept unless the new one updates current. */
    public synchronized void schedule(Task task) {
        Task pending = find(task.getTag(), task.getServiceName());
        if (pending != null) {
            if (!task.isUpdateCurrent()) {
                return;
            }
            mTasks.remove(pending);
        }
        mTasks.add(task);
    }

    public synchronized void cancelTask(String tag, Class<? extends GcmTaskService> service) {
        Task pending = find(tag, service.getName());
        if (pending != null) {
            mTasks.remove(pending);
        }
    }

    /** A run has ended: a one-off task is done; a periodic one stays. */
    synchronized void taskRan(String tag, String serviceName) {
        Task task = find(tag, serviceName);
        if (task instanceof OneoffTask) {
            mTasks.remove(task);
        }
    }

    public synchronized List<Task> getScheduledTasks() {
        return new ArrayList<>(mTasks);
    }

    private Task find(String tag, String serviceName) {
        for (Task task : mTasks) {
            if (task.getServiceName().equals(serviceName) && (tag == null ? task.getTag() == null : tag.equals(task.getTag()))) {
                return task;
            }
        }
        return null;
    }
}
