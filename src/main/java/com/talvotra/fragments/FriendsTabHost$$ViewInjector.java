/*
 * Binds the optional cart_badge view from a ButterKnife source onto the fragment's textBadgeCount
 * field, and clears that field on reset.
 */
package com.talvotra.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.talvotra.R;
import com.talvotra.components.CarrotTextView;

public class FriendsTabHost$$ViewInjector<T extends FriendsTabHost> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findOptionalView yields null instead of failing when the source has no cart_badge view, so
    // textBadgeCount may end up null.
    view = (View) finder.findOptionalView(source, R.id.cart_badge, null);
    target.textBadgeCount = (CarrotTextView) finder.castView(view, R.id.cart_badge, "field 'textBadgeCount'");
  }

  @Override public void reset(T target) {
    target.textBadgeCount = null;
  }
}
