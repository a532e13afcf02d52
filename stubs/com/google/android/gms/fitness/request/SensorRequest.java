// Stand-in for Google Fit's SensorRequest (play-services-fitness): asks for live data points from a data source.
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataSource;

import java.util.concurrent.TimeUnit;

public final class SensorRequest {
    private SensorRequest() {
    }

    /** The stand-in device reports each recorded step entry at once, whatever the rates asked. */
    public static final class Builder {
        public Builder setDataSource(DataSource dataSource) {
            return this;
        }

        public Builder setSamplingRate(long interval, TimeUnit unit) {
            return this;
        }

        public Builder setFastestRate(long interval, TimeUnit unit) {
            return this;
        }

        public Builder setAccuracyMode(int accuracyMode) {
            return this;
        }

        public SensorRequest build() {
            return new SensorRequest();
        }
    }
}
