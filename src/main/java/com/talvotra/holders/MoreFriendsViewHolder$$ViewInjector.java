/*
 * Wires a click on the accepted-friends button to the holder's onClickShowAcceptedFriends. A
 * DebouncingOnClickListener drops rapid repeat taps. No fields are bound, so reset has nothing to
 * clear.
 */
package com.talvotra.holders;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvotra.R;

public class MoreFriendsViewHolder$$ViewInjector<T extends MoreFriendsViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_accepted_friends, "method 'onClickShowAcceptedFriends'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickShowAcceptedFriends();
        }
      });
  }

  @Override public void reset(T target) {
  }
}
