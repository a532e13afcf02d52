/*
 * Binds views from the dialog's layout to CarrotPlusDialog fields and routes their clicks to its
 * methods, using ButterKnife's Finder to search inside the given source. inject looks up four
 * required views: the close button and three links. Each gets a debounced click listener, and only
 * the close button is also stored in a field. Ten more views are looked up as optional and cast
 * into fields. reset nulls every field that inject assigned.
 */
package com.talvotra.components;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvotra.R;

/**
 * T is bounded by CarrotPlusDialog so these casts and calls can reach its package-visible fields
 * and handler methods from the same package.
 */
public class CarrotPlusDialog$$ViewInjector<T extends CarrotPlusDialog> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener below attaches to the view found just
    // before it.
    View view;
    // A required lookup fails when the id is absent from source, and the quoted text names the
    // bound member in that failure message.
    view = finder.findRequiredView(source, R.id.btn_close, "method 'onClickClose'");
    target.mBtnClose = (ImageView) finder.castView(view, R.id.btn_close, "field 'mBtnClose'");
    // DebouncingOnClickListener drops repeat clicks that arrive before the first one has been
    // handled, so onClickClose runs once per burst of taps.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickClose();
        }
      });
    // Optional lookups pass no description and give null when the id is missing, so the field is
    // left null rather than failing.
    view = finder.findOptionalView(source, R.id.img_dialog, null);
    target.mImageDialog = (ImageView) finder.castView(view, R.id.img_dialog, "field 'mImageDialog'");
    view = finder.findOptionalView(source, R.id.txt_title, null);
    target.mTxtTitle = (CarrotTextView) finder.castView(view, R.id.txt_title, "field 'mTxtTitle'");
    view = finder.findOptionalView(source, R.id.txt_tagline, null);
    target.mTxtDescription = (CarrotTextView) finder.castView(view, R.id.txt_tagline, "field 'mTxtDescription'");
    view = finder.findOptionalView(source, R.id.btn_dismissive, null);
    target.mBtnDismissive = (CarrotButton) finder.castView(view, R.id.btn_dismissive, "field 'mBtnDismissive'");
    view = finder.findOptionalView(source, R.id.btn_affirmative, null);
    target.mBtnAffirmative = (CarrotButton) finder.castView(view, R.id.btn_affirmative, "field 'mBtnAffirmative'");
    view = finder.findOptionalView(source, R.id.btn_skip_layout, null);
    target.mBtnSkipLayout = (RelativeLayout) finder.castView(view, R.id.btn_skip_layout, "field 'mBtnSkipLayout'");
    view = finder.findOptionalView(source, R.id.btn_skip, null);
    target.mBtnSkip = (CarrotTextView) finder.castView(view, R.id.btn_skip, "field 'mBtnSkip'");
    view = finder.findOptionalView(source, R.id.txt_subtitle, null);
    target.mTxtSubtitle = (CarrotTextView) finder.castView(view, R.id.txt_subtitle, "field 'mTxtSubtitle'");
    view = finder.findOptionalView(source, R.id.footer_msg, null);
    target.mTxtFooter = (CarrotTextView) finder.castView(view, R.id.footer_msg, "field 'mTxtFooter'");
    view = finder.findOptionalView(source, R.id.rv_carrot_plus, null);
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.rv_carrot_plus, "field 'mRecyclerView'");

    // The three links are bound to methods only, with no field, which is why reset has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.privacy_policy_link, "method 'openPrivacyPolicy'");
    view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                        View p0
                ) {
                    target.openPrivacyPolicy();
                }
            }
    );
    view = finder.findRequiredView(source, R.id.terms_link, "method 'openTerms'");
    view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                        View p0
                ) {
                    target.openTerms();
                }
            }
    );
    view = finder.findRequiredView(source, R.id.restore_purchase_link, "method 'restorePurchase'");
    view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                        View p0
                ) {
                    target.restorePurchase();
                }
            }
    );
  }

  /**
   * Drops every view reference that inject stored, so the dialog keeps no views once its hierarchy
   * is gone.
   */
  @Override
  public void reset(T target) {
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
    target.mRecyclerView =null;
  }
}
