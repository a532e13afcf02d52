package com.talvotra.listener;

public interface StepAuthorizationChangedListener {
    /**
     * source is passed through to identify the authorized option.
     */
    void onClickStepAuthorized(String source);

    /**
     * This method should check what fitness devices are connected
     * @return true for Google Fit connected, false otherwise
     */
    boolean isGoogleFitConnected();

    /**
     * This method should check what fitness devices are connected
     * @return true for Samsung Health connected, false otherwise
     */
    boolean isSamsungHealthConnected();
}
