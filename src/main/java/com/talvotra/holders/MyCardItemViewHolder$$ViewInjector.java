/*
 * Binds the favorite button, card image, card number text and delete button into a
 * MyCardItemViewHolder. Each view is found by id through the finder, which fails with the quoted
 * field name if it is absent, then cast to the field's type. reset nulls the same four fields.
 */
package com.talvotra.holders;

import android.view.View;

import butterknife.ButterKnife;

import com.talvotra.R;

public class MyCardItemViewHolder$$ViewInjector<T extends MyCardItemViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_fav_loyalty_card, "field 'mFavoriteCard'");
    target.mFavoriteCard = finder.castView(view, R.id.btn_fav_loyalty_card, "field 'mFavoriteCard'");
    view = finder.findRequiredView(source, R.id.img_loyalty_card, "field 'mCardImg'");
    target.mCardImg = finder.castView(view, R.id.img_loyalty_card, "field 'mCardImg'");
    view = finder.findRequiredView(source, R.id.txt_loyalty_number, "field 'mCardNumber'");
    target.mCardNumber = finder.castView(view, R.id.txt_loyalty_number, "field 'mCardNumber'");
    view = finder.findRequiredView(source, R.id.btn_delete_loyalty_card, "field 'mDeleteCard'");
    target.mDeleteCard = finder.castView(view, R.id.btn_delete_loyalty_card, "field 'mDeleteCard'");
  }

  @Override public void reset(T target) {
    target.mFavoriteCard = null;
    target.mCardImg = null;
    target.mCardNumber = null;
    target.mDeleteCard = null;
  }
}
