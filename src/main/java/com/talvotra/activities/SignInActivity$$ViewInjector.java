/*
 * Wires the sign-in screen's four controls to methods on the target activity: each view is fetched
 * by id as a required view and given a DebouncingOnClickListener whose doClick calls signIn,
 * register, termsAndConditions or forgotPassword. The local view variable is reused for each
 * lookup, and reset has nothing to clear because no view is kept in a field.
 */
package com.talvotra.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvotra.R;

public class SignInActivity$$ViewInjector<T extends SignInActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is not in the layout; the quoted text only names the
    // binding in that error.
    view = finder.findRequiredView(source, R.id.btn_sign_in, "method 'signIn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.signIn();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_register, "method 'register'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.register();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_terms_conditions, "method 'termsAndConditions'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.termsAndConditions();
        }
      });
    view = finder.findRequiredView(source, R.id.link_forgot_password, "method 'forgotPassword'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.forgotPassword();
        }
      });
  }

  @Override public void reset(T target) {
  }
}
