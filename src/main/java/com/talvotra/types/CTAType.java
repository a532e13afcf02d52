/*
 * Call-to-action kind strings, implicitly public static final; uses of this annotation are
 * discarded at compile time.
 */
package com.talvotra.types;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface CTAType {
    String EXTERNAL_LINK = "external_link";
    String EXTERNAL_REWARD = "external_reward";
    String LOCATION_MAPS = "location_map";
    String PHONE_NUMBER = "phone_number";
}
