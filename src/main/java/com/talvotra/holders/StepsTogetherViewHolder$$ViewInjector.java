/*
 * Binds the views of a StepsTogetherViewHolder layout to the holder's fields, attaches debounced
 * click listeners that call the holder's tap handlers, and clears those fields again on reset.
 * inject looks up each id in source through the Finder. Only the title and subtitle are required.
 * Every other view is optional, and a click listener is attached only when that view was found.
 * The reject, accept, cancel, challenge-friends and invite-new-friends buttons get a listener but
 * no field. reset nulls the nine fields and does not touch the views or their listeners.
 */
package com.talvotra.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvotra.R;
import com.talvotra.components.CarrotTextView;

/**
 * Typed on T extends StepsTogetherViewHolder, so a subclass of the holder is bound by the same
 * lookups.
 */
public class StepsTogetherViewHolder$$ViewInjector<T extends StepsTogetherViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Required lookups pass a description naming the field, which is used for the error raised
    // when the layout lacks the view.
    view = finder.findRequiredView(source, R.id.txt_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.txt_title, "field 'mTitle'");
    // Optional lookups pass null as the description because a missing view is allowed here.
    view = finder.findOptionalView(source, R.id.txt_challenge_credits, null);
    target.mChallengeCredits = finder.castView(view, R.id.txt_challenge_credits, "field 'mChallengeCredits'");
    view = finder.findRequiredView(source, R.id.txt_subtitle, "field 'mSubtitle'");
    target.mSubtitle = finder.castView(view, R.id.txt_subtitle, "field 'mSubtitle'");
    view = finder.findOptionalView(source, R.id.btn_resend_invite, null);
    target.mResendBtn = finder.castView(view, R.id.btn_resend_invite, "field 'mResendBtn'");
    // The resend button is stored in a field and also wired for clicks, so the same found view
    // serves both.
    if (view != null) {
      // DebouncingOnClickListener drops quick repeated taps, so one burst of taps starts at most
      // one resend.
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(
            View p0
          ) {
            target.onClickResendInvite();
          }
        });
    }
    view = finder.findOptionalView(source, R.id.resend_icon, null);
    target.mResendIcon = finder.castView(view, R.id.resend_icon, "field 'mResendIcon'");
    view = finder.findOptionalView(source, R.id.steps_sponsor_image, null);
    target.mImgStepSponsor = finder.castView(view, R.id.steps_sponsor_image, "field 'mImgStepSponsor'");
    view = finder.findOptionalView(source, R.id.sponsor_container, null);
    target.mSponsorContainer = finder.castView(view, R.id.sponsor_container, "field 'mSponsorContainer'");
    view = finder.findOptionalView(source, R.id.txt_old_points_value, null);
    target.mOldPoints = finder.castView(view, R.id.txt_old_points_value, "field 'mOldPoints'");
    view = finder.findOptionalView(source, R.id.img_plus, null);
    target.mPlusIcon = finder.castView(view, R.id.img_plus, "field 'mPlusIcon'");
    // The reject button has no field in the holder; only its click is wired.
    view = finder.findOptionalView(source, R.id.btn_reject_invite, null);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(
            View p0
          ) {
            target.onClickRejectInvite();
          }
        });
    }
    view = finder.findOptionalView(source, R.id.btn_accept_invite, null);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(
            View p0
          ) {
            target.onClickAcceptInvite();
          }
        });
    }
    view = finder.findOptionalView(source, R.id.btn_cancel_invite, null);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(
            View p0
          ) {
            target.onClickCancelInvite();
          }
        });
    }
    view = finder.findOptionalView(source, R.id.btn_challenge_friends, null);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(
            View p0
          ) {
            target.onClickChallengeFriends();
          }
        });
    }
    view = finder.findOptionalView(source, R.id.btn_invite_new_friends, null);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(
            View p0
          ) {
            target.onClickInviteToCarrot();
          }
        });
    }
  }

  /**
   * Only the nine stored fields are cleared; the listeners set in inject still hold target and
   * stay on their views.
   */
  @Override public void reset(T target) {
    target.mTitle = null;
    target.mChallengeCredits = null;
    target.mSubtitle = null;
    target.mResendBtn = null;
    target.mResendIcon = null;
    target.mImgStepSponsor = null;
    target.mSponsorContainer = null;
    target.mOldPoints = null;
    target.mPlusIcon = null;
  }
}
