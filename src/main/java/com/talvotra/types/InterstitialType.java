/*
 * Interstitial screen kind strings for daily goals, level-up goals and step-together outcomes.
 * LEVEL_UP_GOALS_PROMPT holds the singular "level_up_goal_prompt", so compare by constant, not by
 * name.
 */
package com.talvotra.types;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface InterstitialType {
    String DAILY_GOALS = "daily_goals";
    String LEVEL_UP_GOALS = "level_up_goals";
    String LEVEL_UP_GOALS_PROMPT = "level_up_goal_prompt";
    String LEVEL_UP_GOAL_COMPLETE = "level_up_goal_complete";
    String STEP_TOGETHER_COMPLETE = "step_together_complete";
    String STEP_TOGETHER_FAIL = "step_together_fail";
}
