/*
 * Shows the current user's first name, last name, username and email, taken from an intent extra.
 * The update button appears once any of the three editable fields changes. Pressing it builds a
 * User from the field texts and sends it through the API manager. Success closes the screen, while
 * a failure with an error map shows the first error in the error layout and announces it for
 * accessibility. The change-email button hands the current email to ChangeEmailActivity and closes
 * this screen.
 */
package com.talvotra.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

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

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Activity used by the user to view his personal information and allow him to update it
 */
public class ProfileActivity extends BaseActivity {
    /**
     * Bundle key for the user's email
     */
    private static final String USER_EMAIL = "email";

    /**
     * User's first name EditText
     */
    @InjectView(R.id.txt_name) EditText mFirstName;

    /**
     * User's last name EditText
     */
    @InjectView(R.id.txt_last_name) EditText mLastName;

    /**
     * User's username EditText
     */
    @InjectView(R.id.txt_username) EditText mUserName;

    /**
     * User's e-mail TextView
     */
    @InjectView(R.id.txt_email) CarrotTextView mEmail;

    /**
     * Button used to start the API call to update the user's information
     */
    @InjectView(R.id.btn_edit_profile) CarrotButton mEditProfile;

    /**
     * Error message TextView
     */
    @InjectView(R.id.txt_error) CarrotTextView mErrorMsg;

    /**
     * Error layout
     */
    @InjectView(R.id.error_layout) RelativeLayout mErrorLayout;

    /**
     * User's information
     */
    private User mUser;

    /**
     * getExtras() must return a bundle or the lookup below throws; a missing "extra_current_user"
     * only leaves the fields empty.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // Injection needs the layout set just above, and must happen before any field is read in
        // this method.
        ButterKnife.inject(this);
        setActionBarTitle(R.string.profile_title);
        mUser = (User) getIntent().getExtras().getSerializable("extra_current_user");
        if (mUser != null) {
            mFirstName.setText(mUser.getFirstName());
            mLastName.setText(mUser.getLastName());
            mUserName.setText(mUser.getUserName());
            mEmail.setText(mUser.getEmail());
        }
        // One watcher serves all three editable fields, and it is added after the prefill above,
        // so filling in the stored values does not reveal the update button.
        TextWatcher textWatcherListener = enableButtonAfterTextChanged();
        mFirstName.addTextChangedListener(textWatcherListener);
        mLastName.addTextChangedListener(textWatcherListener);
        mUserName.addTextChangedListener(textWatcherListener);

        // Keeps the soft keyboard hidden when the screen opens, even though an EditText may take
        // focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Makes edit profile button visible when a text has changed
     *
     * @return TextWatcher
     */
    private TextWatcher enableButtonAfterTextChanged() {
        // Only onTextChanged reacts, so any edit reveals the button, even one that restores the
        // original text.
        return new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                makeUpdateButtonVisible();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
    }

    /**
     * The button is shown here but nothing in this activity hides it again.
     */
    protected final void makeUpdateButtonVisible(){
        mEditProfile.setVisibility(View.VISIBLE);
    }

    /**
     * Opens ChangeEmailActivity
     */
    @OnClick(R.id.btn_change_email)
    protected void updateEmail() {
        Intent showEmailUpdate = new Intent(this, ChangeEmailActivity.class);
        // Passes null when no user arrived in the intent.
        showEmailUpdate.putExtra("extra_user_current_email", mUser != null ? mUser.getEmail() : null);
        startActivity(showEmailUpdate);
        // This screen is closed, so ChangeEmailActivity replaces it instead of stacking on top of
        // it.
        finish();
    }

    /**
     * Starts the API request to update the user's information.
     */
    @OnClick(R.id.btn_edit_profile)
    protected void updateUser() {
        // The && short-circuits: onStartApiCall runs only when there is connectivity, and nothing
        // is sent unless both return true.
        if (hasConnectivity() && onStartApiCall()) {
            // A fresh User carries only the four values set below, not any other data from mUser.
            User currentUser = new User();
            currentUser.setFirstName(mFirstName.getText().toString());
            currentUser.setLastName(mLastName.getText().toString());
            currentUser.setUserName(mUserName.getText().toString());
            // The email comes from the display-only text view, so it is sent as it was shown.
            currentUser.setEmail(mEmail.getText().toString());
            updateUser(currentUser);
        }
    }

    private void updateUser(User currentUser) {
        CarrotApiManager.getInstance().updateUser(currentUser, new OnboardFlowCarrotCallback<User>(this) {
            @Override
            public void success(User user, Response response) {
                // Balances the onStartApiCall made in updateUser() before the screen closes.
                onEndApiCall();
                finish();
            }

            @Override
            public void failure(RetrofitError error) {
                // The base callback's handling runs first; the inline error only appears when the
                // parsed error carries an error map.
                super.failure(error);
                onEndApiCall();
                ApiError apiError = parseApiError(error);
                if (hasErrorMap(apiError)) {
                    handleApiError(apiError);
                }
            }
        });
    }

    private void handleApiError(ApiError apiError) {
        String errorMsg;
        // Only the first map entry and the first message in its list are used, e.g. key "username"
        // with ["is taken"] yields "username is taken"; an empty or null map falls back to the
        // error's message.
        if (apiError.getErrorMap() != null && apiError.getErrorMap().size() > 0) {
            errorMsg = apiError.getErrorMap().keyAt(0) + " " + ((List) apiError.getErrorMap().valueAt(0)).get(0);
        } else {
            errorMsg = apiError.getMessage();
        }
        mErrorLayout.setVisibility(View.VISIBLE);
        mErrorMsg.setText(errorMsg);
        // Reads the text back from the view so the announcement matches exactly what is displayed.
        sendAccessibilityError(mErrorMsg.getText());
    }

    /**
     * Only action_edit_profile is consumed, and it performs no action; every other item, including
     * the home button, returns false without reaching the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean processed = false;

        switch (item.getItemId()) {
            case R.id.action_edit_profile:
                processed = true;
                break;
        }

        return processed;
    }
}
