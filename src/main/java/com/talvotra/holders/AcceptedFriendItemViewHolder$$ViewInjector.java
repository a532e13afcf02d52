/*
 * Wires the friend row holder's ten view fields from its item view and attaches three click
 * handlers. The edit icon opens the row's options, the hide icon closes them, and the
 * remove-connection text asks to reject the friend. reset sets all ten fields back to null.
 */
package com.talvotra.holders;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvotra.R;

public class AcceptedFriendItemViewHolder$$ViewInjector<T extends AcceptedFriendItemViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The reject button is the only optional view. A layout without it leaves mBtnReject null
    // instead of failing, so no error description is passed.
    view = finder.findOptionalView(source, R.id.btn_friend_reject, null);
    target.mBtnReject = finder.castView(view, R.id.btn_friend_reject, "field 'mBtnReject'");
    // Every other lookup is required and fails with the quoted field description when the id is
    // absent from the row layout.
    view = finder.findRequiredView(source, R.id.layout_container, "field 'mLayoutContainer'");
    target.mLayoutContainer = finder.castView(view, R.id.layout_container, "field 'mLayoutContainer'");
    view = finder.findRequiredView(source, R.id.btn_edit_friend, "field 'mEditFriend' and method 'onClickEditFriend'");
    target.mEditFriend = finder.castView(view, R.id.btn_edit_friend, "field 'mEditFriend'");
    // The debounced listener drops rapid repeated taps before they reach onClickEditFriend.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickEditFriend();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_hide_options, "field 'mHideOptions' and method 'onClickHideOptions'");
    target.mHideOptions = finder.castView(view, R.id.btn_hide_options, "field 'mHideOptions'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickHideOptions();
        }
      });
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.steps, "field 'mSteps'");
    target.mSteps = finder.castView(view, R.id.steps, "field 'mSteps'");
    view = finder.findRequiredView(source, R.id.progress, "field 'mProgress'");
    target.mProgress = finder.castView(view, R.id.progress, "field 'mProgress'");
    // Tapping the remove-connection text, not the reject icon, triggers onClickRejectFriend.
    // mBtnReject gets no listener here.
    view = finder.findRequiredView(source, R.id.remove_connection, "field 'mRemoveConnection' and method 'onClickRejectFriend'");
    target.mRemoveConnection = finder.castView(view, R.id.remove_connection, "field 'mRemoveConnection'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickRejectFriend();
        }
      });
    view = finder.findRequiredView(source, R.id.numerator, "field 'mNumerator'");
    target.mNumerator = finder.castView(view, R.id.numerator, "field 'mNumerator'");
    // The row id feeds mContainer, whose starting background the holder saves in its constructor.
    view = finder.findRequiredView(source, R.id.row, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.row, "field 'mContainer'");
  }

  @Override public void reset(T target) {
    target.mBtnReject = null;
    target.mLayoutContainer = null;
    target.mEditFriend = null;
    target.mHideOptions = null;
    target.mName = null;
    target.mSteps = null;
    target.mProgress = null;
    target.mRemoveConnection = null;
    target.mNumerator = null;
    target.mContainer = null;
  }
}
