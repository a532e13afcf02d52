/*
 * Binds the loyalty card image, its name label and the select button from the item view into the
 * holder's mCardImage, mCardDescription and mLoyaltyCardButton, in that order; any absent or
 * mistyped view stops injection with an error naming the quoted field.
 */
package com.talvotra.holders;

import android.view.View;

import butterknife.ButterKnife;

import com.talvotra.R;

public class RewardsProgramViewHolder$$ViewInjector<T extends com.talvotra.holders.RewardsProgramViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_loyalty_card, "field 'mCardImage'");
    target.mCardImage = finder.castView(view, R.id.img_loyalty_card, "field 'mCardImage'");
    view = finder.findRequiredView(source, R.id.img_loyalty_card_name, "field 'mCardDescription'");
    target.mCardDescription = finder.castView(view, R.id.img_loyalty_card_name, "field 'mCardDescription'");
    view = finder.findRequiredView(source, R.id.btn_select_loyalty_card, "field 'mLoyaltyCardButton'");
    target.mLoyaltyCardButton = finder.castView(view, R.id.btn_select_loyalty_card, "field 'mLoyaltyCardButton'");
  }

  /**
   * Only the three field references are cleared; the views themselves are left untouched.
   */
  @Override public void reset(T target) {
    target.mCardImage = null;
    target.mCardDescription = null;
    target.mLoyaltyCardButton = null;
  }
}
