/*
 * Binds the home fragment's layout views to its fields and wires the banner close button to the
 * fragment's close handler. inject looks up each view by id, casts it to the field's declared type
 * and stores it on the target, and reset nulls the same fields again.
 */
package com.talvotra.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvotra.R;
import com.talvotra.components.CarrotRecyclerView;
import com.talvotra.components.CarrotTextView;

public class HomeFragment$$ViewInjector<T extends HomeFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The step list is the only required view, so a layout without rv_step_challenges fails here
    // rather than leaving the field null.
    view = finder.findRequiredView(source, R.id.rv_step_challenges, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_step_challenges, "field 'mRecyclerView'");
    // Optional lookups yield null when the id is absent, and the cast passes that null through, so
    // each of these fields may end up null.
    view = finder.findOptionalView(source, R.id.banner_layout, null);
    target.mBannerLayout = finder.castView(view, R.id.banner_layout, "field 'mBannerLayout'");
    view = finder.findOptionalView(source, R.id.banner_title, null);
    target.mBannerTitle = finder.castView(view, R.id.banner_title, "field 'mBannerTitle'");
    view = finder.findOptionalView(source, R.id.banner_body, null);
    target.mBannerBody = finder.castView(view, R.id.banner_body, "field 'mBannerBody'");
    view = finder.findOptionalView(source, R.id.daily_tip_layout, null);
    target.mDailyTipLayout = finder.castView(view, R.id.daily_tip_layout, "field 'mDailyTipLayout'");
    view = finder.findOptionalView(source, R.id.img_daily_tip, null);
    target.mDailyTipImage = finder.castView(view, R.id.img_daily_tip, "field 'mDailyTipImage'");
    view = finder.findOptionalView(source, R.id.daily_tip_title, null);
    target.mDailyTipTitle = finder.castView(view, R.id.daily_tip_title, "field 'mDailyTipTitle'");
    view = finder.findOptionalView(source, R.id.daily_tip_body, null);
    target.mDailyTipBody = finder.castView(view, R.id.daily_tip_body, "field 'mDailyTipBody'");
    view = finder.findOptionalView(source, R.id.rv_offers, null);
    target.mRecyclerViewOffers = finder.castView(view, R.id.rv_offers, "field 'mRecyclerViewOffers'");
    // The banner button is required even though the banner fields are optional, because the click
    // binding needs a view to attach to.
    view = finder.findRequiredView(source, R.id.banner_button, "method 'onClickCloseBanner'");
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so onClickCloseBanner runs once per tap.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickCloseBanner();
        }
      });
  }

  /**
   * Clears every injected field so the fragment keeps no references to a discarded view tree; the
   * listener set on the banner button is not removed.
   */
  @Override public void reset(T target) {
    target.mRecyclerView = null;
    target.mBannerLayout = null;
    target.mBannerTitle = null;
    target.mBannerBody = null;
    target.mDailyTipLayout = null;
    target.mDailyTipImage = null;
    target.mDailyTipTitle = null;
    target.mDailyTipBody = null;
    target.mRecyclerViewOffers = null;
  }
}
