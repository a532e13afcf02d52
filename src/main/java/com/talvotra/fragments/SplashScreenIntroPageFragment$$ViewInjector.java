/*
 * Binds the intro page's image view onto the fragment's mProviders field, failing if the id is
 * absent from the layout; reset clears the field so the fragment stops holding the view.
 */
package com.talvotra.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.talvotra.R;

public class SplashScreenIntroPageFragment$$ViewInjector<T extends com.talvotra.fragments.SplashScreenIntroPageFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.img_providers, "field 'mProviders'");
    target.mProviders = finder.castView(view, R.id.img_providers, "field 'mProviders'");
  }

  @Override public void reset(T target) {

    target.mProviders = null;
  }
}
