/*
 * Finds the seven views of one step history row by id in the source and stores them on a
 * StepHistoryViewHolder. These are the weekday, date, steps, points and progress texts, a source
 * icon and a CarrotProgressBar. reset nulls the same seven fields so the holder no longer refers
 * to the row's views.
 */
package com.talvotra.holders;

import android.view.View;

import butterknife.ButterKnife;

import com.talvotra.R;

public class StepHistoryViewHolder$$ViewInjector<T extends StepHistoryViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required: a missing id fails with the quoted field name, so the row layout
    // must contain all seven ids.
    view = finder.findRequiredView(source, R.id.step_history_week_day, "field 'mWeekDay'");
    target.mWeekDay = finder.castView(view, R.id.step_history_week_day, "field 'mWeekDay'");
    view = finder.findRequiredView(source, R.id.step_history_date, "field 'mDate'");
    target.mDate = finder.castView(view, R.id.step_history_date, "field 'mDate'");
    view = finder.findRequiredView(source, R.id.step_history_steps_taken, "field 'mStepsTaken'");
    target.mStepsTaken = finder.castView(view, R.id.step_history_steps_taken, "field 'mStepsTaken'");
    view = finder.findRequiredView(source, R.id.points_value, "field 'mPointsValue'");
    target.mPointsValue = finder.castView(view, R.id.points_value, "field 'mPointsValue'");
    view = finder.findRequiredView(source, R.id.step_history_progress, "field 'mProgress'");
    target.mProgress = finder.castView(view, R.id.step_history_progress, "field 'mProgress'");
    view = finder.findRequiredView(source, R.id.img_steps_source, "field 'mSource'");
    target.mSource = finder.castView(view, R.id.img_steps_source, "field 'mSource'");
    // castView returns the view as the field's declared type, here CarrotProgressBar.
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progress_bar, "field 'mProgressBar'");
  }

  @Override public void reset(T target) {
    target.mWeekDay = null;
    target.mDate = null;
    target.mStepsTaken = null;
    target.mPointsValue = null;
    target.mProgress = null;
    target.mSource = null;
    target.mProgressBar = null;
  }
}
