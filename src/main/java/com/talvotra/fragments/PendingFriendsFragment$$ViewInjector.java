/*
 * Binds PendingFriendsFragment's views: the friend list goes into mRecyclerView, the invite button
 * into mInviteBtn with its click calling onClickInvite, and the header row into mHeaders. The info
 * view only gets a click handler that calls onClickInfo and is not stored. All clicks go through
 * debouncing listeners, and reset nulls the three stored view fields.
 */
package com.talvotra.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TableRow;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvotra.R;
import com.talvotra.components.CarrotButton;

public class PendingFriendsFragment$$ViewInjector<T extends com.talvotra.fragments.PendingFriendsFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_friends, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_friends, "field 'mRecyclerView'");
    // A single lookup serves both the field and the click binding, so the listener is set on the
    // same view that is assigned to mInviteBtn.
    view = finder.findRequiredView(source, R.id.btn_invite_friends, "field 'mInviteBtn' and method 'onClickInvite'");
    target.mInviteBtn = finder.castView(view, R.id.btn_invite_friends, "field 'mInviteBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickInvite();
        }
      });
    view = finder.findRequiredView(source, R.id.headers, "field 'mHeaders'");
    target.mHeaders = finder.castView(view, R.id.headers, "field 'mHeaders'");
    finder.<android.view.View>findRequiredView(source, R.id.pending_connections_info, "method 'onClickInfo'").setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickInfo();
        }
      });
  }

  @Override public void reset(T target) {
    target.mRecyclerView = null;
    target.mInviteBtn = null;
    target.mHeaders = null;
  }
}
