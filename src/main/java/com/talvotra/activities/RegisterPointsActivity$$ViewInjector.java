/*
 * Binds the views of the points screen into RegisterPointsActivity and connects three of them to
 * its click handlers. inject looks up each view by id in source through the finder, casts it to
 * the field's type and stores it on target. The img_loyalty_card, btn_start_activities and
 * btn_earn_more_rewards views also get click listeners, which call onClickRestartAnimation,
 * startActivities and earnMoreRewards. reset nulls the same eighteen fields again, so the activity
 * can only use them between inject and reset.
 */
package com.talvotra.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvotra.R;

/**
 * Writes the fields straight onto the target, so those fields on RegisterPointsActivity must stay
 * accessible from this package; a private field would not compile here.
 */
public class RegisterPointsActivity$$ViewInjector<T extends RegisterPointsActivity> implements ButterKnife.Injector<T> {
  /**
   * Every lookup goes through findRequiredView, so a layout missing any of these ids makes inject
   * fail rather than leave a null field. The quoted text names the field, and the bound method
   * where there is one, for that failure message. castView converts the view to the field's
   * declared type; for example, R.id.top_container becomes the LinearLayout
   * mCardAnimatedContainer.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // One variable is reused for every lookup, so each listener must be attached right after its
    // own lookup, before view is overwritten.
    View view;
    view = finder.findRequiredView(source, R.id.top_container, "field 'mCardAnimatedContainer'");
    target.mCardAnimatedContainer = finder.castView(view, R.id.top_container, "field 'mCardAnimatedContainer'");
    view = finder.findRequiredView(source, R.id.txt_first_reward_title, "field 'mFirstRewardTitle'");
    target.mFirstRewardTitle = finder.castView(view, R.id.txt_first_reward_title, "field 'mFirstRewardTitle'");
    view = finder.findRequiredView(source, R.id.img_left_top_fireworks, "field 'mImgLeftTopFireworks'");
    target.mImgLeftTopFireworks = finder.castView(view, R.id.img_left_top_fireworks, "field 'mImgLeftTopFireworks'");
    view = finder.findRequiredView(source, R.id.img_right_top_fireworks, "field 'mImgRightTopFireworks'");
    target.mImgRightTopFireworks = finder.castView(view, R.id.img_right_top_fireworks, "field 'mImgRightTopFireworks'");
    view = finder.findRequiredView(source, R.id.img_right_bottom_fireworks, "field 'mImgRightBottomFireworks'");
    target.mImgRightBottomFireworks = finder.castView(view, R.id.img_right_bottom_fireworks, "field 'mImgRightBottomFireworks'");
    // This view is both stored and clickable, so its description names the field and the handler;
    // a click restarts the fireworks and card animations.
    view = finder.findRequiredView(source, R.id.img_loyalty_card, "field 'mSelectedLoyaltyCard' and method 'onClickRestartAnimation'");
    target.mSelectedLoyaltyCard = finder.castView(view, R.id.img_loyalty_card, "field 'mSelectedLoyaltyCard'");
    // ButterKnife's debouncing listener drops clicks that arrive before the previous click has
    // been processed, so rapid repeat taps do not run the handler twice in a row.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickRestartAnimation();
        }
      });
    view = finder.findRequiredView(source, R.id.txt_quantity_earned_points, "field 'mQuantityEarned'");
    target.mQuantityEarned = finder.castView(view, R.id.txt_quantity_earned_points, "field 'mQuantityEarned'");
    view = finder.findRequiredView(source, R.id.txt_prefix, "field 'mPrefix'");
    target.mPrefix = finder.castView(view, R.id.txt_prefix, "field 'mPrefix'");
    view = finder.findRequiredView(source, R.id.txt_currency_earned_type, "field 'mCurrencyType'");
    target.mCurrencyType = finder.castView(view, R.id.txt_currency_earned_type, "field 'mCurrencyType'");
    view = finder.findRequiredView(source, R.id.txt_amazing_job, "field 'mSubtitle'");
    target.mSubtitle = finder.castView(view, R.id.txt_amazing_job, "field 'mSubtitle'");
    // Clicks go to startActivities, whose effect depends on the view type the activity was started
    // with.
    view = finder.findRequiredView(source, R.id.btn_start_activities, "field 'mStartActivities' and method 'startActivities'");
    target.mStartActivities = finder.castView(view, R.id.btn_start_activities, "field 'mStartActivities'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.startActivities();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_custom, "field 'mStartActivitiesLabel'");
    target.mStartActivitiesLabel = finder.castView(view, R.id.btn_custom, "field 'mStartActivitiesLabel'");
    view = finder.findRequiredView(source, R.id.appointment_layout_container, "field 'mAppointmentContainer'");
    target.mAppointmentContainer = finder.castView(view, R.id.appointment_layout_container, "field 'mAppointmentContainer'");
    view = finder.findRequiredView(source, R.id.img_doctor, "field 'mImgDoctor'");
    target.mImgDoctor = finder.castView(view, R.id.img_doctor, "field 'mImgDoctor'");
    view = finder.findRequiredView(source, R.id.txt_step_description, "field 'mStepsDescription'");
    target.mStepsDescription = finder.castView(view, R.id.txt_step_description, "field 'mStepsDescription'");
    view = finder.findRequiredView(source, R.id.btn_make_an_appointment, "field 'mMakeAnAppointment'");
    target.mMakeAnAppointment = finder.castView(view, R.id.btn_make_an_appointment, "field 'mMakeAnAppointment'");
    // Clicks go to earnMoreRewards, which closes the screen with RESULT_OK.
    view = finder.findRequiredView(source, R.id.btn_earn_more_rewards, "field 'mEarnMoreRewardsButton' and method 'earnMoreRewards'");
    target.mEarnMoreRewardsButton = finder.castView(view, R.id.btn_earn_more_rewards, "field 'mEarnMoreRewardsButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.earnMoreRewards();
        }
      });
    view = finder.findRequiredView(source, R.id.points_layout_container, "field 'mPointsLayoutContainer'");
    target.mPointsLayoutContainer = finder.castView(view, R.id.points_layout_container, "field 'mPointsLayoutContainer'");
  }

  /**
   * Only the field references are cleared; the click listeners set in inject stay attached to the
   * views themselves.
   */
  @Override public void reset(T target) {
    target.mCardAnimatedContainer = null;
    target.mFirstRewardTitle = null;
    target.mImgLeftTopFireworks = null;
    target.mImgRightTopFireworks = null;
    target.mImgRightBottomFireworks = null;
    target.mSelectedLoyaltyCard = null;
    target.mQuantityEarned = null;
    target.mPrefix = null;
    target.mCurrencyType = null;
    target.mSubtitle = null;
    target.mStartActivities = null;
    target.mStartActivitiesLabel = null;
    target.mAppointmentContainer = null;
    target.mImgDoctor = null;
    target.mStepsDescription = null;
    target.mMakeAnAppointment = null;
    target.mEarnMoreRewardsButton = null;
    target.mPointsLayoutContainer = null;
  }
}
