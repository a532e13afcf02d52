/*
 * Binds the create-account screen's views and click handlers to a CreateAccountActivity instance,
 * and later releases them. inject looks up each view by id in source and casts it into the
 * matching field of the target. It also attaches click listeners to four of the views, each
 * calling back into the target. reset nulls the same fields. inject must run after the layout is
 * set, because every lookup is required.
 */
package com.talvotra.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvotra.R;

public class CreateAccountActivity$$ViewInjector<T extends com.talvotra.activities.CreateAccountActivity> implements ButterKnife.Injector<T> {
  /**
   * Each findRequiredView call fails with an exception when its id is absent, naming the field or
   * method from its description string. A layout missing any of these ids therefore stops
   * injection at that view.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.first_name_title, "field 'mFirstNameTitle'");
    target.mFirstNameTitle = finder.castView(view, R.id.first_name_title, "field 'mFirstNameTitle'");
    view = finder.findRequiredView(source, R.id.txt_first_name, "field 'mFirstName'");
    target.mFirstName = finder.castView(view, R.id.txt_first_name, "field 'mFirstName'");
    view = finder.findRequiredView(source, R.id.first_name_error_msg, "field 'mFirstNameErrorMsg'");
    target.mFirstNameErrorMsg = finder.castView(view, R.id.first_name_error_msg, "field 'mFirstNameErrorMsg'");
    view = finder.findRequiredView(source, R.id.txt_terms_and_conditions_link, "field 'mTermsConditions' and method 'openWebView'");
    target.mTermsConditions = finder.castView(view, R.id.txt_terms_and_conditions_link, "field 'mTermsConditions'");
    // DebouncingOnClickListener drops a click that arrives before the main thread has processed
    // the previous one, so a fast double tap opens the web view once. The clicked view is passed
    // through as p0.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.openWebView(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.chb_accept_terms_conditions, "field 'mTermsConditionsChb'");
    target.mTermsConditionsChb = finder.castView(view, R.id.chb_accept_terms_conditions, "field 'mTermsConditionsChb'");
    view = finder.findRequiredView(source, R.id.chb_accept_email_terms, "field 'mEmailTermsChb'");
    target.mEmailTermsChb = finder.castView(view, R.id.chb_accept_email_terms, "field 'mEmailTermsChb'");
    view = finder.findRequiredView(source, R.id.txt_terms_and_conditions_error_msg, "field 'mTermsAndConditionsErrorMsg'");
    target.mTermsAndConditionsErrorMsg = finder.castView(view, R.id.txt_terms_and_conditions_error_msg, "field 'mTermsAndConditionsErrorMsg'");
    view = finder.findRequiredView(source, R.id.btn_create_account, "field 'mBtnCreateAccount' and method 'createAccount'");
    target.mBtnCreateAccount = finder.castView(view, R.id.btn_create_account, "field 'mBtnCreateAccount'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // createAccount takes no argument, so the clicked view is discarded here.
          target.createAccount();
        }
      });
    view = finder.findRequiredView(source, R.id.txt_create_account_error_msg, "field 'mCreateAccountErrorMsg'");
    target.mCreateAccountErrorMsg = finder.castView(view, R.id.txt_create_account_error_msg, "field 'mCreateAccountErrorMsg'");
    // The two terms labels get click handlers only, with no field, so reset has nothing to clear
    // for them.
    view = finder.findRequiredView(source, R.id.txt_terms_and_conditions, "method 'onClickAgreeWithTermsConditions'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickAgreeWithTermsConditions();
        }
      });
    view = finder.findRequiredView(source, R.id.txt_email_terms, "method 'onClickAgreeWithEmailUpdates'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickAgreeWithEmailUpdates();
        }
      });
  }

  /**
   * Clears only the view fields; the listeners set by inject stay attached to their views.
   */
  @Override public void reset(T target) {
    target.mFirstNameTitle = null;
    target.mFirstName = null;
    target.mFirstNameErrorMsg = null;
    target.mTermsConditions = null;
    target.mTermsConditionsChb = null;
    target.mEmailTermsChb = null;
    target.mTermsAndConditionsErrorMsg = null;
    target.mBtnCreateAccount = null;
    target.mCreateAccountErrorMsg = null;
  }
}
