// Stand-in for Google Fit's DataSource (play-services-fitness): a stream of step data, raw from a device or derived.
package com.google.android.gms.fitness.data;

public final class DataSource {
    public static final int TYPE_RAW = 0;
    public static final int TYPE_DERIVED = 1;

    private final DataType mDataType;
    private final int mType;
    private final String mStreamName;
    private final String mAppPackageName;
    private final Device mDevice;

    private DataSource(Builder builder) {
        mDataType = builder.mDataType;
        mType = builder.mType;
        mStreamName = builder.mStreamName;
        mAppPackageName = builder.mAppPackageName;
        mDevice = builder.mDevice;
    }

    public DataType getDataType() {
        return mDataType;
    }

    public int getType() {
        return mType;
    }

    public String getStreamName() {
        return mStreamName;
    }

    public String getAppPackageName() {
        return mAppPackageName;
    }

    public Device getDevice() {
        return mDevice;
    }

    public static final class Builder {
        private DataType mDataType;
        private int mType;
        private String mStreamName = "";
        private String mAppPackageName;
        private Device mDevice;

        public Builder setDataType(DataType dataType) {
            mDataType = dataType;
            return this;
        }

        public Builder setType(int type) {
            mType = type;
            return this;
        }

        public Builder setStreamName(String streamName) {
            mStreamName = streamName;
            return this;
        }

        public Builder setAppPackageName(String packageName) {
            mAppPackageName = packageName;
            return this;
        }

        public Builder setDevice(Device device) {
            mDevice = device;
            return this;
        }

        /**
         * Builds even when no data type or source type was set, leaving the type at 0, TYPE_RAW;
         * Google Fit's builder throws IllegalStateException for either.
         */
        public DataSource build() {
            return new DataSource(this);
        }
    }
}
