/*
 * Holds one lazily created instance bound to the first Application passed to getInstance; later
 * calls ignore their argument. init starts Crashlytics through Fabric, and
 * CarrotApplication.onCreate calls it at startup.
 */
package com.talvotra.core;

import android.app.Application;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class ModuleConfiguration {

    private Application mApplication;
    private static ModuleConfiguration sInstance;

    private ModuleConfiguration(Application application) {
        mApplication = application;
    }

    public static ModuleConfiguration getInstance(Application application) {
        if (sInstance == null) {
            sInstance = new ModuleConfiguration(application);
        }
        return sInstance;
    }

    public void init() {

        onCrashlyticsInit();
    }

    private void onCrashlyticsInit() {
        Fabric.with(mApplication.getApplicationContext(), new Crashlytics());
    }
}
