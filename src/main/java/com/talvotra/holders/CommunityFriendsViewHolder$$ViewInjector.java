/*
 * Binds the name, goals, percentage, rank and badge views of a community row into a
 * CommunityFriendsViewHolder. All five are required views, and all are set back to null on reset
 * so the holder no longer points into the old layout.
 */
package com.talvotra.holders;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.talvotra.R;
import com.talvotra.components.CarrotTextView;

public class CommunityFriendsViewHolder$$ViewInjector<T extends com.talvotra.holders.CommunityFriendsViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.goals, "field 'mGoals'");
    target.mGoals = finder.castView(view, R.id.goals, "field 'mGoals'");
    view = finder.findRequiredView(source, R.id.percentage, "field 'mPercent'");
    target.mPercent = finder.castView(view, R.id.percentage, "field 'mPercent'");
    view = finder.findRequiredView(source, R.id.numerator, "field 'mNumerator'");
    target.mNumerator = finder.castView(view, R.id.numerator, "field 'mNumerator'");
    // The badge is required here even though the holder often hides it; hiding it does not remove
    // it from the layout.
    view = finder.findRequiredView(source, R.id.img_badge, "field 'mBadge'");
    target.mBadge = finder.castView(view, R.id.img_badge, "field 'mBadge'");
  }

  @Override public void reset(T target) {
    target.mName = null;
    target.mGoals = null;
    target.mPercent = null;
    target.mNumerator = null;
    target.mBadge = null;
  }
}
