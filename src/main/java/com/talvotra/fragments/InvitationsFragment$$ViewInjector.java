/*
 * Binds the required title and list views from a ButterKnife source onto InvitationsFragment's
 * fields, and nulls them again on reset.
 */
package com.talvotra.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.talvotra.R;
import com.talvotra.components.CarrotTextView;

public class InvitationsFragment$$ViewInjector<T extends InvitationsFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with the given field description if the layout lacks the view, so
    // both views must exist in the inflated layout.
    view = (View) finder.findRequiredView(source, R.id.pending_invite_title, "field 'mTitle'");
    target.mTitle = (CarrotTextView) finder.castView(view, R.id.pending_invite_title, "field 'mTitle'");
    view = (View) finder.findRequiredView(source, R.id.rv_pending_invites, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.rv_pending_invites, "field 'mRecyclerView'");
  }

  /**
   * Clears both references so the fragment does not hold views after they are released.
   */
  @Override public void reset(T target) {
    target.mTitle = null;
    target.mRecyclerView = null;
  }
}
