// Stand-in for Google Play services' PendingResult (play-services-base): a result that is awaited or handed to a callback on the main thread.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

public class PendingResult<R> {
    private final R mResult;

    /** The stand-ins compute their answer at once; the callback still comes later, on the main thread. */
    public PendingResult(R result) {
        mResult = result;
    }

    public R await(long time, TimeUnit unit) {
        return mResult;
    }

    public void setResultCallback(final ResultCallback<? super R> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(mResult);
            }
        });
    }

    public void setResultCallback(ResultCallback<? super R> callback, long time, TimeUnit unit) {
        setResultCallback(callback);
    }
}
