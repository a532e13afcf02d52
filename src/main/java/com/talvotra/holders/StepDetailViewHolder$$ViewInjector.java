/*
 * Binds the nine step-detail views of a StepDetailViewHolder by resource id and releases them
 * again. inject resolves each id from source through the Finder, tolerating a missing view, and
 * casts it to the field's type. reset returns the same fields to null.
 */
package com.talvotra.holders;

import android.view.View;

import butterknife.ButterKnife;

import com.talvotra.R;

public class StepDetailViewHolder$$ViewInjector<T extends StepDetailViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Passing null as the lookup description makes every view optional, so a layout without the
   * middle section, say, leaves mEarnPointsContainer null. The field-name text only describes a
   * failed cast.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.step_detail_container, null);
    target.mContainer = finder.castView(view, R.id.step_detail_container, "field 'mContainer'");
    view = finder.findOptionalView(source, R.id.right_section, null);
    target.mRightSectionContainer = finder.castView(view, R.id.right_section, "field 'mRightSectionContainer'");
    view = finder.findOptionalView(source, R.id.txt_daily_goal_value, null);
    target.mDailyGoal = finder.castView(view, R.id.txt_daily_goal_value, "field 'mDailyGoal'");
    view = finder.findOptionalView(source, R.id.txt_points_value, null);
    target.mPoints = finder.castView(view, R.id.txt_points_value, "field 'mPoints'");
    view = finder.findOptionalView(source, R.id.txt_time_value, null);
    target.mTime = finder.castView(view, R.id.txt_time_value, "field 'mTime'");
    view = finder.findOptionalView(source, R.id.steps_points_label, null);
    target.mPointsLabel = finder.castView(view, R.id.steps_points_label, "field 'mPointsLabel'");
    view = finder.findOptionalView(source, R.id.middle_section, null);
    target.mEarnPointsContainer = finder.castView(view, R.id.middle_section, "field 'mEarnPointsContainer'");
    view = finder.findOptionalView(source, R.id.left_section, null);
    target.mLeftSectionContainer = finder.castView(view, R.id.left_section, "field 'mLeftSectionContainer'");
    view = finder.findOptionalView(source, R.id.txt_old_points_value, null);
    target.mOldPoints = finder.castView(view, R.id.txt_old_points_value, "field 'mOldPoints'");
  }

  /**
   * Nulls exactly the fields inject set, so the holder keeps no view references after reset.
   */
  @Override public void reset(T target) {
    target.mContainer = null;
    target.mRightSectionContainer = null;
    target.mDailyGoal = null;
    target.mPoints = null;
    target.mTime = null;
    target.mPointsLabel = null;
    target.mEarnPointsContainer = null;
    target.mLeftSectionContainer = null;
    target.mOldPoints = null;
  }
}
