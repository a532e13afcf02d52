/*
 * Binds the invite fragment's four annotated view fields and wires seven clickable views to its
 * handlers; the fragment calls ButterKnife.inject on its inflated root, which locates and runs
 * this injector. Each sub-area and its matching button route to the same action, because the
 * button handlers in the fragment delegate to the section handlers. Each listener is debounced, so
 * a burst of rapid taps triggers the handler once. Fields are cleared again by reset, while the
 * listeners stay attached to their views.
 */
package com.talvotra.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvotra.R;
import com.talvotra.components.CarrotTextView;

public class InviteFriendByReferralCodeFragment$$ViewInjector<T extends InviteFriendByReferralCodeFragment> implements ButterKnife.Injector<T> {
  /**
   * Looks up each view by id in source and casts it to the field's declared type; findRequiredView
   * throws when an id is absent from the layout, and the quoted text names the field or method in
   * that error. The target parameter is final so the anonymous listeners below can call it later.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.invite_friend_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.invite_friend_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.img_favourite_account, "field 'mFavouriteAccountImg'");
    target.mFavouriteAccountImg = finder.castView(view, R.id.img_favourite_account, "field 'mFavouriteAccountImg'");
    view = finder.findRequiredView(source, R.id.txt_earn_points, "field 'mEarnPoints'");
    target.mEarnPoints = finder.castView(view, R.id.txt_earn_points, "field 'mEarnPoints'");
    view = finder.findRequiredView(source, R.id.referral_code, "field 'mReferralCode'");
    target.mReferralCode = finder.castView(view, R.id.referral_code, "field 'mReferralCode'");
    // From here on only listeners are attached, and nothing is stored on the target; each click
    // reaches the fragment method with no arguments, so the clicked view is dropped.
    view = finder.findRequiredView(source, R.id.invite_section, "method 'onClickInviteByEmail'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickInviteByEmail();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_invite_by_email, "method 'onClickInviteBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickInviteBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_view_invitations, "method 'onClickViewInvitations'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickViewInvitations();
        }
      });
    view = finder.findRequiredView(source, R.id.code_section, "method 'onClickInviteByUserCode'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickInviteByUserCode();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_user_code, "method 'onClickCodeBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickCodeBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.share_section, "method 'onClickShare'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickShare();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_share, "method 'onClickShareBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickShareBtn();
        }
      });
  }

  /**
   * Only the four view fields are cleared; the click listeners keep their reference to the target
   * for as long as the views survive.
   */
  @Override public void reset(T target) {
    target.mTitle = null;
    target.mFavouriteAccountImg = null;
    target.mEarnPoints = null;
    target.mReferralCode = null;
  }
}
