/*
 * Binds the invite-friends button into an EmptyInviteFriendsResultsViewHolder and nulls it on
 * reset. The row layout must contain btn_invite_friends, or the required lookup fails.
 */
package com.talvotra.holders;

import android.view.View;

import butterknife.ButterKnife;

import com.talvotra.R;
import com.talvotra.components.CarrotButton;

public class EmptyInviteFriendsResultsViewHolder$$ViewInjector<T extends com.talvotra.holders.EmptyInviteFriendsResultsViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_invite_friends, "field 'mInviteFriends'");
    target.mInviteFriends = finder.castView(view, R.id.btn_invite_friends, "field 'mInviteFriends'");
  }

  @Override public void reset(T target) {
    target.mInviteFriends = null;
  }
}
