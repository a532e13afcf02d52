/*
 * Binds the four views of the balance pager layout to BalanceFragment's fields and clears them
 * again. inject finds each required id in source, casts it to the field's type and assigns it.
 * reset nulls those same four fields.
 */
package com.talvotra.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talvotra.R;

public class BalanceFragment$$ViewInjector<T extends BalanceFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id raises an error naming the field in the quoted text, so every one of these ids
    // must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.loyalty_header, "field 'mLoyaltyHeader'");
    target.mLoyaltyHeader = (LinearLayout) finder.castView(view, R.id.loyalty_header, "field 'mLoyaltyHeader'");
    view = finder.findRequiredView(source, R.id.txt_loyalty_name, "field 'mLoyaltyCardName'");
    target.mLoyaltyCardName = (TextView) finder.castView(view, R.id.txt_loyalty_name, "field 'mLoyaltyCardName'");
    view = finder.findRequiredView(source, R.id.dots_container, "field 'mDotsContainer'");
    target.mDotsContainer = (LinearLayout) finder.castView(view, R.id.dots_container, "field 'mDotsContainer'");
    view = finder.findRequiredView(source, R.id.pager_balance, "field 'mViewPager'");
    target.mViewPager = (ViewPager) finder.castView(view, R.id.pager_balance, "field 'mViewPager'");
  }

  /**
   * Clears exactly the fields that inject set. They stay null until the next inject call.
   */
  @Override public void reset(T target) {
    target.mLoyaltyHeader = null;
    target.mLoyaltyCardName = null;
    target.mDotsContainer = null;
    target.mViewPager = null;
  }
}
