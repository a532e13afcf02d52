/*
 * Step-together status strings, from no friends or challenges through pending and sent invites to
 * starting tomorrow and in progress.
 */
package com.talvotra.types;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface StepTogetherStatusType {
    String INVITE_SENT = "invite_sent";
    String IN_PROGRESS = "in_progress";
    String NO_CHALLENGES = "no_challenge";
    String NO_FRIENDS = "no_friends";
    String PENDING_RESPONSE = "pending_invite";
    String STARTS_TOMORROW = "starts_tomorrow";
}
