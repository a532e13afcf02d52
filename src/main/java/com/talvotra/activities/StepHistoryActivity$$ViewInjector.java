/*
 * Looks up the required step-history RecyclerView in the source and stores it, cast, in the
 * activity's mRecyclerView; reset clears that field again.
 */
package com.talvotra.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.talvotra.R;

public class StepHistoryActivity$$ViewInjector<T extends StepHistoryActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_step_history, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_step_history, "field 'mRecyclerView'");
  }

  @Override public void reset(T target) {
    target.mRecyclerView = null;
  }
}
