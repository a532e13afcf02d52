/*
 * Wires the three view fields of a WebViewActivity. inject looks up each view by id in the source
 * and casts it to the field's widget type. reset sets the same fields back to null.
 */
package com.talvotra.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talvotra.R;

public class WebViewActivity$$ViewInjector<T extends WebViewActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup is required, so a missing id makes the finder fail, and the quoted field
   * description names the binding in the error. The cast then checks that the view matches the
   * declared field type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.progress_spinner, "field 'mProgressSpinner'");
    target.mProgressSpinner = (ProgressBar) finder.castView(view, R.id.progress_spinner, "field 'mProgressSpinner'");
    view = (View) finder.findRequiredView(source, R.id.main_web_view, "field 'mWebView'");
    target.mWebView = (WebView) finder.castView(view, R.id.main_web_view, "field 'mWebView'");
    view = (View) finder.findRequiredView(source, R.id.txt_failed_to_load, "field 'mFailedToLoadTextView'");
    target.mFailedToLoadTextView = (TextView) finder.castView(view, R.id.txt_failed_to_load, "field 'mFailedToLoadTextView'");
  }

  /**
   * Drops the view references so the target no longer holds onto the views after unbinding.
   */
  @Override public void reset(T target) {
    target.mProgressSpinner = null;
    target.mWebView = null;
    target.mFailedToLoadTextView = null;
  }
}
