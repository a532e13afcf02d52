/*
 * Binds the friends RecyclerView, the invite button and the header row of NotificationsActivity by
 * id and casts each to its field type; reset sets the same three fields to null. No click
 * listeners are bound here, because the activity receives list taps through its adapter's
 * listener.
 */
package com.talvotra.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TableRow;

import butterknife.ButterKnife;

import com.talvotra.R;
import com.talvotra.components.CarrotButton;

public class NotificationsActivity$$ViewInjector<T extends NotificationsActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_friends, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_friends, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.btn_invite_friends, "field 'mInviteBtn'");
    target.mInviteBtn = finder.castView(view, R.id.btn_invite_friends, "field 'mInviteBtn'");
    view = finder.findRequiredView(source, R.id.headers, "field 'mHeaders'");
    // The header view must be a TableRow to match mHeaders, otherwise castView fails.
    target.mHeaders = finder.castView(view, R.id.headers, "field 'mHeaders'");
  }

  @Override public void reset(T target) {
    target.mRecyclerView = null;
    target.mInviteBtn = null;
    target.mHeaders = null;
  }
}
