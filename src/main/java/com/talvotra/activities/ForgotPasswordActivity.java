/*
 * Lets a user request a password reset by email. onCreate binds the views, sets focus and the
 * action bar, and attaches input listeners, so that both the send button and the Enter key lead to
 * forgotPassword. forgotPassword checks the address, connectivity and the base class's
 * onStartApiCall gate before resetPassword sends the request. On success the next screen opens
 * with the email as an extra. On failure the field is cleared and the error message is shown and
 * announced.
 */
package com.talvotra.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.talvotra.R;
import com.talvotra.api.CarrotApiManager;
import com.talvotra.components.CarrotButton;
import com.talvotra.components.CarrotTextView;
import com.talvotra.core.BaseCarrotCallback;
import com.talvotra.models.User;
import com.talvotra.util.Utils;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ForgotPasswordActivity extends BaseActivity {

    @InjectView(R.id.email_title) CarrotTextView mEmailTitle;
    @InjectView(R.id.forgot_password_error_msg) CarrotTextView mErrorMsg;
    @InjectView(R.id.txt_email_forgot_password) EditText mEmail;
    @InjectView(R.id.btn_forgot_password_send) CarrotButton mSendEmail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot_password);
		
		// Must run before forceFocus and the listeners below, because they use the injected
		// fields.
		ButterKnife.inject(this);
    forceFocus();

    enableUpButton(false);
    setActionBarTitle(R.string.forgot_password_action_bar_title);

    mEmail.addTextChangedListener(new TextWatcher() {

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only non-empty text reveals the title, hides the error and turns the button green;
        // deleting all text leaves these views as they were.
        if (mEmail.getText().toString().length() > 0) {
          mEmailTitle.setVisibility(View.VISIBLE);
          mErrorMsg.setVisibility(View.GONE);
          mSendEmail.setBackgroundResource(R.drawable.corners_round_green_button);

        }
      }

      @Override
      public void afterTextChanged(Editable s) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

    });

    mEmail.setOnKeyListener(new View.OnKeyListener() {
      public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
        // Acting only on ACTION_DOWN keeps one Enter press, which sends both down and up events,
        // from submitting twice; returning true consumes it.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
          forgotPassword();
          return true;
        }
        return false;
      }
    });

    // Runs after forceFocus, so this hidden state replaces the always-visible mode forceFocus may
    // have set.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	private void forceFocus() {
		if (mEmail.requestFocus()) {
			this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	}

	@OnClick(R.id.btn_forgot_password_send)
	public void forgotPassword() {
		String email = mEmail.getText().toString();
		// Empty or invalid input shows the error. A valid address with no connectivity hides the
		// error and does nothing else here.
		if (email.length() > 0 && Utils.isValidEmail(email)) {
			mErrorMsg.setVisibility(View.GONE);
			if (hasConnectivity()) {
				final User user = new User();
				user.setEmail(email);
        // A false result from onStartApiCall skips the request; each callback path below calls
        // onEndApiCall to close the call that was started.
        if (onStartApiCall()) {
          resetPassword(user);
        }
			}
		}
		else {
			mErrorMsg.setVisibility(View.VISIBLE);
		}
	}

  private void resetPassword(final User user) {
    CarrotApiManager.getInstance().resetPassword(user, new BaseCarrotCallback<Response>(ForgotPasswordActivity.this) {

      @Override
      public void success(Response data, Response response) {
        onEndApiCall();
        Intent showForgotPassword = new Intent(ForgotPasswordActivity.this, ResetPasswordActivity.class);
        // The next screen reads the address under this exact key, taken from the user built in
        // forgotPassword.
        showForgotPassword.putExtra("extra_user_current_email", user.getEmail());
        startActivity(showForgotPassword);
      }

      @Override
      public void failure(RetrofitError retrofitError) {
        // Base failure handling runs first, then the screen resets: the silver background undoes
        // the green the text watcher set, and the error text is sent for accessibility.
        super.failure(retrofitError);
        onEndApiCall();
        mEmail.setText("");
        mErrorMsg.setVisibility(View.VISIBLE);
        mSendEmail.setBackgroundResource(R.drawable.corners_round_silver_button);
        sendAccessibilityError(mErrorMsg.getText());
      }

    });
  }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnVal = true;
		switch (item.getItemId()) {
		// The up button closes the screen; every other item goes to the base class.
		case android.R.id.home:
			finish();
			break;
		default:
			returnVal = super.onOptionsItemSelected(item);
			break;
		}
		return returnVal;
	}

}
