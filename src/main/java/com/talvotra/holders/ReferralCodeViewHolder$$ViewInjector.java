/*
 * Finds the referral code text view and the status image in the item view and assigns them to
 * mReferralCode and mImgStatus; a missing or mistyped view fails with the quoted field name. reset
 * nulls both fields so the holder no longer references the views.
 */
package com.talvotra.holders;

import android.view.View;

import butterknife.ButterKnife;

import com.talvotra.R;

public class ReferralCodeViewHolder$$ViewInjector<T extends com.talvotra.holders.ReferralCodeViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.referral_code_title, "field 'mReferralCode'");
    target.mReferralCode = finder.castView(view, R.id.referral_code_title, "field 'mReferralCode'");
    view = finder.findRequiredView(source, R.id.img_referral_code_status, "field 'mImgStatus'");
    target.mImgStatus = finder.castView(view, R.id.img_referral_code_status, "field 'mImgStatus'");
  }

  @Override public void reset(T target) {
    target.mReferralCode = null;
    target.mImgStatus = null;
  }
}
