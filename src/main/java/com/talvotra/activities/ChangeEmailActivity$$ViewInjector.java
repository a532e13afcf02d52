/*
 * Looks up six views of the change-email layout, assigns each to its activity field, and routes
 * clicks on the change button to changeEmail. reset sets all six fields back to null.
 */
package com.talvotra.activities;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvotra.R;
import com.talvotra.components.CarrotButton;
import com.talvotra.components.CarrotTextView;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class ChangeEmailActivity$$ViewInjector<T extends com.talvotra.activities.ChangeEmailActivity> implements butterknife.ButterKnife.Injector<T> {
  /**
   * Each findRequiredView fails with an error that names the quoted field if its id is missing
   * from the layout, so every one of the six views must be present.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.new_email_title, "field 'mEmailTitle'");
    target.mEmailTitle = finder.castView(view, R.id.new_email_title, "field 'mEmailTitle'");
    view = (View) finder.findRequiredView(source, R.id.current_email, "field 'mCurrentEmail'");
    target.mCurrentEmail = finder.castView(view, R.id.current_email, "field 'mCurrentEmail'");
    view = (View) finder.findRequiredView(source, R.id.email_error_msg, "field 'mErrorMsg'");
    target.mErrorMsg = finder.castView(view, R.id.email_error_msg, "field 'mErrorMsg'");
    view = (View) finder.findRequiredView(source, R.id.txt_new_email, "field 'mEmail'");
    target.mEmail = finder.castView(view, R.id.txt_new_email, "field 'mEmail'");
    view = (View) finder.findRequiredView(source, R.id.txt_confirm_email, "field 'mConfirmEmail'");
    target.mConfirmEmail = finder.castView(view, R.id.txt_confirm_email, "field 'mConfirmEmail'");
    // The description names both the field and the click method, since the same view supplies
    // mChangeEmail and triggers changeEmail.
    view = (View) finder.findRequiredView(source, R.id.btn_change_email, "field 'mChangeEmail' and method 'changeEmail'");
    target.mChangeEmail = finder.castView(view, R.id.btn_change_email, "field 'mChangeEmail'");
    // Butter Knife's debouncing listener drops further clicks until the main thread re-enables it,
    // so a fast double tap calls changeEmail only once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.changeEmail();
        }
      });
  }

  /**
   * Clears every injected field so the activity keeps no references to views it no longer
   * displays.
   */
  @Override public void reset(T target) {
    target.mEmailTitle = null;
    target.mCurrentEmail = null;
    target.mErrorMsg = null;
    target.mEmail = null;
    target.mConfirmEmail = null;
    target.mChangeEmail = null;
  }
}
