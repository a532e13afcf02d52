/*
 * Binds the layout's rv_friends RecyclerView to the activity's mRecyclerView field when injected,
 * and clears that field on reset.
 */
package com.talvotra.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.talvotra.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class ChallengeFriendsActivity$$ViewInjector<T extends com.talvotra.activities.ChallengeFriendsActivity> implements butterknife.ButterKnife.Injector<T> {
  /**
   * findRequiredView fails with an error naming the quoted field if rv_friends is missing from the
   * inflated layout, so a layout without that id fails at injection rather than later.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.rv_friends, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_friends, "field 'mRecyclerView'");
  }

  @Override public void reset(T target) {
    // Dropping the reference lets the activity stop holding a view it no longer displays.
    target.mRecyclerView = null;
  }
}
