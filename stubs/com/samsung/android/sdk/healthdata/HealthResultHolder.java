// Stand-in for the Samsung Health data SDK's HealthResultHolder: a result handed to its listener on the main thread.
package com.samsung.android.sdk.healthdata;

import android.os.Handler;
import android.os.Looper;

public class HealthResultHolder<T> {

    public interface ResultListener<T> {
        void onResult(T result);
    }

    private final T mResult;

    /** The answer is computed at once; the listener still hears it later, on the main thread. */
    HealthResultHolder(T result) {
        mResult = result;
    }

    public void setResultListener(final ResultListener<T> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(mResult);
            }
        });
    }
}
