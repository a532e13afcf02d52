/*
 * Modal dialog kind strings covering daily goals, check-ins, provider disabling, streak milestones
 * and follow-ups. Several values differ from their constant names: STREAKS_FIVE_DAY_STREAK is
 * "streak_five_day", so match on the constant.
 */
package com.talvotra.types;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ModalType {
    String DAILY_GOAL_ZERO_POINTS = "daily_goal_zero_points";
    String INITIAL_CHECK_IN = "initial_check_in";
    String PROVIDER_DISABLE_MULTIPLE = "provider_disable_multiple";
    String PROVIDER_DISABLE_SINGLE = "provider_disable_single";
    String STREAKS_FAIL_GOAL = "streak_first_fail_goal";
    String STREAKS_FIRST_HIT_GOAL = "streak_first_hit_goal";
    String STREAKS_FIVE_DAY_STREAK = "streak_five_day";
    String STREAKS_ON_BOARDING = "streak_onboarding";
    String SUBSEQUENT_FOLLOW_UP = "subsequent_follow_up";
}
