package com.talvotra.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.talvotra.R;
import com.talvotra.components.CarrotTextView;

/**
 * Authentication base fragment
 */
public class AuthenticationFragment extends BaseFragment {

    @InjectView(R.id.email_title)
    CarrotTextView mEmailTitle;
    @InjectView(R.id.password_title)
    CarrotTextView mPasswordTitle;
    @InjectView(R.id.txt_email)
    EditText mEmail;
    @InjectView(R.id.txt_password)
    EditText mPassword;
    @InjectView(R.id.login_error_msg)
    CarrotTextView mEmailErrorMsg;
    @InjectView(R.id.password_error_msg)
    CarrotTextView mPasswordErrorMsg;
    /**
     * Holds the message of the first field that failed validation, for accessibility. An empty
     * string means no error.
     */
    protected String mFirstErrorMessage = "";

    /**
     * Method to get user email
     * @return String
     */
    public String getEmailAddress() {
        return mEmail.getText().toString();
    }

    /**
     * Method to define the error message for login
     * @param loginErrorMsg String with error message
     */
    public void setLoginErrorMsg(String loginErrorMsg) {
        mEmailErrorMsg.setText(loginErrorMsg);
    }

    /**
     * Method to define the error message for password
     * @param passwordErrorMsg String with error message
     */
    public void setPasswordErrorMsg(String passwordErrorMsg) {
        mPasswordErrorMsg.setText(passwordErrorMsg);
        // Visibility follows the text, so passing an empty string both clears and hides the
        // message.
        if (mPasswordErrorMsg.getText().length() > 0) {
            mPasswordErrorMsg.setVisibility(View.VISIBLE);
        } else {
            mPasswordErrorMsg.setVisibility(View.GONE);
        }
    }

    /**
     * Method to get EditText email
     * @return EditText email
     */
    public EditText getEmail() {
        return mEmail;
    }

    /**
     * Get EditText Password
     * @return EditText password
     */
    public EditText getPassword() {
        return mPassword;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_authentication, container, false);
        ButterKnife.inject(this, rootView);

        return rootView;
    }

    /**
     * Method to set a accessibility focus on the first field in the view
     */
    public void forceFocus() {
        // The soft keyboard is forced visible only when the email field actually took focus.
        if (this.mEmail.requestFocus()) {
            this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Return the error message associated to the first field
     * @return String
     */
    public String getAccessibilityError() {
        return mFirstErrorMessage;
    }

    /**
     * Method to check if data is valid
     * @return boolean
     */
    public boolean isValid() {
        // Whitespace-only input counts as empty. Email is checked first, so its message wins as
        // the first error. The password message is used only when email had none.
        boolean valid = true;

        if (mEmail.getText().toString().trim().length() == 0) {
            mFirstErrorMessage = getResources().getString(R.string.email_is_required);
            setLoginErrorMsg(mFirstErrorMessage);
            valid = false;
        } else {
            // Cleared here so that a message from an earlier call does not survive a now-valid
            // email.
            mFirstErrorMessage = "";
            setLoginErrorMsg("");
        }

        if (mPassword.getText().toString().trim().length() == 0) {
            setPasswordErrorMsg(getResources().getString(R.string.password_is_required));
            if (mFirstErrorMessage.isEmpty()) {
                mFirstErrorMessage = getResources().getString(R.string.password_is_required);
            }
            valid = false;
        } else {
            setPasswordErrorMsg("");
        }

        // Syncs each error view's visibility with its text after both checks.
        setVisibility();
        return valid;
    }

    /**
     * Define Email and Password error messages
     * @param emailMessage String
     * @param passwordMessage String
     */
    public void defineCreateAccountErrorMsg(String emailMessage, String passwordMessage) {
        // A null argument leaves that field's current message as it is. An empty string clears it.
        if (emailMessage != null) {
            setLoginErrorMsg(emailMessage);
        }

        if (passwordMessage != null) {
            setPasswordErrorMsg(passwordMessage);
        }
        setVisibility();
    }

    /**
     * Return the password value
     * @return String
     */
    public String getPasswordValue() {
        return mPassword.getText().toString();
    }

    /**
     * An error view is shown only when it has text. A field title is made visible when its error
     * is empty but is never hidden here.
     */
    protected void setVisibility() {
        if (mEmailErrorMsg.getText().length() > 0) {
            mEmailErrorMsg.setVisibility(View.VISIBLE);
        } else {
            mEmailErrorMsg.setVisibility(View.GONE);
            mEmailTitle.setVisibility(View.VISIBLE);
        }

        if (mPasswordErrorMsg.getText().length() > 0) {
            mPasswordErrorMsg.setVisibility(View.VISIBLE);
        } else {
            mPasswordErrorMsg.setVisibility(View.GONE);
            mPasswordTitle.setVisibility(View.VISIBLE);
        }
    }



}
