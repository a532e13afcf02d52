// Stand-in for Google Play services' Status (play-services-base): the status of an API call.
package com.google.android.gms.common.api;

public final class Status {
    public static final int SUCCESS = 0;

    private final int mStatusCode;

    public Status(int statusCode) {
        mStatusCode = statusCode;
    }

    public boolean isSuccess() {
        return mStatusCode == SUCCESS;
    }

    /** Calls that succeed carry no message. */
    public String getStatusMessage() {
        return null;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + mStatusCode + "}";
    }
}
