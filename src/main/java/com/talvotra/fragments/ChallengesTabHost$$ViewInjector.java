/*
 * Binds ChallengesTabHost.textBadgeCount to the optional R.id.cart_badge view, so the field stays
 * null when the layout lacks it, and clears the field again on reset.
 */
package com.talvotra.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.talvotra.R;

public class ChallengesTabHost$$ViewInjector<T extends com.talvotra.fragments.ChallengesTabHost> implements ButterKnife.Injector<T> {
  @Override 
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.cart_badge, null);
    target.textBadgeCount = finder.castView(view, R.id.cart_badge, "field 'textBadgeCount'");
  }

  @Override public void reset(T target) {
    target.textBadgeCount = null;
  }
}
