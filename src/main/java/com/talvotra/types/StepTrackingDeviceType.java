/*
 * Step tracking source strings. STEP_TRACKING_WITH_GOOGLE_FIT carries the value "device" rather
 * than a source name.
 */
package com.talvotra.types;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface StepTrackingDeviceType {
    String STEP_TRACKING_WITH_FITBIT = "fitbit";
    String STEP_TRACKING_WITH_GOOGLE_FIT = "device";
    String STEP_TRACKING_WITH_SAMSUNG = "samsung_health";
}
