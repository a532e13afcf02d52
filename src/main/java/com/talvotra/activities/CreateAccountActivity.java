/*
 * Collects a user's full name, email, password and consent choices, validates them and registers
 * the account through the API. onCreate injects the views, wires the name watcher and the password
 * Enter key, and finds the AuthenticationFragment that owns email and password. createAccount
 * checks terms and name locally; when the fragment also validates, createAccountAPI reads the
 * Google ad id and only then sends the user through createUserAccountApiCall. Success stores the
 * email preference and moves on to TellUsAboutYourselfActivity. Failure spreads per-field server
 * messages over this screen and the fragment.
 */
package com.talvotra.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.OnDeviceIdsRead;
import com.talvotra.R;
import com.talvotra.api.CarrotApiManager;
import com.talvotra.components.CarrotButton;
import com.talvotra.components.CarrotTextView;
import com.talvotra.core.CarrotApplication;
import com.talvotra.core.OnboardFlowCarrotCallback;
import com.talvotra.core.RealmManager;
import com.talvotra.fragments.AuthenticationFragment;
import com.talvotra.models.AdjustDevice;
import com.talvotra.models.ApiError;
import com.talvotra.models.Preferences;
import com.talvotra.models.User;
import com.talvotra.util.UAirshipEventManager;

import io.realm.Realm;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class CreateAccountActivity extends BaseActivity {

    @InjectView(R.id.first_name_title)
    CarrotTextView mFirstNameTitle;
    @InjectView(R.id.txt_first_name)
    EditText mFirstName;
    @InjectView(R.id.first_name_error_msg)
    CarrotTextView mFirstNameErrorMsg;
    @InjectView(R.id.txt_terms_and_conditions_link)
    CarrotTextView mTermsConditions;
    @InjectView(R.id.chb_accept_terms_conditions)
    CheckBox mTermsConditionsChb;
    @InjectView(R.id.chb_accept_email_terms)
    CheckBox mEmailTermsChb;
    @InjectView(R.id.txt_terms_and_conditions_error_msg)
    CarrotTextView mTermsAndConditionsErrorMsg;
    @InjectView(R.id.btn_create_account)
    CarrotButton mBtnCreateAccount;
    @InjectView(R.id.txt_create_account_error_msg)
    CarrotTextView mCreateAccountErrorMsg;
    private AuthenticationFragment mAuthenticationFragment;
    /**
     * Filled by validateFullName and sent as the user's names. When the current text has no space,
     * both keep their last split values.
     */
    private String mFirstNameValue;
    private String mLastNameValue;
    private Realm mRealm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_account);
        // Must follow setContentView so the annotated ids can be found; every field used below
        // depends on it.
        ButterKnife.inject(this);

        enableUpButton(false);
        setActionBarTitle(R.string.create_account_action_bar_title);

        // The button starts disabled and grey; only setButtonStatus(true) turns it on and green.
        mBtnCreateAccount.setEnabled(false);
        mBtnCreateAccount.setBackgroundColor(getResources().getColor(R.color.silver));

        // Assumes the layout holds an AuthenticationFragment at authentication_view, since the
        // next statement dereferences it at once.
        mAuthenticationFragment = (AuthenticationFragment) getSupportFragmentManager().findFragmentById(R.id.authentication_view);

        mAuthenticationFragment.getPassword().setOnKeyListener(new View.OnKeyListener() {
            // Only an Enter key-down is consumed, returning true; key-up and all other keys return
            // false, so the field handles them normally. Enter submits when terms are accepted,
            // and otherwise just hides the soft keyboard.
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // If the event is a key-down event on the "enter" button
                if ((keyEvent.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // Perform action on key press
                    if (mTermsConditionsChb.isChecked()) {
                        createAccount();
                    } else if (view != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            }
        });

        mFirstName.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Revalidates on every keystroke so the inline error appears or clears while typing;
            // the boolean result is ignored here.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validateFullName();
            }
        });

        enableTappingHyperlink();

        loadSettings();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Splits the trimmed text at its first space. "Mary Ann Lee" gives first "Mary" and last "Ann
     * Lee", while "Cher" sets the required-names error and returns false. Because the text is
     * trimmed, a space found is never at either end, so both parts of a fresh split are non-empty.
     * Returns whether the name is usable and refreshes the error's visibility.
     */
    private boolean validateFullName() {
        String fullName = mFirstName.getText().toString().trim();
        boolean isTogglerEnable = true;

        if (fullName.length() > 0 && fullName.contains(" ")) {
            mFirstNameValue = fullName.substring(0, fullName.indexOf(" "));
            mLastNameValue = fullName.substring(fullName.indexOf(" ") + 1);
            mFirstNameErrorMsg.setText("");
        } else {
            mFirstNameErrorMsg.setText(getResources().getString(R.string.first_last_names_required));
            isTogglerEnable = false;
        }

        if (mFirstNameValue != null && mFirstNameValue.length() == 0) {
            mFirstNameErrorMsg.setText(getResources().getString(R.string.first_last_names_required));
            isTogglerEnable = false;
        } else if (mLastNameValue != null && mLastNameValue.length() == 0) {
            mFirstNameErrorMsg.setText(getResources().getString(R.string.first_last_names_required));
            isTogglerEnable = false;
        }

        setNamesVisibilities();
        return isTogglerEnable;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            // The action-bar home arrow closes the screen; other items go to the superclass.
            case android.R.id.home:
                finish();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @OnClick(R.id.btn_create_account)
    public void createAccount() {
        // Without connectivity the tap does nothing here.
        if (hasConnectivity()) {
            boolean valid = true;

            // The terms check and the name check both run every time, so all local errors show
            // together instead of stopping at the first.
            if (!mTermsConditionsChb.isChecked()) {
                valid = false;
                mTermsAndConditionsErrorMsg.setVisibility(View.VISIBLE);
            } else {
                mTermsAndConditionsErrorMsg.setVisibility(View.INVISIBLE);
            }

            if (!validateFullName()) {
                valid = false;
                mFirstName.requestFocus();
            }
            setNamesVisibilities();

            // The fragment's isValid runs first and so is evaluated every time, even when the
            // local checks have already failed.
            if (mAuthenticationFragment.isValid() && valid) {
                createAccountAPI();
            }

            if (!valid) {
                // Announces the general error text to accessibility services whenever a local
                // check failed, whatever the fragment reported.
                sendAccessibilityError(mCreateAccountErrorMsg.getText());
            }
        }
    }

    /**
     * Opens the terms URL from the stored settings in WebViewActivity, passing the URL under the
     * Intent.ACTION_VIEW extra key. With no settings rows nothing opens. Either way mSettingsDao
     * is now set, so onDestroy closes the realm.
     */
    @OnClick(R.id.txt_terms_and_conditions_link)
    public void openWebView(View view) {
        if (hasConnectivity()) {
            mRealm = CarrotApplication.getApplication().getRealm();
            mSettingsDao = RealmManager.createSettingsDao(mRealm);
            boolean isTermsLinkEmpty = mSettingsDao.hasNoRows(mRealm);

            if (!isTermsLinkEmpty) {
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra(Intent.ACTION_VIEW, mSettingsDao.getSettings(mRealm).getTermsUrl());
                startActivity(intent);
            }
        } else {
            sendAccessibilityError(mAuthenticationFragment.getAccessibilityError());
        }

    }

    @OnClick(R.id.txt_terms_and_conditions)
    public void onClickAgreeWithTermsConditions() {
        // Tapping the label text flips the checkbox, giving a larger tap target than the box
        // alone.
        mTermsConditionsChb.setChecked(!mTermsConditionsChb.isChecked());
    }

    @OnClick(R.id.txt_email_terms)
    public void onClickAgreeWithEmailUpdates() {
        mEmailTermsChb.setChecked(!mEmailTermsChb.isChecked());
    }

    private void enableTappingHyperlink() {
        mTermsConditions.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void createAccountAPI() {
        // onStartApiCall gates the request; when it returns false nothing is sent.
        if (onStartApiCall()) {
            final Preferences preferences = new Preferences();

            preferences.setIsEmailCommunication(mEmailTermsChb.isChecked());

            final User user = new User(mAuthenticationFragment.getEmailAddress(), mAuthenticationFragment.getPasswordValue(), preferences);
            user.setFirstName(mFirstNameValue);
            user.setLastName(mLastNameValue);

            // The ad id is read asynchronously. The user is sent only from this callback, so the
            // request waits until Adjust returns an id.
            Adjust.getGoogleAdId(this, new OnDeviceIdsRead() {
                @Override
                public void onGoogleAdIdRead(String googleAdId) {
                    AdjustDevice adjustDevice = new AdjustDevice(googleAdId);
                    user.setAdjustDevice(adjustDevice);

                    user.setActiveAccountId(1);

                    createUserAccountApiCall(user, preferences);
                }
            });
        }
    }

    public void createUserAccountApiCall(final User user, final Preferences preferences) {
        CarrotApiManager.getInstance().createUser(user, new OnboardFlowCarrotCallback<User>(this) {

            @Override
            public void success(User serverUser, Response response) {
                // onEndApiCall runs first on both outcomes, pairing with the onStartApiCall made
                // before sending.
                onEndApiCall();

                // Stores the chosen email consent locally, records analytics, stores the server's
                // user in the application, logs an Airship event and opens the next onboarding
                // screen. This activity is not finished.
                saveUserPreferences(preferences);

                // Send event to analytics
                CarrotApplication.getApplication().getAnalyticsManager().sendCreateAccountAnalyticsEvent(serverUser);

                CarrotApplication.getApplication().setUserData(serverUser);

                // Add Airship event
                new UAirshipEventManager().addEvent("onboarding_completed_create_account");

                Intent intent = new Intent(CreateAccountActivity.this, TellUsAboutYourselfActivity.class);

                startActivity(intent);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // The parent callback handles the failure first; field messages are shown only
                // when the parsed error carries a map.
                super.failure(retrofitError);
                onEndApiCall();

                ApiError apiError = parseApiError(retrofitError);

                if (hasErrorMap(apiError)) {
                    String firstMsg = null;
                    String lastMsg = null;
                    String emailMsg = null;
                    String passwordMsg = null;

                    // Each field takes only the first message of its list; a missing or empty list
                    // leaves it null, which the display methods skip.
                    List<String> lstMsg = apiError.getErrorMap().get("first_name");

                    if (lstMsg != null && lstMsg.size() > 0) {
                        firstMsg = lstMsg.get(0);
                    }

                    lstMsg = apiError.getErrorMap().get("last_name");

                    if (lstMsg != null && lstMsg.size() > 0) {
                        lastMsg = lstMsg.get(0);
                    }

                    lstMsg = apiError.getErrorMap().get("email");

                    if (lstMsg != null && lstMsg.size() > 0) {
                        emailMsg = lstMsg.get(0);
                    }

                    lstMsg = apiError.getErrorMap().get("password");

                    if (lstMsg != null && lstMsg.size() > 0) {
                        passwordMsg = lstMsg.get(0);
                    }

                    defineNamesServerErrorMsg(firstMsg, lastMsg);

                    mAuthenticationFragment.defineCreateAccountErrorMsg(emailMsg, passwordMsg);
                }

            }
        });
    }

    private void saveUserPreferences(Preferences preferences) {
        // apply writes to the private preferences file asynchronously, so the value may not yet be
        // on disk when the next activity starts.
        String key = "user_preferences_email_communication";

        SharedPreferences sharedPref = getSharedPreferences("shared_preference_carrot", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putBoolean(key, preferences.IsEmailCommunication());
        editor.apply();
    }

    /**
     * Both names share one error view, so when the server rejects both, the last-name message
     * replaces the first-name one. A null message leaves the current text untouched.
     */
    private void defineNamesServerErrorMsg(String firstNameServerErrorMsg, String lastNameServerErrorMsg) {

        if (firstNameServerErrorMsg != null) {
            mFirstNameErrorMsg.setText(firstNameServerErrorMsg);
        }

        if (lastNameServerErrorMsg != null) {
            mFirstNameErrorMsg.setText(lastNameServerErrorMsg);
        }

        setNamesVisibilities();
    }

    /**
     * Shows the name error only when it has text; GONE rather than INVISIBLE frees its space when
     * empty.
     */
    private void setNamesVisibilities() {
        if (mFirstNameErrorMsg.getText().length() > 0) {
            mFirstNameErrorMsg.setVisibility(View.VISIBLE);
        } else {
            mFirstNameErrorMsg.setVisibility(View.GONE);
        }
    }

    /**
     * The Boolean argument is unboxed, so passing null throws NullPointerException; the same holds
     * for setButtonStatus.
     */
    public void setButtonVisibility(Boolean visible) {
        if (visible) {
            mBtnCreateAccount.setVisibility(View.VISIBLE);
        } else {
            mBtnCreateAccount.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps enabled state and colour in step, matching the disabled silver state set in onCreate.
     */
    public void setButtonStatus(Boolean enable) {
        if (enable) {
            mBtnCreateAccount.setEnabled(true);
            mBtnCreateAccount.setBackgroundColor(getResources().getColor(R.color.leaf_green_two));
        } else {
            mBtnCreateAccount.setEnabled(false);
            mBtnCreateAccount.setBackgroundColor(getResources().getColor(R.color.silver));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The realm is closed only when a settings DAO exists, as after openWebView has run.
        if (mSettingsDao != null) {
            mRealm = CarrotApplication.getApplication().getRealm();
            mSettingsDao.closeRealm(mRealm);
        }
    }
}
