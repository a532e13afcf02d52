/*
 * Looks up radio_layout in the source view and stores it in the holder's mRadioLayout, failing
 * with the quoted field name if it is absent or of the wrong type; reset clears the field again.
 */
package com.talvotra.holders;

import android.view.View;

import butterknife.ButterKnife;

import com.talvotra.R;

public class RadioViewHolder$$ViewInjector<T extends com.talvotra.holders.RadioViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.radio_layout, "field 'mRadioLayout'");
    target.mRadioLayout = finder.castView(view, R.id.radio_layout, "field 'mRadioLayout'");
  }

  @Override public void reset(T target) {
    target.mRadioLayout = null;
  }
}
