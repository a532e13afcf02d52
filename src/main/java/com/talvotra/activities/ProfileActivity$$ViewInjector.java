/*
 * Binds the profile screen's views into ProfileActivity fields and wires two click handlers.
 * inject looks up each view by id in source, casts it to the field's type and stores it on the
 * target. Each description string names the field or method that Finder reports if the lookup
 * fails. The edit-profile button is both stored and given a listener that calls updateUser. The
 * change-email button only gets a listener that calls updateEmail, so it has no field and reset
 * never clears it.
 */
package com.talvotra.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvotra.R;

public class ProfileActivity$$ViewInjector<T extends com.talvotra.activities.ProfileActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.txt_name, "field 'mFirstName'");
    target.mFirstName = finder.castView(view, R.id.txt_name, "field 'mFirstName'");
    view = (View) finder.findRequiredView(source, R.id.txt_last_name, "field 'mLastName'");
    target.mLastName = finder.castView(view, R.id.txt_last_name, "field 'mLastName'");
    view = (View) finder.findRequiredView(source, R.id.txt_username, "field 'mUserName'");
    target.mUserName = finder.castView(view, R.id.txt_username, "field 'mUserName'");
    view = (View) finder.findRequiredView(source, R.id.txt_email, "field 'mEmail'");
    target.mEmail = finder.castView(view, R.id.txt_email, "field 'mEmail'");
    view = (View) finder.findRequiredView(source, R.id.btn_edit_profile, "field 'mEditProfile' and method 'updateUser'");
    target.mEditProfile = finder.castView(view, R.id.btn_edit_profile, "field 'mEditProfile'");
    // The debouncing listener drops rapid repeat taps, so one quick double tap starts a single
    // updateUser call.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.updateUser();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.txt_error, "field 'mErrorMsg'");
    target.mErrorMsg = finder.castView(view, R.id.txt_error, "field 'mErrorMsg'");
    view = (View) finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
    target.mErrorLayout = finder.castView(view, R.id.error_layout, "field 'mErrorLayout'");
    view = (View) finder.findRequiredView(source, R.id.btn_change_email, "method 'updateEmail'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.updateEmail();
        }
      });
  }

  /**
   * Only the fields assigned in inject are nulled; the click listeners stay attached to their
   * views.
   */
  @Override public void reset(T target) {
    target.mFirstName = null;
    target.mLastName = null;
    target.mUserName = null;
    target.mEmail = null;
    target.mEditProfile = null;
    target.mErrorMsg = null;
    target.mErrorLayout = null;
  }
}
