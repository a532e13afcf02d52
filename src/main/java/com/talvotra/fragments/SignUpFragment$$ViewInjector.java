/*
 * Binds seven sign-up views from the view source onto fields of the fragment: the confirm-email
 * title, the confirm-email field, four password-rule images and the confirm-email error image. The
 * parent injector binds its fields first. reset undoes the binding in the same order.
 */
package com.talvotra.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.talvotra.R;
import com.talvotra.components.CarrotTextView;

public class SignUpFragment$$ViewInjector<T extends com.talvotra.fragments.SignUpFragment> extends com.talvotra.fragments.AuthenticationFragment$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binds its own fields first, so the inherited fields are set before this subclass
    // adds the ones it declares.
    super.inject(finder, target, source);

    View view;
    // findRequiredView fails with an error if the id is not in the layout, and the quoted field
    // name goes into that error message; castView then casts the view to the target field's type.
    view = finder.findRequiredView(source, R.id.confirm_email_title, "field 'mConfirmEmailTitle'");
    target.mConfirmEmailTitle = finder.castView(view, R.id.confirm_email_title, "field 'mConfirmEmailTitle'");
    view = finder.findRequiredView(source, R.id.txt_confirm_email, "field 'mConfirmEmail'");
    target.mConfirmEmail = finder.castView(view, R.id.txt_confirm_email, "field 'mConfirmEmail'");
    view = finder.findRequiredView(source, R.id.chb_six_characters, "field 'mSixCharactersChb'");
    target.mSixCharactersChb = finder.castView(view, R.id.chb_six_characters, "field 'mSixCharactersChb'");
    view = finder.findRequiredView(source, R.id.chb_upper_lowercase, "field 'mUpperLowercaseChb'");
    target.mUpperLowercaseChb = finder.castView(view, R.id.chb_upper_lowercase, "field 'mUpperLowercaseChb'");
    view = finder.findRequiredView(source, R.id.chb_special_character, "field 'mSpecialCharacterChb'");
    target.mSpecialCharacterChb = finder.castView(view, R.id.chb_special_character, "field 'mSpecialCharacterChb'");
    view = finder.findRequiredView(source, R.id.chb_has_number, "field 'mHasNumberChb'");
    target.mHasNumberChb = finder.castView(view, R.id.chb_has_number, "field 'mHasNumberChb'");
    view = finder.findRequiredView(source, R.id.confirm_email_error, "field 'mConfirmEmailError'");
    target.mConfirmEmailError = finder.castView(view, R.id.confirm_email_error, "field 'mConfirmEmailError'");
  }

  @Override public void reset(T target) {
    // The parent's fields are cleared first, then this class nulls its seven view fields, so the
    // fragment no longer holds views from a destroyed layout.
    super.reset(target);

    target.mConfirmEmailTitle = null;
    target.mConfirmEmail = null;
    target.mSixCharactersChb = null;
    target.mUpperLowercaseChb = null;
    target.mSpecialCharacterChb = null;
    target.mHasNumberChb = null;
    target.mConfirmEmailError = null;
  }
}
