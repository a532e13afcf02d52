/*
 * Binds the daily tip holder's text and image views by id when ButterKnife injects it, and clears
 * both on reset. Both lookups are optional, so a layout without these ids leaves the fields null
 * instead of failing.
 */
package com.talvotra.holders;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.talvotra.R;
import com.talvotra.components.CarrotTextView;

public class HomeDailyTipViewHolder$$ViewInjector<T extends HomeDailyTipViewHolder> implements ButterKnife.Injector<T> {
	@Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findOptionalView(source, R.id.txt_daily_tip, null);
		target.mDailyTipTxt = finder.castView(view, R.id.txt_daily_tip, "field 'mDailyTipTxt'");
		view = finder.findOptionalView(source, R.id.img_tip_logo, null);
		target.mDailyTipImg = finder.castView(view, R.id.img_tip_logo, "field 'mDailyTipImg'");
	}

	@Override public void reset(T target) {
		target.mDailyTipTxt = null;
		target.mDailyTipImg = null;
	}
}
