// Stand-in for Google Play services' Task (play-services-tasks): a finished task whose listeners run on the main thread.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<T> {
    private final T mResult;

    /** The stand-ins' tasks finish at once and succeed. */
    public Task(T result) {
        mResult = result;
    }

    public boolean isSuccessful() {
        return true;
    }

    public T getResult() {
        return mResult;
    }

    public Task<T> addOnSuccessListener(final OnSuccessListener<? super T> listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(mResult);
            }
        });
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        return this;
    }

    public Task<T> addOnCompleteListener(final OnCompleteListener<T> listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Task.this);
            }
        });
        return this;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
