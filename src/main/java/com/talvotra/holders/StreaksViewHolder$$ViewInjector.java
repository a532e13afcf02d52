/*
 * Binds the three views of a streaks row to the holder's fields by resource id and clears them
 * again. inject must run before the holder reads those fields. reset sets them back to null so the
 * holder stops referencing the views.
 */
package com.talvotra.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.talvotra.R;
import com.talvotra.components.CarrotTextView;

public class StreaksViewHolder$$ViewInjector<T extends StreaksViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Each view is looked up as required and then cast to the field's type. The quoted field name is
   * passed to the finder for its messages.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.current_streak_txt, "field 'mCurrentStreak'");
    target.mCurrentStreak = finder.castView(view, R.id.current_streak_txt, "field 'mCurrentStreak'");
    view = finder.findRequiredView(source, R.id.longest_streak_txt, "field 'mLongestStreak'");
    target.mLongestStreak = finder.castView(view, R.id.longest_streak_txt, "field 'mLongestStreak'");
    view = finder.findRequiredView(source, R.id.rv_streaks, "field 'mStreaksRecyclerView'");
    target.mStreaksRecyclerView = finder.castView(view, R.id.rv_streaks, "field 'mStreaksRecyclerView'");
  }

  @Override public void reset(T target) {
    target.mCurrentStreak = null;
    target.mLongestStreak = null;
    target.mStreaksRecyclerView = null;
  }
}
