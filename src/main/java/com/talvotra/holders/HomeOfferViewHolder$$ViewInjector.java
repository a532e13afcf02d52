/*
 * Wires the offer holder's fields to views in its item layout and hooks the cover image's click to
 * openOffersTab. The four step history views are looked up as optional and end up null when
 * absent. Every other view is required, so a layout lacking one makes injection fail. reset nulls
 * every field but leaves the click listener on the view.
 */
package com.talvotra.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvotra.R;
import com.talvotra.components.CarrotTextView;

public class HomeOfferViewHolder$$ViewInjector<T extends HomeOfferViewHolder> implements ButterKnife.Injector<T> {
	@Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findOptionalView(source, R.id.step_history_date, null);
		target.mDate = finder.castView(view, R.id.step_history_date, "field 'mDate'");
		view = finder.findOptionalView(source, R.id.step_history_steps_taken, null);
		target.mStepsTaken = finder.castView(view, R.id.step_history_steps_taken, "field 'mStepsTaken'");
		view = finder.findOptionalView(source, R.id.step_history_progress, null);
		target.mProgress = finder.castView(view, R.id.step_history_progress, "field 'mProgress'");
		view = finder.findOptionalView(source, R.id.img_steps_source, null);
		target.mSource = finder.castView(view, R.id.img_steps_source, "field 'mSource'");
		// img_action is both a field and the click target, so one lookup serves both. The
		// description string names both uses in the error raised when the view is missing.
		view = finder.findRequiredView(source, R.id.img_action, "field 'mActionImage' and method 'openOffersTab'");
		target.mActionImage = finder.castView(view, R.id.img_action, "field 'mActionImage'");
		// DebouncingOnClickListener ignores a click that follows another too closely, so a quick
		// double tap triggers openOffersTab once.
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(
					android.view.View p0
				) {
					target.openOffersTab();
				}
			});
		// From here on each lookup is required. castView then checks the view's type against the
		// field and names the field in any error.
		view = finder.findRequiredView(source, R.id.img_partnership_logo, "field 'mPartnershipLogo'");
		target.mPartnershipLogo = finder.castView(view, R.id.img_partnership_logo, "field 'mPartnershipLogo'");
		view = finder.findRequiredView(source, R.id.partnership_txt, "field 'mPartnershipTxt'");
		target.mPartnershipTxt = finder.castView(view, R.id.partnership_txt, "field 'mPartnershipTxt'");
		view = finder.findRequiredView(source, R.id.txt_title, "field 'mTitle'");
		target.mTitle = finder.castView(view, R.id.txt_title, "field 'mTitle'");
		view = finder.findRequiredView(source, R.id.txt_tagline, "field 'mTagline'");
		target.mTagline = finder.castView(view, R.id.txt_tagline, "field 'mTagline'");
		view = finder.findRequiredView(source, R.id.txt_earn_points, "field 'mEarnPoints'");
		target.mEarnPoints = finder.castView(view, R.id.txt_earn_points, "field 'mEarnPoints'");
		view = finder.findRequiredView(source, R.id.txt_earn_type, "field 'mEarnType'");
		target.mEarnType = finder.castView(view, R.id.txt_earn_type, "field 'mEarnType'");
		view = finder.findRequiredView(source, R.id.txt_available_until, "field 'mAvailableUntil'");
		target.mAvailableUntil = finder.castView(view, R.id.txt_available_until, "field 'mAvailableUntil'");
		view = finder.findRequiredView(source, R.id.btn_earn_points, "field 'mButton'");
		target.mButton = finder.castView(view, R.id.btn_earn_points, "field 'mButton'");
		view = finder.findRequiredView(source, R.id.layout_container_partnership, "field 'mPartnerContainer'");
		target.mPartnerContainer = finder.castView(view, R.id.layout_container_partnership, "field 'mPartnerContainer'");
		view = finder.findRequiredView(source, R.id.bottom_container, "field 'mBottomContainer'");
		target.mBottomContainer = finder.castView(view, R.id.bottom_container, "field 'mBottomContainer'");
		view = finder.findRequiredView(source, R.id.txt_new_label, "field 'mNewLabel'");
		target.mNewLabel = finder.castView(view, R.id.txt_new_label, "field 'mNewLabel'");
	}

	/**
	 * Nulls all sixteen fields, the same sixteen injected above, so the holder releases its views.
	 */
	@Override public void reset(T target) {
		target.mDate = null;
		target.mStepsTaken = null;
		target.mProgress = null;
		target.mSource = null;
		target.mActionImage = null;
		target.mPartnershipLogo = null;
		target.mPartnershipTxt = null;
		target.mTitle = null;
		target.mTagline = null;
		target.mEarnPoints = null;
		target.mEarnType = null;
		target.mAvailableUntil = null;
		target.mButton = null;
		target.mPartnerContainer = null;
		target.mBottomContainer = null;
		target.mNewLabel = null;
	}
}
