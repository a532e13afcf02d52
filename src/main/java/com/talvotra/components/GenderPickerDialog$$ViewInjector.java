/*
 * Binds the gender picker's select button to its dialog: inject looks up the required button by id
 * and routes each debounced click to selectGender, while reset has nothing to clear because no
 * view is kept in a field.
 */
package com.talvotra.components;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvotra.R;

public class GenderPickerDialog$$ViewInjector<T extends com.talvotra.components.GenderPickerDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_select_gender, "method 'selectGender'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.selectGender();
        }
      });
  }

  @Override public void reset(T target) {
  }
}
