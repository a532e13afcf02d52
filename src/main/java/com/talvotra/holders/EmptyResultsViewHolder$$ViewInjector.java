/*
 * Binds the no-results text view into an EmptyResultsViewHolder and nulls it on reset. The row
 * layout must contain txt_no_results, or the required lookup fails.
 */
package com.talvotra.holders;

import android.view.View;

import butterknife.ButterKnife;

import com.talvotra.R;
import com.talvotra.components.CarrotTextView;

public class EmptyResultsViewHolder$$ViewInjector<T extends com.talvotra.holders.EmptyResultsViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_no_results, "field 'mDescription'");
    target.mDescription = finder.castView(view, R.id.txt_no_results, "field 'mDescription'");
  }

  @Override public void reset(T target) {
    target.mDescription = null;
  }
}
