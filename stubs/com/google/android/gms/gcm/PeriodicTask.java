// Stand-in for GCM Network Manager's PeriodicTask (play-services-gcm): a task to run once every period.
package com.google.android.gms.gcm;

public class PeriodicTask extends Task {

    private PeriodicTask(Builder builder) {
        super(builder);
    }

    public static class Builder extends Task.Builder<Builder> {
        /** Kept tasks wait to be run by hand, so the period is not kept. */
        public Builder setPeriod(long periodInSeconds) {
            return this;
        }

        @Override
        public PeriodicTask build() {
            return new PeriodicTask(this);
        }
    }
}
