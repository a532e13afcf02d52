/*
 * Polls the server for the daily step challenge about once a minute through an Android Handler and
 * passes each received total to a StepsEventListener. register must run first, because it creates
 * the Handler and the self-reposting Runnable that startPolling posts and unregister removes.
 * mIsPolling records whether a Runnable chain exists, and mContinuePolling decides whether each
 * run reposts itself.
 */
package com.talvotra.util;

import android.os.Handler;

import com.talvotra.api.CarrotApiManager;
import com.talvotra.core.BaseCarrotCallback;
import com.talvotra.models.StepChallenges;

import retrofit.client.Response;

public class StepGetPoller {

    private static final String TAG = StepGetPoller.class.getSimpleName();
    private static final int POLLING_FREQUENCY = 60000;

    private boolean mIsPolling;
    private boolean mContinuePolling;
    private Handler mStepPollingHandler;
    private Runnable mStepPollingRunnable;
    private int mStepPollingLastKnownStepCount;
    private StepsEventListener mStepsEventListener;

    public StepGetPoller(StepsEventListener stepsEventListener) {
        mStepsEventListener = stepsEventListener;
    }

    public int getLastKnownStepCountFromServer() {
        return mStepPollingLastKnownStepCount;
    }

    public void register() {
        // new Handler() binds to the Looper of the calling thread, so every run executes on that
        // thread.
        mStepPollingHandler = new Handler();
        mStepPollingRunnable = new Runnable() {
            @Override
            public void run() {
                requestDailyStepData();

                // The request is asynchronous, so the next run comes 60 s after this request was
                // sent, not after its reply.
                if (mContinuePolling) {
                    mStepPollingHandler.postDelayed(this, POLLING_FREQUENCY);
                } else {
                    mIsPolling = false;
                }
            }

            private void requestDailyStepData() {
                CarrotApiManager.getInstance().getStepChallenges(new BaseCarrotCallback<StepChallenges>() {
                    @Override
                    public void success(StepChallenges stepChallenges, Response response) {
                        super.success(stepChallenges, response);

                        if (stepChallenges.getDailyChallenge() != null) {
                            int serverStepCount = stepChallenges.getDailyChallenge().getStepCount();
                            // The listener is called before the field is updated, so
                            // getLastKnownStepCountFromServer called inside it still returns the
                            // previous count.
                            mStepsEventListener.onDailyTotalStepReceived(serverStepCount);
                            mStepPollingLastKnownStepCount = serverStepCount;
                        }
                    }
                });
            }
        };
    }

    public void unregister() {
        stopPolling();
        // Removing the queued Runnable ends the chain at once, which stopPolling alone does not
        // do.
        mStepPollingHandler.removeCallbacks(mStepPollingRunnable);
        mIsPolling = false;
    }

    public void startPolling() {
        // After stopPolling then startPolling before the next run, nothing new is posted; setting
        // mContinuePolling keeps the existing chain alive.
        if(!isPolling()) {
            mStepPollingHandler.post(mStepPollingRunnable);
            mIsPolling = true;
        }
        mContinuePolling = true;
    }

    public void stopPolling() {
        // A Runnable already queued still runs once, sends one more request, and only then clears
        // mIsPolling.
        mContinuePolling = false;
    }

    public boolean isPolling() {
        return mIsPolling;
    }
}
