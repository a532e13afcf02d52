/*
 * Declares two no-argument resync requests for health step data, one limited to today.
 */
package com.talvotra.listener;

public interface SamsungHealthStepsListener {
    public void resyncSamsungStepsForTodayOnly();

    public void resyncSamsungSteps();
}
