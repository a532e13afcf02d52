/*
 * Binds the step-together interstitial activity's views from a source into its fields and wires
 * its buttons to click handling. Every lookup is required, so a layout missing any of the ten ids
 * fails during inject rather than later. Five clickable views (middle, bottom, secondary accept,
 * secondary later and close) all forward to the one onButtonClick method, which tells them apart
 * by view id. reset clears the seven stored fields after unbinding.
 */
package com.talvotra.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvotra.R;
import com.talvotra.components.CarrotButton;
import com.talvotra.components.CarrotTextView;

import pl.droidsonroids.gif.GifImageView;

public class StepTogetherInterstitialActivity$$ViewInjector<T extends StepTogetherInterstitialActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field or method that needs this view, and serves as the
    // description if the required lookup fails.
    view = finder.findRequiredView(source, R.id.interstitial_description, "field 'mDescription'");
    target.mDescription = finder.castView(view, R.id.interstitial_description, "field 'mDescription'");
    view = finder.findRequiredView(source, R.id.shadow, "field 'mShadow'");
    // mShadow is a plain View, so it is stored without castView.
    target.mShadow = view;
    view = finder.findRequiredView(source, R.id.interstitial_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.interstitial_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.interstitial_animation, "field 'mAnim'");
    target.mAnim = finder.castView(view, R.id.interstitial_animation, "field 'mAnim'");
    view = finder.findRequiredView(source, R.id.btn_interstitial_middle, "field 'mMiddleButton' and method 'onButtonClick'");
    target.mMiddleButton = finder.castView(view, R.id.btn_interstitial_middle, "field 'mMiddleButton'");
    // Wrapping the call in DebouncingOnClickListener means clicks reach the activity through
    // doClick rather than a raw onClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // The clicked view is passed along because onButtonClick switches on its id.
          target.onButtonClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_interstitial_bottom, "field 'mBottomButtonContainer' and method 'onButtonClick'");
    target.mBottomButtonContainer = finder.castView(view, R.id.btn_interstitial_bottom, "field 'mBottomButtonContainer'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onButtonClick(p0);
        }
      });
    // Only the container is kept in a field; its accept and later buttons are looked up next just
    // to attach listeners.
    view = finder.findRequiredView(source, R.id.btn_interstitial_secondary_button_container, "field 'mSecondaryButtonContainer'");
    target.mSecondaryButtonContainer = finder.castView(view, R.id.btn_interstitial_secondary_button_container, "field 'mSecondaryButtonContainer'");
    // This view and the next two have no field, so reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.btn_interstitial_secondary_accept_button, "method 'onButtonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onButtonClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_interstitial_secondary_later_button, "method 'onButtonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onButtonClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_interstitial_close, "method 'onButtonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onButtonClick(p0);
        }
      });
  }

  /**
   * Only the seven fields are nulled; the click listeners stay attached to their views.
   */
  @Override public void reset(T target) {
    target.mDescription = null;
    target.mShadow = null;
    target.mTitle = null;
    target.mAnim = null;
    target.mMiddleButton = null;
    target.mBottomButtonContainer = null;
    target.mSecondaryButtonContainer = null;
  }
}
