/*
 * Finds the goal text view by id in the source and stores it in the holder's mGoal; reset clears
 * that one field.
 */
package com.talvotra.holders;

import android.view.View;

import butterknife.ButterKnife;

import com.talvotra.R;

public class StepHistoryHeaderViewHolder$$ViewInjector<T extends StepHistoryHeaderViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Required lookup: a layout without step_history_goal makes inject fail with a message naming
    // mGoal.
    view = finder.findRequiredView(source, R.id.step_history_goal, "field 'mGoal'");
    target.mGoal = finder.castView(view, R.id.step_history_goal, "field 'mGoal'");
  }

  @Override public void reset(T target) {
    target.mGoal = null;
  }
}
