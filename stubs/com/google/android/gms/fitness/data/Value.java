// Stand-in for Google Fit's Value (play-services-fitness): the value of one field of a data point.
package com.google.android.gms.fitness.data;

public final class Value {
    private final int mValue;

    Value(int value) {
        mValue = value;
    }

    public int asInt() {
        return mValue;
    }
}
