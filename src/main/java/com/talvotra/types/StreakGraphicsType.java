/*
 * Streak graphic shape names in upper case, including INVALID and UNKNOWN, held as constants of a
 * source-retained annotation.
 */
package com.talvotra.types;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface StreakGraphicsType {
    String CIRCLE = "CIRCLE";
    String END = "END";
    String INVALID = "INVALID";
    String MIDDLE = "MIDDLE";
    String NONE = "NONE";
    String START = "START";
    String UNKNOWN = "UNKNOWN";
}
