/*
 * Binds the dialog's layout views to CustomMessageDialog's fields and routes their clicks to its
 * handler methods. inject looks up each view by id in the given source and assigns it to the
 * matching field. For the four clickable ids it also attaches a listener that calls the target's
 * handler. reset nulls every field, so the target holds no views once unbound. Views fetched with
 * the optional lookup may be absent and leave their field null.
 */
package com.talvotra.components;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvotra.R;

public class CustomMessageDialog$$ViewInjector<T extends CustomMessageDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when an id is missing. Any layout the
    // dialog uses must therefore contain btn_close, img_dialog, txt_title, txt_tagline,
    // btn_dismissive and btn_affirmative.
    view = (View) finder.findRequiredView(source, R.id.btn_close, "field 'mBtnClose' and method 'onClickClose'");
    target.mBtnClose = finder.castView(view, R.id.btn_close, "field 'mBtnClose'");
    // DebouncingOnClickListener debounces clicks, so a rapid double tap normally reaches the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickClose();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.img_dialog, "field 'mImageDialog'");
    target.mImageDialog = finder.castView(view, R.id.img_dialog, "field 'mImageDialog'");
    view = (View) finder.findRequiredView(source, R.id.txt_title, "field 'mTxtTitle'");
    target.mTxtTitle = finder.castView(view, R.id.txt_title, "field 'mTxtTitle'");
    view = (View) finder.findRequiredView(source, R.id.txt_tagline, "field 'mTxtDescription'");
    target.mTxtDescription = finder.castView(view, R.id.txt_tagline, "field 'mTxtDescription'");
    view = (View) finder.findRequiredView(source, R.id.btn_dismissive, "field 'mBtnDismissive' and method 'onClickBtnDismissive'");
    target.mBtnDismissive = finder.castView(view, R.id.btn_dismissive, "field 'mBtnDismissive'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickBtnDismissive();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_affirmative, "field 'mBtnAffirmative' and method 'onClickBtnAffirmative'");
    target.mBtnAffirmative = finder.castView(view, R.id.btn_affirmative, "field 'mBtnAffirmative'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickBtnAffirmative();
      }
    });
    // Optional lookups return null when the id is absent, and castView passes that null on. The
    // skip listener is attached only when the view exists.
    view = finder.findOptionalView(source, R.id.btn_skip_layout, null);
    target.mBtnSkipLayout = finder.castView(view, R.id.btn_skip_layout, "field 'mBtnSkipLayout'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickSkip();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.btn_skip, null);
    target.mBtnSkip = finder.castView(view, R.id.btn_skip, "field 'mBtnSkip'");
    view = finder.findOptionalView(source, R.id.txt_subtitle, null);
    target.mTxtSubtitle = finder.castView(view, R.id.txt_subtitle, "field 'mTxtSubtitle'");
    view = finder.findOptionalView(source, R.id.footer_msg, null);
    target.mTxtFooter = finder.castView(view, R.id.footer_msg, "field 'mTxtFooter'");
  }

  /**
   * Nulls the same set of fields that inject assigns, the optional ones included.
   */
  @Override public void reset(T target) {
    target.mBtnClose = null;
    target.mImageDialog = null;
    target.mTxtTitle = null;
    target.mTxtDescription = null;
    target.mBtnDismissive = null;
    target.mBtnAffirmative = null;
    target.mBtnSkipLayout = null;
    target.mBtnSkip = null;
    target.mTxtSubtitle = null;
    target.mTxtFooter = null;
  }
}
