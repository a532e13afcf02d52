/*
 * Routes failed Retrofit calls in the onboard flow to a listener according to the HTTP status
 * code, after the base callback's own failure handling has run. The listener comes from the
 * constructor or the setter and can be swapped or cleared at any time. Status 401 raises the
 * unauthorized event, while 410, 503 and 440 raise the unavailable, maintenance and unsupported
 * events, each carrying the error. Any other status, an error without a response, or a null
 * listener produces no callback.
 */
package com.talvotra.core;

import retrofit.RetrofitError;

/**
 * {@link BaseCarrotCallback} base implementation with an error handling
 * listener for the onboard flow.
 */
public abstract class OnboardFlowCarrotCallback<T> extends BaseCarrotCallback<T> {

    /**
     * Only the unauthorized callback is declared here; the unavailable, maintenance and
     * unsupported callbacks used in failure come from OnErrorListener.
     */
    public interface OnUnauthorizedErrorListener extends OnErrorListener {
        void onThrowUnauthorizedEvent();
    }

    private OnUnauthorizedErrorListener mListener;


    public OnboardFlowCarrotCallback(OnUnauthorizedErrorListener listener) {
        mListener = listener;
    }

    public OnUnauthorizedErrorListener getListener() {
        return mListener;
    }

    public void setListener(OnUnauthorizedErrorListener listener) {
        mListener = listener;
    }

    @Override
    public void failure(RetrofitError error) {
        // The base handling runs first and runs for every error, whether or not a listener is set
        // or a status matches.
        super.failure(error);
        // Network errors carry no response, so there is no status to read and the listener is not
        // called.
        if(error.getResponse() != null && mListener != null) {
            switch (error.getResponse().getStatus()) {
                case 401:
                    mListener.onThrowUnauthorizedEvent();
                    break;
                case 410:
                    mListener.onThrowUnavailableEvent(error);
                    break;
                case 503:
                    mListener.onThrowMaintenanceEvent(error);
                    break;
                case 440:
                    mListener.onThrowUnsupportedEvent(error);
                    break;
            }
        }
    }
}
