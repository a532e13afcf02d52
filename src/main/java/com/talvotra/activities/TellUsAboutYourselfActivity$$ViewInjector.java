/*
 * Binds each view the activity needs into its fields and routes two debounced taps to its methods,
 * so the activity never looks views up itself. inject fetches every view by id from the source,
 * casts it into the matching target field and hooks the gender-row and Next-button taps to
 * openGenderPickerDialog and next; reset nulls the same nine fields. findRequiredView fails when
 * an id is absent from the source, so the layout must contain all ten ids.
 */
package com.talvotra.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvotra.R;

public class TellUsAboutYourselfActivity$$ViewInjector<T extends com.talvotra.activities.TellUsAboutYourselfActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each description string is used only in the failure message when the view is missing or
    // cannot be cast; it has no effect on a successful lookup.
    view = finder.findRequiredView(source, R.id.txt_postal_code, "field 'mPostalCode'");
    target.mPostalCode = finder.castView(view, R.id.txt_postal_code, "field 'mPostalCode'");
    view = finder.findRequiredView(source, R.id.txt_age, "field 'mAge'");
    target.mAge = finder.castView(view, R.id.txt_age, "field 'mAge'");
    view = finder.findRequiredView(source, R.id.postal_code_error_msg, "field 'mPostalCodeErrorMsg'");
    target.mPostalCodeErrorMsg = finder.castView(view, R.id.postal_code_error_msg, "field 'mPostalCodeErrorMsg'");
    view = finder.findRequiredView(source, R.id.age_error_msg, "field 'mAgeErrorMsg'");
    target.mAgeErrorMsg = finder.castView(view, R.id.age_error_msg, "field 'mAgeErrorMsg'");
    // This view is both stored in mSelectedGender and given a click listener, so the whole gender
    // row acts as the picker button.
    view = finder.findRequiredView(source, R.id.selected_gender, "field 'mSelectedGender' and method 'openGenderPickerDialog'");
    target.mSelectedGender = finder.castView(view, R.id.selected_gender, "field 'mSelectedGender'");
    // DebouncingOnClickListener ignores rapid repeat taps, so one burst of taps opens a single
    // dialog.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.openGenderPickerDialog();
        }
      });
    view = finder.findRequiredView(source, R.id.gender_error_msg, "field 'mGenderErrorMsg'");
    target.mGenderErrorMsg = finder.castView(view, R.id.gender_error_msg, "field 'mGenderErrorMsg'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scrollView, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.txt_next_error_msg, "field 'mNextErrorMsg'");
    target.mNextErrorMsg = finder.castView(view, R.id.txt_next_error_msg, "field 'mNextErrorMsg'");
    // mBtnNext comes from btn_custom, while the click handler below is hooked to btn_next, which
    // is not kept in any field.
    view = finder.findRequiredView(source, R.id.btn_custom, "field 'mBtnNext'");
    target.mBtnNext = finder.castView(view, R.id.btn_custom, "field 'mBtnNext'");
    view = finder.findRequiredView(source, R.id.btn_next, "method 'next'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.next();
        }
      });
  }

  /**
   * Only the field references are cleared; the click listeners set in inject stay attached to
   * their views.
   */
  @Override public void reset(T target) {
    target.mPostalCode = null;
    target.mAge = null;
    target.mPostalCodeErrorMsg = null;
    target.mAgeErrorMsg = null;
    target.mSelectedGender = null;
    target.mGenderErrorMsg = null;
    target.mScrollView = null;
    target.mNextErrorMsg = null;
    target.mBtnNext = null;
  }
}
