/*
 * Binds the six views AuthenticationFragment uses, its email and password titles, input fields and
 * error labels, into its fields, and clears them again on reset. Each one is fetched by resource
 * id as a required view and cast to the field's type. The description names the field, for the
 * error raised when the view is absent or mistyped. inject must run before any validation or
 * error-message method reads these fields.
 */
package com.talvotra.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.talvotra.R;

public class AuthenticationFragment$$ViewInjector<T extends com.talvotra.fragments.AuthenticationFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.email_title, "field 'mEmailTitle'");
    target.mEmailTitle = finder.castView(view, R.id.email_title, "field 'mEmailTitle'");
    view = finder.findRequiredView(source, R.id.password_title, "field 'mPasswordTitle'");
    target.mPasswordTitle = finder.castView(view, R.id.password_title, "field 'mPasswordTitle'");
    view = finder.findRequiredView(source, R.id.txt_email, "field 'mEmail'");
    target.mEmail = finder.castView(view, R.id.txt_email, "field 'mEmail'");
    view = finder.findRequiredView(source, R.id.txt_password, "field 'mPassword'");
    target.mPassword = finder.castView(view, R.id.txt_password, "field 'mPassword'");
    // The login_error_msg id fills mEmailErrorMsg, so here the id and field names differ.
    view = finder.findRequiredView(source, R.id.login_error_msg, "field 'mEmailErrorMsg'");
    target.mEmailErrorMsg = finder.castView(view, R.id.login_error_msg, "field 'mEmailErrorMsg'");
    view = finder.findRequiredView(source, R.id.password_error_msg, "field 'mPasswordErrorMsg'");
    target.mPasswordErrorMsg = finder.castView(view, R.id.password_error_msg, "field 'mPasswordErrorMsg'");
  }

  @Override public void reset(T target) {
    target.mEmailTitle = null;
    target.mPasswordTitle = null;
    target.mEmail = null;
    target.mPassword = null;
    target.mEmailErrorMsg = null;
    target.mPasswordErrorMsg = null;
  }
}
