/*
 * Lets the user type and confirm a new email address, sends it to the API and closes on success.
 * onCreate binds the views, focuses the new-email field with the keyboard shown, displays the
 * current email passed in the intent, and wires up typing and the Enter key. changeEmail, reached
 * from the button or from Enter, checks connectivity, compares the two fields, and calls
 * updateUserEmail only when onStartApiCall returns true. The update callback ends the API call on
 * both success and failure.
 */
package com.talvotra.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.talvotra.R;
import com.talvotra.api.CarrotApiManager;
import com.talvotra.components.CarrotButton;
import com.talvotra.components.CarrotTextView;
import com.talvotra.core.OnboardFlowCarrotCallback;
import com.talvotra.models.ApiError;
import com.talvotra.models.User;
import com.google.gson.JsonObject;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ChangeEmailActivity extends BaseActivity {

    /**
     * JSON property name used for the address in the update request body.
     */
    private static final String USER_EMAIL = "email";

    @InjectView(R.id.new_email_title) CarrotTextView mEmailTitle;
    @InjectView(R.id.current_email) CarrotTextView mCurrentEmail;
    @InjectView(R.id.email_error_msg) CarrotTextView mErrorMsg;
    @InjectView(R.id.txt_new_email) EditText mEmail;
    @InjectView(R.id.txt_confirm_email) EditText mConfirmEmail;
    @InjectView(R.id.btn_change_email) CarrotButton mChangeEmail;

    private String mEmailValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_email);
        ButterKnife.inject(this);
        forceFocus();

        mEmailValue = (String) getIntent().getExtras().getSerializable("extra_user_current_email");
        // The label is set only for a non-empty value; otherwise the layout's own text stays.
        if (mEmailValue != null && !mEmailValue.isEmpty()) mCurrentEmail.setText(mEmailValue);

        enableUpButton(true);
        setActionBarTitle(R.string.change_email);

        mEmail.addTextChangedListener(new TextWatcher() {

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                //only when the user enter more than 0 characters
                if (mEmail.getText().toString().length() > 0) {
                    // Once the field holds any text, the title appears, the error hides and the
                    // button turns green; clearing the field later does not undo these changes.
                    mEmailTitle.setVisibility(View.VISIBLE);
                    mErrorMsg.setVisibility(View.GONE);
                    mChangeEmail.setBackgroundResource(R.drawable.corners_round_green_button);
                }
            }

            @Override public void afterTextChanged(Editable s) { }
        });

        mEmail.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                boolean didExecuteImeAction = false;

                // Only the key-down of Enter submits, so one press does not submit twice;
                // returning true consumes it, while other keys return false and reach the EditText
                // as usual.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    changeEmail();
                    didExecuteImeAction = true;
                }

                return didExecuteImeAction;
            }
        });
    }

    private void forceFocus() {

        if (mEmail.requestFocus()) {
            // The keyboard is forced visible only when the new-email field actually took focus.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @OnClick(R.id.btn_change_email)
    public void changeEmail() {

        // Without connectivity the method does nothing more, and no request is made.
        if (hasConnectivity()) {

            String email = mEmail.getText().toString();
            String confirmEmail = mConfirmEmail.getText().toString();

            if (!email.equals(confirmEmail)) {
                Toast.makeText(getApplicationContext(), getString(R.string.email_error), Toast.LENGTH_SHORT).show();
            } else if (onStartApiCall()) {
                updateUserEmail(email);
            }
        }
    }

    protected void updateUserEmail(String emailAddress) {

        JsonObject obj = new JsonObject();
        obj.addProperty(USER_EMAIL, emailAddress);

        CarrotApiManager.getInstance().updateUserEmail(obj, new OnboardFlowCarrotCallback<User>(this) {

            @Override
            public void success(User user, Response response) {

                super.success(user, response);
                onEndApiCall();
                // The activity closes only after a successful update, so on failure the user stays
                // on the form.
                finish();
            }

            @Override
            public void failure(RetrofitError error) {

                super.failure(error);
                onEndApiCall();
                ApiError apiError = parseApiError(error);

                // Only failures that carry a field error map produce a toast, showing the first
                // message of its first entry; other failures show nothing here beyond the
                // superclass handling.
                if (hasErrorMap(apiError)) {
                    String errorMsg = apiError.getErrorMap().valueAt(0).get(0);
                    Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The action bar's up button simply closes this screen.
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
