// Stand-in for the Samsung Health data SDK's HealthConnectionErrorResult: why a connection to Samsung Health failed.
package com.samsung.android.sdk.healthdata;

public class HealthConnectionErrorResult {
    public static final int PLATFORM_NOT_INSTALLED = 2;
    public static final int OLD_VERSION_PLATFORM = 4;
    public static final int PLATFORM_DISABLED = 6;
    public static final int USER_AGREEMENT_NEEDED = 9;

    private final int mErrorCode;
    private final boolean mHasResolution;

    public HealthConnectionErrorResult(int errorCode, boolean hasResolution) {
        mErrorCode = errorCode;
        mHasResolution = hasResolution;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public boolean hasResolution() {
        return mHasResolution;
    }
}
