/*
 * Challenge status strings held as implicitly static constants of a source-retained annotation
 * type.
 */
package com.talvotra.types;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ChallengeStatusType {
    String AVAILABLE = "available";
    String PENDING = "pending";
    String STARTED = "started";
}
