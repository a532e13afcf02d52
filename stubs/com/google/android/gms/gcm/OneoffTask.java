// Stand-in for GCM Network Manager's OneoffTask (play-services-gcm): a task to run once within a time window.
package com.google.android.gms.gcm;

public class OneoffTask extends Task {

    private OneoffTask(Builder builder) {
        super(builder);
    }

    public static class Builder extends Task.Builder<Builder> {
        /** Kept tasks wait to be run by hand, so the window is not kept. */
        public Builder setExecutionWindow(long windowStartDelaySeconds, long windowEndDelaySeconds) {
            return this;
        }

        @Override
        public OneoffTask build() {
            return new OneoffTask(this);
        }
    }
}
