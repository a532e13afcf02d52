// Stand-in for GCM Network Manager's PeriodicTask (play-services-gcm): a task to run once every period.
package com.google.android.gms.gcm;

public class PeriodicTask extends Task {

    private final long mPeriod;

    private PeriodicTask(Builder builder) {
        super(builder);
        mPeriod = builder.mPeriod;
    }

    /** Seconds between runs. */
    public long getPeriod() {
        return mPeriod;
    }

    public static class Builder extends Task.Builder<Builder> {
        private long mPeriod;

        public Builder setPeriod(long periodInSeconds) {
            mPeriod = periodInSeconds;
            return this;
        }

        @Override
        public PeriodicTask build() {
            return new PeriodicTask(this);
        }
    }
}
