/*
 * Base Retrofit callback that turns certain HTTP statuses from failed calls into listener events
 * and gives subclasses checks on parsed API errors. failure runs only when both a response and a
 * listener exist, then routes 503, 410 and 440 to the matching OnErrorListener method. success
 * does nothing unless a subclass overrides it.
 */
package com.talvotra.core;

import android.support.annotation.IntDef;

import com.talvotra.models.ApiError;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements the Retrofit 1 Callback interface to provide widely used functionality such as
 * handling special response types.
 *
 * @param <T> Model returned from the successful API call.
 */
public class BaseCarrotCallback<T> implements Callback<T> {
    /**
     * This is null when the no-argument constructor is used, and then failure reports nothing.
     */
    protected OnErrorListener mListener;

    public interface OnErrorListener {
        void onThrowMaintenanceEvent(RetrofitError error);

        void onThrowUnavailableEvent(RetrofitError error);

        void onThrowUnsupportedEvent(RetrofitError error);
    }

    /**
     * Some known non-standard RESTful error types raised from the API.
     */
    @IntDef({
        ServerErrorType.STATUS_UNAUTHORIZED,
        ServerErrorType.STATUS_DOWN_FOR_MAINTENANCE, ServerErrorType.STATUS_NO_LONGER_AVAILABLE,
        ServerErrorType.STATUS_UNSUPPORTED_VERSION
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ServerErrorType {
        int STATUS_UNAUTHORIZED = 401;
        int STATUS_DOWN_FOR_MAINTENANCE = 503;
        int STATUS_NO_LONGER_AVAILABLE = 410;
        int STATUS_UNSUPPORTED_VERSION = 440;
    }

    // <editor-fold desc="Constructors">

    public BaseCarrotCallback(OnErrorListener listener) {
        mListener = listener;
    }

    public BaseCarrotCallback() {
    }

    // </editor-fold>

    @Override
    public void success(T t, Response response) {
        // No-op by default; subclasses override to handle the result.
    }

    @Override
    public void failure(RetrofitError error) {
        // A RetrofitError with no response, such as one from a network failure, has no status to
        // read and is passed over here.
        if (error.getResponse() != null && mListener != null) {
            // Any status without a case, including STATUS_UNAUTHORIZED, reaches no listener
            // method.
            switch (error.getResponse().getStatus()) {
                case ServerErrorType.STATUS_DOWN_FOR_MAINTENANCE:
                    mListener.onThrowMaintenanceEvent(error);
                    break;
                case ServerErrorType.STATUS_NO_LONGER_AVAILABLE:
                    mListener.onThrowUnavailableEvent(error);
                    break;
                case ServerErrorType.STATUS_UNSUPPORTED_VERSION:
                    mListener.onThrowUnsupportedEvent(error);
                    break;
            }
        }
    }

    // <editor-fold desc="Helpers">

    protected boolean hasErrorMap(ApiError apiError) {
        // The checks short-circuit, so valueAt(0) is reached only on a non-null map with at least
        // one entry. The result is true only when that first entry's list has a non-null first
        // element.
        return apiError != null && apiError.getErrorMap() != null && !apiError.getErrorMap().isEmpty()
            && apiError.getErrorMap().valueAt(0) != null
            && apiError.getErrorMap().valueAt(0).get(0) != null;
    }

    protected boolean hasError(ApiError apiError) {
        // True only for a non-null message on an error that is not flagged as a server error.
        return apiError != null && apiError.getMessage() != null && !apiError.isServerError();
    }

    // </editor-fold>

}
