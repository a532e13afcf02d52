/*
 * Sign-up form fragment that adds a confirm-email field and live password-rule indicators to the
 * authentication form. Each password keystroke runs validatePassword, which flips four indicator
 * images, stores the combined result in mValidPassword and enables or disables the host's button
 * when the host is a CreateAccountActivity. Each confirm-email keystroke only toggles the mismatch
 * icon. isValid, called on demand, checks the email, the confirmation and whether a password is
 * present. It sets error messages and returns true only if those checks pass and the last password
 * check also passed.
 */
package com.talvotra.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.talvotra.R;
import com.talvotra.activities.CreateAccountActivity;
import com.talvotra.components.CarrotTextView;

public class SignUpFragment extends AuthenticationFragment {
  @InjectView(R.id.confirm_email_title) CarrotTextView mConfirmEmailTitle;
  @InjectView(R.id.txt_confirm_email) EditText mConfirmEmail;
  @InjectView(R.id.chb_six_characters) ImageView mSixCharactersChb;
  @InjectView(R.id.chb_upper_lowercase) ImageView mUpperLowercaseChb;
  @InjectView(R.id.chb_special_character) ImageView mSpecialCharacterChb;
  @InjectView(R.id.chb_has_number) ImageView mHasNumberChb;
  @InjectView(R.id.confirm_email_error) ImageView mConfirmEmailError;
  /**
   * Starts false and is set only by validatePassword, so isValid fails until a password text
   * change has happened.
   */
  private boolean mValidPassword;
  /**
   * A 5-character password fails the length rule and a 6-character one passes.
   */
  private int MIN_CHARACTER_LENGTH_ALLOWED = 6;
  private CreateAccountActivity mCreateAccountActivity;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_sign_up, container, false);
    // Injection binds the views, including the inherited mPassword, so it must run before the
    // listeners are attached.
    ButterKnife.inject(this, view);

    mPassword.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every change with the whole current text, so every indicator is re-evaluated,
        // not only the changed characters.
        validatePassword(s.toString());
      }

      @Override
      public void afterTextChanged(Editable editable) {

      }
    });


    mConfirmEmail.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The boolean result is ignored here; only the error icon's visibility changes.
        validateEmailMatches();
      }

      @Override
      public void afterTextChanged(Editable editable) {

      }
    });

    Activity activity = getActivity();
    // For any other host, mCreateAccountActivity stays null and validatePassword skips the button
    // update.
    if (activity instanceof CreateAccountActivity) {
      mCreateAccountActivity = (CreateAccountActivity) getActivity();
    }

    return view;
  }

  private boolean validateEmailMatches() {
    boolean result = false;
    String emailValue = mEmail.getText().toString().trim();
    String confirmEmailValue = mConfirmEmail.getText().toString().trim();
    if (confirmEmailValue.length() == 0 || !confirmEmailValue.equals(emailValue)) {
      mConfirmEmailError.setVisibility(View.VISIBLE);
    } else {
      mConfirmEmailError.setVisibility(View.INVISIBLE);
      result = true;
    }
    return result;
  }

  @Override
  public boolean isValid() {

    boolean isValid = true;
    String emailValue = mEmail.getText().toString().trim();
    String confirmEmailValue = mConfirmEmail.getText().toString().trim();

    // With an empty email, the login message shows email-required, but mFirstErrorMessage is then
    // overwritten by a confirm-email message; the mismatch icon is left untouched on this path.
    if (emailValue.length() == 0) {
      mFirstErrorMessage = getResources().getString(R.string.email_is_required);
      setLoginErrorMsg(mFirstErrorMessage);
      isValid = false;

      if (confirmEmailValue.length() == 0) {
        mFirstErrorMessage = getResources().getString(R.string.confirm_email_is_required);
      } else if (!emailValue.equals(confirmEmailValue)) {
        mFirstErrorMessage = getResources().getString(R.string.confirm_email_not_matching);
      }
    } else {
      // Besides returning the result, this call updates the mismatch icon; when it fails, an empty
      // confirmation picks the required message and otherwise the not-matching message.
      if (!validateEmailMatches()) {
        isValid = false;
        mFirstErrorMessage = getResources().getString(confirmEmailValue.length() == 0
            ? R.string.confirm_email_is_required : R.string.confirm_email_not_matching);
      } else {
        mFirstErrorMessage = "";
        setLoginErrorMsg("");
      }
    }

    String passwordValue = mPassword.getText().toString().trim();
    if (passwordValue.length() == 0) {
      setPasswordErrorMsg(getResources().getString(R.string.password_is_required));
      // The password message becomes the first error only when no email error was recorded; every
      // branch above assigns mFirstErrorMessage, so it is not null here.
      if (mFirstErrorMessage.isEmpty()) {
        mFirstErrorMessage = getResources().getString(R.string.password_is_required);
      }
      isValid = false;
    } else {
      setPasswordErrorMsg("");
    }

    setVisibility();
    // The result needs both the presence checks and the password rules; for example a filled form
    // with password "abcdef" fails on the rules.
    return isValid && mValidPassword;
  }

  public void validatePassword(String passwordValue) {
    boolean hasUppercase, hasLowercase;
    // The flag starts true and every failed rule clears it. "Abc1!x" passes all four rules.
    mValidPassword = true;

    //Setting minimum of six characters checkbox
    if (passwordValue.length() >= MIN_CHARACTER_LENGTH_ALLOWED) {
      mSixCharactersChb.setImageResource(R.drawable.circle_with_green_arrow);
    } else {
      mValidPassword = false;
      mSixCharactersChb.setImageResource(R.drawable.ic_password_check_off);
    }

    //Setting special characters checkbox
    if (!passwordValue.matches("[A-Za-z0-9 ]*")) { //All sort of special characters checked.
      mSpecialCharacterChb.setImageResource(R.drawable.circle_with_green_arrow);
    } else {
      mValidPassword = false;
      mSpecialCharacterChb.setImageResource(R.drawable.ic_password_check_off);
    }

    // Setting Uppercase and Lowercase characters checkbox
    hasUppercase = !passwordValue.equals(passwordValue.toLowerCase());
    hasLowercase = !passwordValue.equals(passwordValue.toUpperCase());
    if (hasLowercase && hasUppercase) {
      mUpperLowercaseChb.setImageResource(R.drawable.circle_with_green_arrow);
    } else {
      mValidPassword = false;
      mUpperLowercaseChb.setImageResource(R.drawable.ic_password_check_off);
    }

    //Checking for the number in password
    if (passwordValue.matches(".*\\d+.*")) {
      mHasNumberChb.setImageResource(R.drawable.circle_with_green_arrow);
    } else {
      mValidPassword = false;
      mHasNumberChb.setImageResource(R.drawable.ic_password_check_off);
    }

    // The button follows only the password rules; the email fields do not affect it.
    if (mCreateAccountActivity != null) {
      if (mValidPassword){
        mCreateAccountActivity.setButtonStatus(true);
      } else {
        mCreateAccountActivity.setButtonStatus(false);
      }
    }
  }
}
