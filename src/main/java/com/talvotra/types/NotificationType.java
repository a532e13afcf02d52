/*
 * Notification kind strings for invitations, reminders, goals, level-up offers, peer-to-peer and
 * step-together events, held as constants of a source-retained annotation.
 */
package com.talvotra.types;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface NotificationType {
    String ACCEPTED_INVITATION = "accepted_invitation";
    String ACTION_REMINDER = "action_reminder";
    /**
     * DAILY_GOALS has the same value "daily_goals" as InterstitialType.DAILY_GOALS, but the two
     * belong to separate constant sets.
     */
    String DAILY_GOALS = "daily_goals";
    String DAILY_GOAL_COMPLETE = "daily_goal_complete";
    String EMAIL_CONFIRMED = "email_confirmed";
    /**
     * The value differs from the name: EXTERNAL_REWARD carries "complete_external_action".
     */
    String EXTERNAL_REWARD = "complete_external_action";
    String INITIAL_CHECK_IN = "initial_check_in";
    String LEVEL_UP_GOALS = "level_up_goals";
    String LEVEL_UP_GOALS_COMPLETE = "level_up_goals_complete";
    String LEVEL_UP_OFFER = "level_up_offer";
    String LEVEL_UP_RETRY = "level_up_retry";
    String NEW_ACTION = "new_action";
    /**
     * Both P2P constants spell out peer_to_peer in their values.
     */
    String P2P_ACCEPT = "peer_to_peer_accept";
    String P2P_INVITE = "peer_to_peer_invite";
    String STEP_TOGETHER_ACCEPT = "step_together_accept";
    String STEP_TOGETHER_COMPLETE = "step_together_complete";
    String STEP_TOGETHER_FAIL = "step_together_fail";
    String STEP_TOGETHER_INVITE = "step_together_invite";
    String STEP_TOGETHER_LAST_DAY = "step_together_last_day";
}
