/*
 * Sends the invite-sent screen's two button clicks to onClickInvite and onClickShowFriends through
 * debounced listeners. Both ids are required, so inject throws if the layout lacks either one.
 */
package com.talvotra.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvotra.R;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class InviteSentActivity$$ViewInjector<T extends com.talvotra.activities.InviteSentActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_invite_friends, "method 'onClickInvite'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickInvite();
        }
      });
    view = finder.findRequiredView(source, R.id.friends_link, "method 'onClickShowFriends'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickShowFriends();
        }
      });
  }

  /**
   * No fields are injected, so there is nothing to clear.
   */
  @Override public void reset(T target) {
  }
}
