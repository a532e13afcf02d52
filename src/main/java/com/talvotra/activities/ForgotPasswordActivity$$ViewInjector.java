/*
 * Binds the forgot-password screen's four views into the activity's fields and wires the send
 * button to forgotPassword, while reset clears the same four fields.
 */
package com.talvotra.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.talvotra.R;

public class ForgotPasswordActivity$$ViewInjector<T extends com.talvotra.activities.ForgotPasswordActivity> implements ButterKnife.Injector<T> {
    @Override 
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails at bind time if the layout lacks this id, so every listed view
        // must exist in the layout.
        view = finder.findRequiredView(source, R.id.email_title, "field 'mEmailTitle'");
        target.mEmailTitle = finder.castView(view, R.id.email_title, "field 'mEmailTitle'");
        view = finder.findRequiredView(source, R.id.forgot_password_error_msg, "field 'mErrorMsg'");
        target.mErrorMsg = finder.castView(view, R.id.forgot_password_error_msg, "field 'mErrorMsg'");
        view = finder.findRequiredView(source, R.id.txt_email_forgot_password, "field 'mEmail'");
        target.mEmail = finder.castView(view, R.id.txt_email_forgot_password, "field 'mEmail'");
        // One lookup serves both the field and the click handler, which is why its description
        // names both.
        view = finder.findRequiredView(source, R.id.btn_forgot_password_send, "field 'mSendEmail' and method 'forgotPassword'");
        target.mSendEmail = finder.castView(view, R.id.btn_forgot_password_send, "field 'mSendEmail'");
        // The debouncing listener ignores rapid repeat taps, so one burst of clicks reaches
        // forgotPassword once.
        view.setOnClickListener(
            new butterknife.internal.DebouncingOnClickListener() {
                @Override public void doClick(
                    android.view.View p0
                ) {
                    target.forgotPassword();
                }
            });
    }

    /**
     * Nulls exactly the fields inject set, so the activity stops holding its views once unbound.
     */
    @Override public void reset(T target) {
        target.mEmailTitle = null;
        target.mErrorMsg = null;
        target.mEmail = null;
        target.mSendEmail = null;
    }
}
