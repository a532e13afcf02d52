/*
 * Callback that StepGetPoller invokes with each daily step total it receives.
 */
package com.talvotra.util;

public interface StepsEventListener {
    void onDailyTotalStepReceived(int stepCount);
}
