/*
 * Binds the carousel's pager, list and dots container from an inflated layout into a target
 * fragment's fields, each looked up by resource id and cast to that field's type, and clears them
 * again on reset.
 */
package com.talvotra.fragments;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.talvotra.R;

public class ActionCarouselFragment$$ViewInjector<T extends com.talvotra.fragments.ActionCarouselFragment> implements ButterKnife.Injector<T> {
  /**
   * Every view is required, so a missing id makes the lookup fail with the quoted field name in
   * its message.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.action_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.action_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.rv_action, "field 'mRecycler'");
    target.mRecycler = finder.castView(view, R.id.rv_action, "field 'mRecycler'");
    view = finder.findRequiredView(source, R.id.dots_container, "field 'mDotsContainer'");
    target.mDotsContainer = finder.castView(view, R.id.dots_container, "field 'mDotsContainer'");
  }

  /**
   * Drops the view references so the fragment holds none once its view is gone.
   */
  @Override public void reset(T target) {
    target.mViewPager = null;
    target.mRecycler = null;
    target.mDotsContainer = null;
  }
}
