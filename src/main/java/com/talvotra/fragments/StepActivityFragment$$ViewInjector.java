/*
 * Binds the step fragment's views by resource id. inject looks up each required view in source,
 * casts it into the matching target field, and wires the banner button to
 * target.onClickCloseBanner through a debouncing click listener. reset nulls the five view fields
 * so the fragment lets go of its views, while the button's listener stays attached.
 */
package com.talvotra.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvotra.R;
import com.talvotra.components.CarrotRecyclerView;
import com.talvotra.components.CarrotTextView;

public class StepActivityFragment$$ViewInjector<T extends com.talvotra.fragments.StepActivityFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from source, and its message includes the quoted
    // description, so every id listed here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.rv_step_challenges, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_step_challenges, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.rv_friends, "field 'mFriendsRecyclerView'");
    target.mFriendsRecyclerView = finder.castView(view, R.id.rv_friends, "field 'mFriendsRecyclerView'");
    view = finder.findRequiredView(source, R.id.banner_layout, "field 'mBannerLayout'");
    target.mBannerLayout = finder.castView(view, R.id.banner_layout, "field 'mBannerLayout'");
    view = finder.findRequiredView(source, R.id.banner_title, "field 'mBannerTitle'");
    target.mBannerTitle = finder.castView(view, R.id.banner_title, "field 'mBannerTitle'");
    view = finder.findRequiredView(source, R.id.banner_body, "field 'mBannerBody'");
    target.mBannerBody = finder.castView(view, R.id.banner_body, "field 'mBannerBody'");
    // The button is looked up only to attach the listener, so no field holds it and reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.banner_button, "method 'onClickCloseBanner'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view) {
          target.onClickCloseBanner();
        }
      });
  }

  @Override public void reset(T target) {
    target.mRecyclerView = null;
    target.mFriendsRecyclerView = null;
    target.mBannerLayout = null;
    target.mBannerTitle = null;
    target.mBannerBody = null;
  }
}
