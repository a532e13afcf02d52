/*
 * Binds the tip fragment's four views from its inflated layout onto the fragment's fields and
 * sends taps on the tip button to onClickTipOfTheDay. reset clears the same four fields once the
 * view is no longer needed.
 */
package com.talvotra.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvotra.R;

public class TipViewFragment$$ViewInjector<T extends TipViewFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required. A missing id makes it fail with the quoted description, which names
    // the field and, for the button, its click method too.
    view = finder.findRequiredView(source, R.id.img_tip_logo, "field 'mImgTipLogo'");
    target.mImgTipLogo = finder.castView(view, R.id.img_tip_logo, "field 'mImgTipLogo'");
    view = finder.findRequiredView(source, R.id.txt_tip_title, "field 'mTipTitle'");
    target.mTipTitle = finder.castView(view, R.id.txt_tip_title, "field 'mTipTitle'");
    view = finder.findRequiredView(source, R.id.txt_tip_message, "field 'mTipMessage'");
    target.mTipMessage = finder.castView(view, R.id.txt_tip_message, "field 'mTipMessage'");
    view = finder.findRequiredView(source, R.id.btn_tip_day, "field 'mBtnTipDay' and method 'onClickTipOfTheDay'");
    target.mBtnTipDay = finder.castView(view, R.id.btn_tip_day, "field 'mBtnTipDay'");
    // The debouncing listener drops rapid repeated taps before calling the fragment.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickTipOfTheDay();
        }
      });
  }

  @Override public void reset(T target) {
    target.mImgTipLogo = null;
    target.mTipTitle = null;
    target.mTipMessage = null;
    target.mBtnTipDay = null;
  }
}
