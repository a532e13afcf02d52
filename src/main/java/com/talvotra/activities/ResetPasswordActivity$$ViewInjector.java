/*
 * Binds the sent-email description and contact email text views into ResetPasswordActivity and
 * wires the login button to backToLogin. Each lookup is required and fails with a message naming
 * the field or method when the id is absent. reset nulls only the two fields, since the login
 * button has no field.
 */
package com.talvotra.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvotra.R;

public class ResetPasswordActivity$$ViewInjector<T extends com.talvotra.activities.ResetPasswordActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.txt_sent_email_description, "field 'mEmailDescription'");
    target.mEmailDescription = finder.castView(view, R.id.txt_sent_email_description, "field 'mEmailDescription'");
    view = (View) finder.findRequiredView(source, R.id.txt_contact_email, "field 'mContactEmailAddress'");
    target.mContactEmailAddress = finder.castView(view, R.id.txt_contact_email, "field 'mContactEmailAddress'");
    // The login button only needs a click listener, so it is never stored on the target.
    view = (View) finder.findRequiredView(source, R.id.btn_login, "method 'backToLogin'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.backToLogin();
        }
      });
  }

  @Override public void reset(T target) {
    target.mEmailDescription = null;
    target.mContactEmailAddress = null;
  }
}
