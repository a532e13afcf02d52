/*
 * Binds the views of the ManageDevicesFragment layout to the fragment's fields and attaches click
 * handlers to four views that call its methods. Each view is looked up by id inside source with
 * ButterKnife's Finder. inject is called from the fragment's onCreateView, so the layout must
 * already be inflated. reset clears the same seven view fields that inject filled.
 */
package com.talvotra.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvotra.R;
import com.talvotra.components.CarrotTextView;

public class ManageDevicesFragment$$ViewInjector<T extends ManageDevicesFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at once if the id is missing from the layout, and the quoted
    // description names the field in the error message.
    view = finder.findRequiredView(source, R.id.container, "field 'mContainer'");
    // castView casts to the declared field type, so a layout view of another type fails here
    // instead of at first use.
    target.mContainer = finder.castView(view, R.id.container, "field 'mContainer'");
    view = finder.findRequiredView(source, R.id.lbl_fitbit_active, "field 'mFitbitActiveLabel'");
    target.mFitbitActiveLabel = finder.castView(view, R.id.lbl_fitbit_active, "field 'mFitbitActiveLabel'");
    view = finder.findRequiredView(source, R.id.lbl_google_fit_active, "field 'mGoogleFitActiveLabel'");
    target.mGoogleFitActiveLabel = finder.castView(view, R.id.lbl_google_fit_active, "field 'mGoogleFitActiveLabel'");
    view = finder.findRequiredView(source, R.id.lbl_samsung_active, "field 'mSamsungActiveLabel'");
    target.mSamsungActiveLabel = finder.castView(view, R.id.lbl_samsung_active, "field 'mSamsungActiveLabel'");
    view = finder.findRequiredView(source, R.id.google_fit_status, "field 'mGoogleFitStatus'");
    target.mGoogleFitStatus = finder.castView(view, R.id.google_fit_status, "field 'mGoogleFitStatus'");
    view = finder.findRequiredView(source, R.id.fitbit_status, "field 'mFitbitStatus'");
    target.mFitbitStatus = finder.castView(view, R.id.fitbit_status, "field 'mFitbitStatus'");
    view = finder.findRequiredView(source, R.id.samsung_health_status, "field 'mSamsungStatus'");
    target.mSamsungStatus = finder.castView(view, R.id.samsung_health_status, "field 'mSamsungStatus'");
    view = finder.findRequiredView(source, R.id.btn_fitbit, "method 'onClickFitbit'");
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // fast double tap calls onClickFitbit only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickFitbit();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_samsung_health, "method 'onClickSamsung'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickSamsung();
      }
    });
    // The btn_google_fit view calls onClickGoogleFit, which the fragment turns into the "device"
    // source.
    view = finder.findRequiredView(source, R.id.btn_google_fit, "method 'onClickGoogleFit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickGoogleFit();
      }
    });
    // The FAQ link has no field; it is looked up only to receive clicks.
    view = finder.findRequiredView(source, R.id.txt_need_help_faq_link, "method 'onClickFAQLink'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickFAQLink();
      }
    });
  }

  /**
   * Only the seven view fields are nulled; the click listeners set in inject stay on the views.
   */
  @Override public void reset(T target) {
    target.mContainer = null;
    target.mFitbitActiveLabel = null;
    target.mGoogleFitActiveLabel = null;
    target.mSamsungActiveLabel = null;
    target.mGoogleFitStatus = null;
    target.mFitbitStatus = null;
    target.mSamsungStatus = null;
  }
}
