/*
 * Binds the purchases holder's optional tip text and logo views, which end up null when the layout
 * lacks them. btn_purchase is required, and its taps pass through a debouncing listener to
 * doPurchase. reset clears only the two view fields; the click listener stays on the button.
 */
package com.talvotra.holders;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvotra.R;
import com.talvotra.components.CarrotTextView;

public class HomePurchasesViewHolder$$ViewInjector<T extends HomePurchasesViewHolder> implements ButterKnife.Injector<T> {
	@Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findOptionalView(source, R.id.txt_daily_tip, null);
		target.mDailyTipTxt = finder.castView(view, R.id.txt_daily_tip, "field 'mDailyTipTxt'");
		view = finder.findOptionalView(source, R.id.img_tip_logo, null);
		target.mDailyTipImg = finder.castView(view, R.id.img_tip_logo, "field 'mDailyTipImg'");
		view = finder.findRequiredView(source, R.id.btn_purchase, "method 'doPurchase'");
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(
					android.view.View p0
				) {
					target.doPurchase();
				}
			});
	}

	@Override public void reset(T target) {
		target.mDailyTipTxt = null;
		target.mDailyTipImg = null;
	}
}
