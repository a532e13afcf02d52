/*
 * Binds MyCardFragment's views from the inflated layout. inject looks up the required card list
 * and assigns it to mRecyclerView, and makes the add-card button call addNewCard through a
 * debouncing click listener. reset clears the held list reference.
 */
package com.talvotra.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvotra.R;

public class MyCardFragment$$ViewInjector<T extends com.talvotra.fragments.MyCardFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_my_cards, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_my_cards, "field 'mRecyclerView'");
    // The button is not stored in a field; only its click is bound.
    view = finder.findRequiredView(source, R.id.btn_add_new_card, "method 'addNewCard'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.addNewCard();
        }
      });
  }

  @Override public void reset(T target) {
    target.mRecyclerView = null;
  }
}
