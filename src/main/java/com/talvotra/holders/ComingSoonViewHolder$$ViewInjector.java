/*
 * Binds the coming-soon description text view into a ComingSoonViewHolder and nulls it on reset.
 * The layout must contain txt_coming_soon_description, or the required lookup fails.
 */
package com.talvotra.holders;

import android.view.View;

import butterknife.ButterKnife;

import com.talvotra.R;
import com.talvotra.components.CarrotTextView;

public class ComingSoonViewHolder$$ViewInjector<T extends com.talvotra.holders.ComingSoonViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_coming_soon_description, "field 'mComingSoon'");
    target.mComingSoon = finder.castView(view, R.id.txt_coming_soon_description, "field 'mComingSoon'");
  }

  @Override public void reset(T target) {
    target.mComingSoon = null;
  }
}
