/*
 * Binds the onboarding layout's image, shadow, title, description and begin-tracking button to a
 * StepsOnboadingGenericFragment, and routes button clicks to its onClickBeginTracking. reset nulls
 * those five fields.
 */
package com.talvotra.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvotra.R;
import com.talvotra.components.CarrotButton;
import com.talvotra.components.CarrotTextView;

public class StepsOnboadingGenericFragment$$ViewInjector<T extends com.talvotra.fragments.StepsOnboadingGenericFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.onboarding_icon, "field 'mImage'");
    target.mImage = (ImageView) finder.castView(view, R.id.onboarding_icon, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.shadow, "field 'mShadow'");
    // No cast is needed because the shadow field is declared as a plain View.
    target.mShadow = view;
    view = finder.findRequiredView(source, R.id.onboarding_title, "field 'mTitleLabel'");
    target.mTitleLabel = (CarrotTextView) finder.castView(view, R.id.onboarding_title, "field 'mTitleLabel'");
    view = finder.findRequiredView(source, R.id.onboarding_description, "field 'mDescriptionLabel'");
    target.mDescriptionLabel = (CarrotTextView) finder.castView(view, R.id.onboarding_description, "field 'mDescriptionLabel'");
    view = finder.findRequiredView(source, R.id.btn_begin_tracking, "field 'mBtnBeginTracking' and method 'onClickBeginTracking'");
    target.mBtnBeginTracking = (CarrotButton) finder.castView(view, R.id.btn_begin_tracking, "field 'mBtnBeginTracking'");
    // The debouncing listener ignores a repeated click that arrives before the previous one's
    // re-enable step has run, so a double tap calls onClickBeginTracking once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickBeginTracking();
        }
      });
  }

  /**
   * After reset the fields stay null until the next inject, while the listener remains on the
   * button view.
   */
  @Override public void reset(T target) {
    target.mImage = null;
    target.mShadow = null;
    target.mTitleLabel = null;
    target.mDescriptionLabel = null;
    target.mBtnBeginTracking = null;
  }
}
