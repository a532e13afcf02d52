// Stand-in for GCM Network Manager's Task (play-services-gcm): a job scheduled for a GcmTaskService.
package com.google.android.gms.gcm;

import android.os.Bundle;

public abstract class Task {
    public static final int NETWORK_STATE_CONNECTED = 0;

    private final String mServiceName;
    private final String mTag;
    private final boolean mUpdateCurrent;
    private final Bundle mExtras;

    Task(Builder<?> builder) {
        // Without setService this throws NullPointerException, and a null tag is kept; GCM Network
        // Manager's build rejects a missing service or tag with IllegalArgumentException.
        mServiceName = builder.mService.getName();
        mTag = builder.mTag;
        mUpdateCurrent = builder.mUpdateCurrent;
        mExtras = builder.mExtras;
    }

    /** Class name of the GcmTaskService that runs this task. */
    public String getServiceName() {
        return mServiceName;
    }

    public String getTag() {
        return mTag;
    }

    public boolean isUpdateCurrent() {
        return mUpdateCurrent;
    }

    public Bundle getExtras() {
        return mExtras;
    }

    /** Network and charging needs are taken but not modelled: a scheduled task is only kept. */
    public abstract static class Builder<B extends Builder<B>> {
        private Class<? extends GcmTaskService> mService;
        private String mTag;
        private boolean mUpdateCurrent;
        private Bundle mExtras;

        @SuppressWarnings("unchecked")
        private B self() {
            return (B) this;
        }

        public B setService(Class<? extends GcmTaskService> service) {
            mService = service;
            return self();
        }

        public B setTag(String tag) {
            mTag = tag;
            return self();
        }

        public B setRequiredNetwork(int requiredNetworkState) {
            return self();
        }

        public B setRequiresCharging(boolean requiresCharging) {
            return self();
        }

        public B setUpdateCurrent(boolean updateCurrent) {
            mUpdateCurrent = updateCurrent;
            return self();
        }

        public B setExtras(Bundle extras) {
            mExtras = extras;
            return self();
        }

        public abstract Task build();
    }
}
