// Stand-in for the Samsung Health data SDK's HealthDataObserver: hears that data of a type changed on the device.
package com.samsung.android.sdk.healthdata;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class HealthDataObserver {
    private static final List<HealthDataObserver> sObservers = new CopyOnWriteArrayList<>();

    private final Handler mHandler;
    private String mDataType;

    /** A null handler means the main thread. */
    public HealthDataObserver(Handler handler) {
        mHandler = handler != null ? handler : new Handler(Looper.getMainLooper());
    }

    public abstract void onChange(String dataTypeName);

    public static void addObserver(HealthDataStore store, String dataTypeName, HealthDataObserver observer) {
        observer.mDataType = dataTypeName;
        sObservers.add(observer);
    }

    static void notifyChange(final String dataTypeName) {
        for (final HealthDataObserver observer : sObservers) {
            if (dataTypeName.equals(observer.mDataType)) {
                observer.mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        observer.onChange(dataTypeName);
                    }
                });
            }
        }
    }
}
