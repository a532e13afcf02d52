/*
 * Binds the step-detail row's views into a StepDetailPlusViewHolder by resource id, and clears
 * those references again. inject looks up each id in source through the Finder, accepting a
 * missing view, and casts the result to the field's declared type. reset sets the same ten fields
 * back to null so the holder no longer refers to the views.
 */
package com.talvotra.holders;

import android.view.View;

import butterknife.ButterKnife;

import com.talvotra.R;

public class StepDetailPlusViewHolder$$ViewInjector<T extends StepDetailPlusViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Each lookup passes null as the description, so a layout without one of these ids leaves that
   * field null instead of failing. castView uses the field-name string only to describe a failed
   * cast, for example when the view found for step_detail_container is not a LinearLayout.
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
    view = finder.findOptionalView(source, R.id.img_plus, null);
    target.mPlusIcon = finder.castView(view, R.id.img_plus, "field 'mPlusIcon'");
  }

  /**
   * Clears every field that inject assigned, in the same order, including mPlusIcon, which only
   * this holder binds.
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
    target.mPlusIcon = null;
  }
}
