/*
 * Looks up MainActivity's coordinator layout and bottom bar by id and casts them into its
 * mCoordinatorLayout and mBottomBar fields; reset clears both fields, and no click handlers are
 * attached here.
 */
package com.talvotra.activities;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.talvotra.R;
import com.talvotra.components.CarrotBottomBar;

public class MainActivity$$ViewInjector<T extends MainActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both views are required, so a layout missing either id makes inject fail instead of leaving
    // a field null.
    view = finder.findRequiredView(source, R.id.coordinator_layout, "field 'mCoordinatorLayout'");
    target.mCoordinatorLayout = finder.castView(view, R.id.coordinator_layout, "field 'mCoordinatorLayout'");
    view = finder.findRequiredView(source, R.id.bottom_bar, "field 'mBottomBar'");
    target.mBottomBar = finder.castView(view, R.id.bottom_bar, "field 'mBottomBar'");
  }

  @Override public void reset(T target) {
    target.mCoordinatorLayout = null;
    target.mBottomBar = null;
  }
}
