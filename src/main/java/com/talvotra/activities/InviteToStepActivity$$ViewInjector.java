/*
 * Binds the five views of the referral-code invite screen to fields of the target activity and
 * wires its invite and copy-code buttons. Every lookup is required, so the layout must contain
 * each id. The local view is reassigned before each listener, so the listener goes on the view
 * just found. reset nulls the five fields and leaves the listeners in place.
 */
package com.talvotra.activities;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvotra.R;
import com.talvotra.components.CarrotEditText;
import com.talvotra.components.CarrotTextView;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class InviteToStepActivity$$ViewInjector<T extends com.talvotra.activities.InviteToStepActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_bonus_code, "field 'mBonusCodeText'");
    target.mBonusCodeText = finder.castView(view, R.id.txt_bonus_code, "field 'mBonusCodeText'");
    view = finder.findRequiredView(source, R.id.bonus_code_error, "field 'mReferralCodeErrorMsg'");
    target.mReferralCodeErrorMsg = finder.castView(view, R.id.bonus_code_error, "field 'mReferralCodeErrorMsg'");
    view = finder.findRequiredView(source, R.id.referral_code, "field 'mReferralCode'");
    target.mReferralCode = finder.castView(view, R.id.referral_code, "field 'mReferralCode'");
    view = finder.findRequiredView(source, R.id.txt_error, "field 'mErrorMsg'");
    target.mErrorMsg = finder.castView(view, R.id.txt_error, "field 'mErrorMsg'");
    view = finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
    target.mErrorLayout = finder.castView(view, R.id.error_layout, "field 'mErrorLayout'");
    // The invite button is not kept in a field; it only triggers onClickInvite.
    view = finder.findRequiredView(source, R.id.btn_invite_friends, "method 'onClickInvite'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickInvite();
        }
      });
    // The share button copies the user's own code through onClickCopyUserCode and is not stored
    // either.
    view = finder.findRequiredView(source, R.id.btn_share_code, "method 'onClickCopyUserCode'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickCopyUserCode();
        }
      });
  }

  @Override public void reset(T target) {
    target.mBonusCodeText = null;
    target.mReferralCodeErrorMsg = null;
    target.mReferralCode = null;
    target.mErrorMsg = null;
    target.mErrorLayout = null;
  }
}
