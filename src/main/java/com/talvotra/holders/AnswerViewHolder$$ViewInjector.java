/*
 * Binds AnswerViewHolder's single required answer text view from its item view, failing with the
 * quoted description if the id is missing. reset clears it.
 */
package com.talvotra.holders;

import android.view.View;

import butterknife.ButterKnife;

import com.talvotra.R;

public class AnswerViewHolder$$ViewInjector<T extends AnswerViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.answer_item, "field 'mAnswerItem'");
    target.mAnswerItem = finder.castView(view, R.id.answer_item, "field 'mAnswerItem'");
  }

  @Override public void reset(T target) {
    target.mAnswerItem = null;
  }
}
