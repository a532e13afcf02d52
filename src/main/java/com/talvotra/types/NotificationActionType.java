/*
 * Two action strings, accept and postpone, as constants of a source-retained annotation type.
 */
package com.talvotra.types;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface NotificationActionType {
    String ACTION_ACCEPT = "action_accept";
    String ACTION_POSTPONE = "action_postpone";
}
