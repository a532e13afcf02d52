package com.talvotra.listener;

/**
 * Interface to manage devices click handling
 */
public interface ManageDevicesListener {
    /**
     * source is passed through unchanged to say which option was clicked.
     */
    void onClickManageDevices(String source);

    /**
     * Rereads only today's step count.
     */
    void resyncSamsungStepsForTodayOnly();

    /**
     * Rereads step counts for the past days.
     */
    void resyncSamsungSteps();

    /**
     * Starts the step reading task.
     */
    void runStepsAsyncTask();

    /**
     * This method should check what fitness devices are connected
     *
     * @return true for Google Fit connected, false otherwise
     */
    boolean isGoogleFitConnected();

    /**
     * This method should check what fitness devices are connected
     *
     * @return true for Samsung Health connected, false otherwise
     */
    boolean isSamsungHealthConnected();
}
