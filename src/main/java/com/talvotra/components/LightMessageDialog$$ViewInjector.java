/*
 * Wires the light message dialog's views into its fields and click handlers. inject looks up seven
 * required views by id and casts each into the matching target field. The close, dismissive,
 * affirmative and skip views also get debounced click listeners that call the dialog's handler
 * methods. reset clears those seven fields so the target no longer holds the views.
 */
package com.talvotra.components;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvotra.R;

public class LightMessageDialog$$ViewInjector<T extends com.talvotra.components.LightMessageDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails when the id is missing from the inflated layout; the quoted text
    // names the field and method that needed it, for the error message.
    view = finder.findRequiredView(source, R.id.btn_close, "field 'mBtnClose' and method 'onClickClose'");
    // The cast reuses the view found above, so one view serves as both the field and the click
    // source.
    target.mBtnClose = (ImageView) finder.castView(view, R.id.btn_close, "field 'mBtnClose'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickClose();
        }
      });
    view = finder.findRequiredView(source, R.id.img_dialog, "field 'mImageDialog'");
    target.mImageDialog = (ImageView) finder.castView(view, R.id.img_dialog, "field 'mImageDialog'");
    view = finder.findRequiredView(source, R.id.txt_title, "field 'mTxtTitle'");
    target.mTxtTitle = (CarrotTextView) finder.castView(view, R.id.txt_title, "field 'mTxtTitle'");
    // The txt_tagline view is the one stored as mTxtDescription, so the dialog's description text
    // lands in that view.
    view = finder.findRequiredView(source, R.id.txt_tagline, "field 'mTxtDescription'");
    target.mTxtDescription = (CarrotTextView) finder.castView(view, R.id.txt_tagline, "field 'mTxtDescription'");
    view = finder.findRequiredView(source, R.id.btn_dismissive, "field 'mBtnDismissive' and method 'onClickBtnDismissive'");
    target.mBtnDismissive = (CarrotTextView) finder.castView(view, R.id.btn_dismissive, "field 'mBtnDismissive'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickBtnDismissive();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_affirmative, "field 'mBtnAffirmative' and method 'onClickBtnAffirmative'");
    target.mBtnAffirmative = (CarrotTextView) finder.castView(view, R.id.btn_affirmative, "field 'mBtnAffirmative'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickBtnAffirmative();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_skip_layout, "field 'mBtnSkipLayout' and method 'onClickSkip'");
    target.mBtnSkipLayout = (RelativeLayout) finder.castView(view, R.id.btn_skip_layout, "field 'mBtnSkipLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickSkip();
        }
      });
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to the views and still hold the
   * target.
   */
  @Override public void reset(T target) {
    target.mBtnClose = null;
    target.mImageDialog = null;
    target.mTxtTitle = null;
    target.mTxtDescription = null;
    target.mBtnDismissive = null;
    target.mBtnAffirmative = null;
    target.mBtnSkipLayout = null;
  }
}
