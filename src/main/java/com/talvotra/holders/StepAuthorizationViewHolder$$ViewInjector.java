/*
 * Wires the step tracking choice row to its holder: it stores eight views in the holder's fields
 * and attaches click listeners that forward taps on the Fitbit container, the authorize button,
 * and the Android and Samsung buttons to the holder's matching onClick methods. Each lookup is
 * required, so a layout lacking any of these ids makes inject fail with the quoted description.
 * Every listener is a DebouncingOnClickListener, which drops rapid repeat clicks, and calls the
 * target captured as final.
 */
package com.talvotra.holders;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvotra.R;

public class StepAuthorizationViewHolder$$ViewInjector<T extends com.talvotra.holders.StepAuthorizationViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_step_tracking_with_android, "field 'mImgStepTrackingWithAndroid'");
    target.mImgStepTrackingWithAndroid = finder.castView(view, R.id.img_step_tracking_with_android, "field 'mImgStepTrackingWithAndroid'");
    view = finder.findRequiredView(source, R.id.txt_step_tracking_with_android, "field 'mStepTrackingWithAndroid'");
    target.mStepTrackingWithAndroid = finder.castView(view, R.id.txt_step_tracking_with_android, "field 'mStepTrackingWithAndroid'");
    // The Fitbit container is both a stored field and a click source, so the same view gets its
    // field assigned and its listener set.
    view = finder.findRequiredView(source, R.id.btn_step_tracking_with_fitbit, "field 'mStepTrackingWithFitbitContainer' and method 'onClickStepTrackingWithFitbit'");
    target.mStepTrackingWithFitbitContainer = finder.castView(view, R.id.btn_step_tracking_with_fitbit, "field 'mStepTrackingWithFitbitContainer'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickStepTrackingWithFitbit();
        }
      });
    view = finder.findRequiredView(source, R.id.img_step_tracking_with_fitbit, "field 'mImgStepTrackingWithFitbit'");
    target.mImgStepTrackingWithFitbit = finder.castView(view, R.id.img_step_tracking_with_fitbit, "field 'mImgStepTrackingWithFitbit'");
    view = finder.findRequiredView(source, R.id.txt_step_tracking_with_fitbit, "field 'mStepTrackingWithFitbit'");
    target.mStepTrackingWithFitbit = finder.castView(view, R.id.txt_step_tracking_with_fitbit, "field 'mStepTrackingWithFitbit'");
    view = finder.findRequiredView(source, R.id.img_step_tracking_with_samsung, "field 'mImgStepTrackingWithSamsung'");
    target.mImgStepTrackingWithSamsung = finder.castView(view, R.id.img_step_tracking_with_samsung, "field 'mImgStepTrackingWithSamsung'");
    view = finder.findRequiredView(source, R.id.txt_step_tracking_with_samsung, "field 'mStepTrackingWithSamsung'");
    target.mStepTrackingWithSamsung = finder.castView(view, R.id.txt_step_tracking_with_samsung, "field 'mStepTrackingWithSamsung'");
    // The authorize button is likewise a field and a click source; its taps reach
    // onClickAuthorized, which ignores them until a tracking type is chosen.
    view = finder.findRequiredView(source, R.id.btn_authorize, "field 'mBtnAuthorize' and method 'onClickAuthorized'");
    target.mBtnAuthorize = finder.castView(view, R.id.btn_authorize, "field 'mBtnAuthorize'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickAuthorized();
        }
      });
    // The Android and Samsung buttons are looked up only to attach listeners; no field keeps them,
    // so reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.btn_step_tracking_with_android, "method 'onClickStepTrackingWithAndroid'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickStepTrackingWithAndroid();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_step_tracking_with_samsung, "method 'onClickStepTrackingWithSamsung'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickStepTrackingWithSamsung();
        }
      });
  }

  /**
   * Clears the eight stored fields only; the click listeners stay attached to their views and
   * still hold the target.
   */
  @Override public void reset(T target) {
    target.mImgStepTrackingWithAndroid = null;
    target.mStepTrackingWithAndroid = null;
    target.mStepTrackingWithFitbitContainer = null;
    target.mImgStepTrackingWithFitbit = null;
    target.mStepTrackingWithFitbit = null;
    target.mImgStepTrackingWithSamsung = null;
    target.mStepTrackingWithSamsung = null;
    target.mBtnAuthorize = null;
  }
}
