// Stand-in for Google Play services' Tasks (play-services-tasks): the stand-ins' tasks are finished, so await gives the result at once.
package com.google.android.gms.tasks;

import java.util.concurrent.ExecutionException;

public final class Tasks {

    private Tasks() {
    }

    public static <T> T await(Task<T> task) throws ExecutionException, InterruptedException {
        return task.getResult();
    }
}
