/*
 * Connects a ChallengeChartViewHolder to its card's views and sends start-button taps to
 * onClickStartChallenge, while reset detaches the fields again. Title, subtitle, daily goal,
 * credits and the start button are required lookups that fail when the id is missing. The chart,
 * its container, the start container, status, sponsor image and sponsor container are optional and
 * may leave their fields null.
 */
package com.talvotra.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvotra.R;
import com.talvotra.components.CarrotButton;
import com.talvotra.components.CarrotTextView;
import com.github.mikephil.charting.charts.BarChart;

public class ChallengeChartViewHolder$$ViewInjector<T extends com.talvotra.holders.ChallengeChartViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_challenge_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.txt_challenge_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.txt_challenge_subtitle, "field 'mSubtitle'");
    target.mSubtitle = finder.castView(view, R.id.txt_challenge_subtitle, "field 'mSubtitle'");
    view = finder.findRequiredView(source, R.id.txt_daily_goal, "field 'mDailyGoal'");
    target.mDailyGoal = finder.castView(view, R.id.txt_daily_goal, "field 'mDailyGoal'");
    // From here the chart-related fields are optional lookups, so each may be null when the layout
    // lacks its id.
    view = finder.findOptionalView(source, R.id.chart_challenge_container, null);
    target.mChartContainer = finder.castView(view, R.id.chart_challenge_container, "field 'mChartContainer'");
    view = finder.findOptionalView(source, R.id.btn_start_container, null);
    target.mBtnStartContainer = finder.castView(view, R.id.btn_start_container, "field 'mBtnStartContainer'");
    view = finder.findOptionalView(source, R.id.chart_challenge, null);
    target.mChart = finder.castView(view, R.id.chart_challenge, "field 'mChart'");
    view = finder.findRequiredView(source, R.id.txt_challenge_credits, "field 'mCredits'");
    target.mCredits = finder.castView(view, R.id.txt_challenge_credits, "field 'mCredits'");
    view = finder.findOptionalView(source, R.id.txt_challenge_status, null);
    target.mStatus = finder.castView(view, R.id.txt_challenge_status, "field 'mStatus'");
    // Looked up as required, with a description that names only the click method, although the
    // holder marks mBtnStart optional; a layout without btn_challenge_start fails here.
    view = finder.findRequiredView(source, R.id.btn_challenge_start, "method 'onClickStartChallenge'");
    target.mBtnStart = finder.castView(view, R.id.btn_challenge_start, "field 'mBtnStart'");
    // The debouncing listener drops a rapid second tap, so onClickStartChallenge runs once per
    // burst of taps.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickStartChallenge();
        }
      });
    view = finder.findOptionalView(source, R.id.steps_sponsor_image, null);
    target.mImgStepSponsor = finder.castView(view, R.id.steps_sponsor_image, "field 'mImgStepSponsor'");
    view = finder.findOptionalView(source, R.id.sponsor_container, null);
    target.mSponsorContainer = finder.castView(view, R.id.sponsor_container, "field 'mSponsorContainer'");
  }

  /**
   * Nulls all eleven fields; the start button's listener stays on the view.
   */
  @Override public void reset(T target) {
    target.mTitle = null;
    target.mSubtitle = null;
    target.mDailyGoal = null;
    target.mChartContainer = null;
    target.mBtnStartContainer = null;
    target.mChart = null;
    target.mCredits = null;
    target.mStatus = null;
    target.mBtnStart = null;
    target.mImgStepSponsor = null;
    target.mSponsorContainer = null;
  }
}
