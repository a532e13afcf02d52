/*
 * Binds the promo-code screen's six views into an EnterPromoCodeActivity and routes clicks on
 * three of them to its handlers. inject finds each view by id under source through the ButterKnife
 * Finder, casts it to the field's type and assigns it; reset sets the same six fields back to
 * null. Every lookup uses findRequiredView, so each id must exist in the inflated layout, and the
 * quoted field and method names are the text ButterKnife puts in the exception it throws when one
 * is missing.
 */
package com.talvotra.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvotra.R;
import com.talvotra.components.CarrotButton;
import com.talvotra.components.CarrotTextView;

public class EnterPromoCodeActivity$$ViewInjector<T extends EnterPromoCodeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_referral_code, "field 'mReferralCode'");
    target.mReferralCode = (EditText) finder.castView(view, R.id.txt_referral_code, "field 'mReferralCode'");
    view = finder.findRequiredView(source, R.id.referral_code_error_msg, "field 'mReferralCodeErrorMsg'");
    target.mReferralCodeErrorMsg = (TextView) finder.castView(view, R.id.referral_code_error_msg, "field 'mReferralCodeErrorMsg'");
    view = finder.findRequiredView(source, R.id.btn_skip, "field 'mSkipButton' and method 'onClickSkip'");
    target.mSkipButton = (RelativeLayout) finder.castView(view, R.id.btn_skip, "field 'mSkipButton'");
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the current one has
    // been dispatched, so a quick double tap calls onClickSkip once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickSkip();
        }
      });
    // The submit view is stored in mAddAnotherCode, but its clicks go to onClickSubmit.
    view = finder.findRequiredView(source, R.id.txt_submit, "field 'mAddAnotherCode' and method 'onClickSubmit'");
    target.mAddAnotherCode = (CarrotTextView) finder.castView(view, R.id.txt_submit, "field 'mAddAnotherCode'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickSubmit();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onClickNext'");
    target.mBtnNext = (CarrotButton) finder.castView(view, R.id.btn_next, "field 'mBtnNext'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickNext();
        }
      });
    view = finder.findRequiredView(source, R.id.rv_referral_code, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.rv_referral_code, "field 'mRecyclerView'");
  }

  /**
   * Only the fields are cleared; the click listeners set in inject stay attached to the views.
   */
  @Override public void reset(T target) {
    target.mReferralCode = null;
    target.mReferralCodeErrorMsg = null;
    target.mSkipButton = null;
    target.mAddAnotherCode = null;
    target.mBtnNext = null;
    target.mRecyclerView = null;
  }
}
