/*
 * Looks up the onboarding pager, the back and next containers and the dots row, then stores each
 * in the activity, failing on any missing id. Back and next get listeners that call
 * onClickBackButton and onClickNextButton with no argument. reset nulls the four fields, while the
 * listeners stay on their views.
 */
package com.talvotra.activities;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvotra.R;

public class StepsOnboardingActivity$$ViewInjector<T extends StepsOnboardingActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.onboarding_pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.onboarding_pager, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.btn_back_container, "field 'mBtnBack' and method 'onClickBackButton'");
    target.mBtnBack = finder.castView(view, R.id.btn_back_container, "field 'mBtnBack'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // The handler takes no parameter, so the clicked view p0 is not passed on.
          target.onClickBackButton();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_next_container, "field 'mBtnNext' and method 'onClickNextButton'");
    target.mBtnNext = finder.castView(view, R.id.btn_next_container, "field 'mBtnNext'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickNextButton();
        }
      });
    // The dots container is only stored; it has no listener.
    view = finder.findRequiredView(source, R.id.dots_container, "field 'mDotsContainer'");
    target.mDotsContainer = finder.castView(view, R.id.dots_container, "field 'mDotsContainer'");
  }

  @Override public void reset(T target) {
    target.mPager = null;
    target.mBtnBack = null;
    target.mBtnNext = null;
    target.mDotsContainer = null;
  }
}
