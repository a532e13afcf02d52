/*
 * Binds the views of an AcceptedFriendsFragment layout to its fields and wires four clickable
 * views to its click methods through ButterKnife. inject must run before the fields or click
 * methods are used, and reset clears the fields afterwards.
 */
package com.talvotra.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvotra.R;
import com.talvotra.components.CarrotTextView;

public class AcceptedFriendsFragment$$ViewInjector<T extends AcceptedFriendsFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Required lookups throw when the id is absent in the source, and the message names the field
    // or method given here.
    view = finder.findRequiredView(source, R.id.rv_friends, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_friends, "field 'mRecyclerView'");
    // The optional lookup returns null instead of throwing, and the cast passes null through, so
    // the optional fields can stay null.
    view = finder.findOptionalView(source, R.id.txt_title, null);
    target.mTitle = finder.castView(view, R.id.txt_title, "field 'mTitle'");
    view = finder.findOptionalView(source, R.id.txt_subtitle, null);
    target.mSubtitle = finder.castView(view, R.id.txt_subtitle, "field 'mSubtitle'");
    view = finder.findOptionalView(source, R.id.txt_new_friend_points, null);
    target.mNewFriendPoints = finder.castView(view, R.id.txt_new_friend_points, "field 'mNewFriendPoints'");
    view = finder.findOptionalView(source, R.id.provider_card, null);
    target.mProviderCard = finder.castView(view, R.id.provider_card, "field 'mProviderCard'");
    view = finder.findRequiredView(source, R.id.btn_connect_friends, "method 'onClickInvite'");
    // DebouncingOnClickListener drops clicks that come in quick succession, so a double tap calls
    // the fragment method once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickInvite();
        }
      });
    view = finder.findRequiredView(source, R.id.connect_friend_layout, "method 'onClickConnectFriend'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickConnectFriend();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_invite_friend_carrot, "method 'onClickShare'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickShare();
        }
      });
    view = finder.findRequiredView(source, R.id.invite_friend_layout, "method 'onClickInviteToCarrot'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickInviteToCarrot();
        }
      });
  }

  /**
   * Only the view fields are cleared, and the click listeners stay on the views.
   */
  @Override public void reset(T target) {
    target.mRecyclerView = null;
    target.mTitle = null;
    target.mSubtitle = null;
    target.mNewFriendPoints = null;
    target.mProviderCard = null;
  }
}
