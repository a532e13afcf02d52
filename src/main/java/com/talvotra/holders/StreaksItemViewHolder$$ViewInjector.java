/*
 * Binds seven views of a streak day row to the fields of StreaksItemViewHolder and nulls those
 * fields again in reset. Each lookup is required, so a layout missing any of these ids fails
 * inside inject rather than leaving a field null.
 */
package com.talvotra.holders;

import android.view.View;

import butterknife.ButterKnife;

import com.talvotra.R;

public class StreaksItemViewHolder$$ViewInjector<T extends StreaksItemViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field is filled by a find followed by a cast to the field's view type, reusing one
    // local view variable.
    view = finder.findRequiredView(source, R.id.streak_day_of_week, "field 'mDayOfWeek'");
    target.mDayOfWeek = finder.castView(view, R.id.streak_day_of_week, "field 'mDayOfWeek'");
    view = finder.findRequiredView(source, R.id.streak_date, "field 'mDate'");
    target.mDate = finder.castView(view, R.id.streak_date, "field 'mDate'");
    view = finder.findRequiredView(source, R.id.credits, "field 'mCredits'");
    target.mCredits = finder.castView(view, R.id.credits, "field 'mCredits'");
    view = finder.findRequiredView(source, R.id.currency, "field 'mCurrency'");
    target.mCurrency = finder.castView(view, R.id.currency, "field 'mCurrency'");
    view = finder.findRequiredView(source, R.id.img_streak, "field 'mStreakIcon'");
    target.mStreakIcon = finder.castView(view, R.id.img_streak, "field 'mStreakIcon'");
    view = finder.findRequiredView(source, R.id.img_checkmark, "field 'mNoCreditsIcon'");
    target.mNoCreditsIcon = finder.castView(view, R.id.img_checkmark, "field 'mNoCreditsIcon'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progress_bar, "field 'mProgressBar'");
  }

  /**
   * Clears the same seven fields that inject filled.
   */
  @Override public void reset(T target) {
    target.mDayOfWeek = null;
    target.mDate = null;
    target.mCredits = null;
    target.mCurrency = null;
    target.mStreakIcon = null;
    target.mNoCreditsIcon = null;
    target.mProgressBar = null;
  }
}
