/*
 * Binds SplashScreenActivity's four view fields from the source, each as a required view cast to
 * the field's type, and gives the two buttons DebouncingOnClickListeners that call startEarning
 * and SignIn. reset sets every bound field back to null so the activity no longer holds the views.
 */
package com.talvotra.activities;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvotra.R;
import com.talvotra.components.CarrotButton;
import com.talvotra.components.CarrotTextView;

public class SplashScreenActivity$$ViewInjector<T extends SplashScreenActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.app_version, "field 'mAppVersion'");
    target.mAppVersion = finder.castView(view, R.id.app_version, "field 'mAppVersion'");
    view = finder.findRequiredView(source, R.id.btn_start_earning, "field 'mBtnNext'");
    // The listener goes on the same view just stored in mBtnNext, so the field and the handler
    // refer to one button.
    target.mBtnNext = finder.castView(view, R.id.btn_start_earning, "field 'mBtnNext'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.startEarning();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_sign_in, "field 'mBtnSignIn'");
    target.mBtnSignIn = finder.castView(view, R.id.btn_sign_in, "field 'mBtnSignIn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.SignIn();
        }
      });
    // The pager is bound last and gets no listener here; its page listener is added by the
    // activity itself.
    view = finder.findRequiredView(source, R.id.company_pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.company_pager, "field 'mPager'");
  }

  @Override public void reset(T target) {
    target.mAppVersion = null;
    target.mBtnNext = null;
    target.mBtnSignIn = null;
    target.mPager = null;
  }
}
