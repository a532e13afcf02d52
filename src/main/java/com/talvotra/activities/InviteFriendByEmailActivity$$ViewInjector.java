/*
 * Binds the email-invite screen's views to fields of the target activity and sends four button
 * clicks to its methods. inject must run after the layout is set, because every lookup is required
 * and Butter Knife throws when an id is missing. The local view is reassigned before each
 * listener, so each listener goes on the view found just before it. reset clears only the four
 * stored fields.
 */
package com.talvotra.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvotra.R;
import com.talvotra.components.CarrotButton;
import com.talvotra.components.CarrotTextView;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class InviteFriendByEmailActivity$$ViewInjector<T extends com.talvotra.activities.InviteFriendByEmailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.to, "field 'mEmailAddress'");
    target.mEmailAddress = finder.castView(view, R.id.to, "field 'mEmailAddress'");
    // The send button is both stored in mSendInvite and wired to sendInvite, so the same view is
    // used twice before view is reassigned.
    view = finder.findRequiredView(source, R.id.btn_send_invite, "field 'mSendInvite' and method 'sendInvite'");
    target.mSendInvite = finder.castView(view, R.id.btn_send_invite, "field 'mSendInvite'");
    // DebouncingOnClickListener ignores repeat taps until it re-enables itself on the main thread,
    // so a quick double tap calls sendInvite once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.sendInvite();
        }
      });
    view = finder.findRequiredView(source, R.id.footer_description, "field 'mFooterDescription'");
    target.mFooterDescription = finder.castView(view, R.id.footer_description, "field 'mFooterDescription'");
    view = finder.findRequiredView(source, R.id.rv_referral_code, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_referral_code, "field 'mRecyclerView'");
    // The next three views are only wired to methods and are not kept in fields.
    view = finder.findRequiredView(source, R.id.txt_add_email_address, "method 'addEmailAddress'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.addEmailAddress();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_add_friend, "method 'onClickAddFriend'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickAddFriend();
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
  }

  /**
   * Only the stored view fields are nulled; the click listeners stay on the views.
   */
  @Override public void reset(T target) {
    target.mEmailAddress = null;
    target.mSendInvite = null;
    target.mFooterDescription = null;
    target.mRecyclerView = null;
  }
}
