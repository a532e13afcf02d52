/*
 * Binds StepFriendInviteViewHolder's view fields to views found by id in the source. It also
 * attaches debounced click listeners to the two buttons, and these forward to the holder's invite
 * and pending-invites methods. inject must run before the holder's fields are used, and reset
 * nulls the five fields that inject set.
 */
package com.talvotra.holders;

import android.view.View;

import butterknife.ButterKnife;

import com.talvotra.R;

public class StepFriendInviteViewHolder$$ViewInjector<T extends StepFriendInviteViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: findRequiredView fails when the id is absent, and the quoted text
    // names the field or method in that failure message.
    view = finder.findRequiredView(source, R.id.no_friends_content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.no_friends_content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.txt_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.txt_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.txt_description, "field 'mDescription'");
    target.mDescription = finder.castView(view, R.id.txt_description, "field 'mDescription'");
    view = finder.findRequiredView(source, R.id.no_friends_icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.no_friends_icon, "field 'mIcon'");
    // One lookup of the invite button serves two bindings: it is cast into mInviteFriends and also
    // given the click listener.
    view = finder.findRequiredView(source, R.id.btn_invite_friends, "method 'onClickInviteFriendsToStep'");
    target.mInviteFriends = finder.castView(view, R.id.btn_invite_friends, "field 'mInviteFriends'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickInviteFriendsToStep();
        }
      });
    // The pending-invites button is looked up only to attach a listener; no field keeps it, so
    // reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_pending_invites, "method 'onClickSeePendingInvites'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickSeePendingInvites();
        }
      });
  }

  @Override public void reset(T target) {
    target.mContent = null;
    target.mTitle = null;
    target.mDescription = null;
    target.mIcon = null;
    target.mInviteFriends = null;
  }
}
