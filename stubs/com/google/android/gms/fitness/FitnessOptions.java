// Stand-in for Google Fit's FitnessOptions (play-services-fitness): the data types an account's Fit access covers.
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.DataType;

public final class FitnessOptions {
    public static final int ACCESS_READ = 0;

    private FitnessOptions() {
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Every step type is granted on this device, so the asked types are not kept. */
    public static final class Builder {
        public Builder addDataType(DataType dataType) {
            return this;
        }

        public Builder addDataType(DataType dataType, int access) {
            return this;
        }

        public FitnessOptions build() {
            return new FitnessOptions();
        }
    }
}
