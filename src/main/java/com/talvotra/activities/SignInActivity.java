/*
 * Signs an existing user in with the email and password held by an embedded authentication
 * fragment. The sign-in button and the Enter key on the password field both reach signIn(), which
 * checks connectivity and the fragment's validation, hides the keyboard and, if onStartApiCall
 * allows, sends a login request. On success the user is recorded through an event, analytics and
 * the application's user data before MainActivity takes over the task. On failure the server
 * message is shown on the password field and announced for accessibility. Other controls open
 * account creation, password recovery or the privacy page, and onDestroy closes the Realm when a
 * settings DAO exists.
 */
package com.talvotra.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvotra.R;
import com.talvotra.api.CarrotApiManager;
import com.talvotra.components.CustomMessageDialog;
import com.talvotra.core.BaseCarrotCallback;
import com.talvotra.core.CarrotApplication;
import com.talvotra.core.RealmManager;
import com.talvotra.fragments.AuthenticationFragment;
import com.talvotra.models.ApiError;
import com.talvotra.models.Login;
import com.talvotra.models.User;
import com.talvotra.util.UAirshipEventManager;

import io.realm.Realm;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class SignInActivity extends BaseActivity {

    /**
     * Set in defineKeyboardAccessibility during onCreate; every click handler and the login
     * failure callback dereference it.
     */
    private AuthenticationFragment mAuthenticationFragment;
    private CustomMessageDialog mErrorMsgCustomDialog;
    private Realm mRealm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        ButterKnife.inject(this);
        enableUpButton(false);
        getSupportActionBar().hide();
        // Runs after setContentView so that the fragment declared in the layout can be found by
        // id.
        defineKeyboardAccessibility();

        if (CarrotApplication.getApplication().isUserSignedIn()) {
            super.checkOnBoardingFlowStatus();
        }

        // Keeps the soft keyboard hidden at start even though the fragment was asked to take
        // focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandled;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                isHandled = true;
                break;
            default:
                isHandled = super.onOptionsItemSelected(item);
                break;
        }

        return isHandled;
    }

    @OnClick(R.id.btn_sign_in)
    public void signIn() {
        // Both checks must pass; if either fails no request is made and the fragment's
        // accessibility error is announced. The email is trimmed but the password is sent as
        // typed, so its spaces count.
        if (hasConnectivity() && mAuthenticationFragment.isValid()) {
            hideKeyboard();
            // A false return from onStartApiCall skips the request; the matching onEndApiCall is
            // called in both login callbacks.
            if (onStartApiCall()) {
                Login user = new Login(mAuthenticationFragment.getEmailAddress().trim(), mAuthenticationFragment.getPasswordValue());
                signIn(user);
            }
        } else {
            sendAccessibilityError(mAuthenticationFragment.getAccessibilityError());
        }
    }

    @OnClick(R.id.btn_register)
    public void register() {
        final Intent showSignInActivity = new Intent(this, CreateAccountActivity.class);
        startActivity(showSignInActivity);
    }

    @OnClick(R.id.btn_terms_conditions)
    public void termsAndConditions() {
        if (hasConnectivity()) {
            // mRealm and mSettingsDao are set here, which is what later lets onDestroy close the
            // Realm.
            mRealm = CarrotApplication.getApplication().getRealm();
            mSettingsDao = RealmManager.createSettingsDao(mRealm);
            // A stored settings row supplies the privacy URL; with no rows the URL from string
            // resources is opened instead and loadSettings is called.
            if (!mSettingsDao.hasNoRows(mRealm)) {
                openCustomTabs(mSettingsDao.getSettings(mRealm).getPrivacyUrl());
            } else {
                openCustomTabs(getResources().getString(R.string.privacy_policy_link));
                loadSettings();
            }
        } else {
            sendAccessibilityError(mAuthenticationFragment.getAccessibilityError());
        }
    }

    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        // Nothing is done when no view has focus, since the window token comes from the focused
        // view.
        if (view != null) {
            view.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void signIn(Login user) {
        CarrotApiManager.getInstance().login(user, new BaseCarrotCallback<User>(SignInActivity.this) {
            @Override
            public void success(User user, Response response) {
                //add an event to Urban Airship for log in.
                UAirshipEventManager uAirshipEventManager = new UAirshipEventManager();
                uAirshipEventManager.addEvent("user_log_in");

                // Ends the call started in signIn() before leaving. User data is stored before
                // MainActivity starts, and finishAffinity then finishes this activity and those
                // beneath it in the task sharing its affinity, so Back cannot return to the
                // sign-in screens.
                SignInActivity.this.onEndApiCall();
                CarrotApplication.getApplication().getAnalyticsManager().sendSignInAnalyticsEvent(user);
                CarrotApplication.getApplication().setUserData(user);
                final Intent showMainActivity = new Intent(SignInActivity.this, MainActivity.class);
                startActivity(showMainActivity);
                finishAffinity();
            }

            @Override
            public void failure(RetrofitError error) {
                // The base callback handles the error first; a message is shown only when
                // parseApiError yields an ApiError that hasError accepts.
                super.failure(error);
                SignInActivity.this.onEndApiCall();

                ApiError apiError = SignInActivity.this.parseApiError(error);
                if (hasError(apiError)) {
                    String errorMsg = apiError.getMessage();
                    mAuthenticationFragment.setPasswordErrorMsg(errorMsg);
                    SignInActivity.this.sendAccessibilityError(errorMsg);
                }
            }
        });
    }

    @OnClick(R.id.link_forgot_password)
    public void forgotPassword() {
        final Intent showForgotPassword = new Intent(this, ForgotPasswordActivity.class);
        startActivity(showForgotPassword);
    }

    private void defineKeyboardAccessibility() {
        mAuthenticationFragment = (AuthenticationFragment) getSupportFragmentManager().findFragmentById(R.id.authentication_view);
        mAuthenticationFragment.forceFocus();
        mAuthenticationFragment.getPassword().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                boolean isHandled = false;

                // Only a key-down Enter calls signIn(), so the button's validation applies and one
                // press sends one request; every other key returns false so the field still
                // handles it.
                if ((keyEvent.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    signIn();
                    isHandled = true;
                }
                return isHandled;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // mSettingsDao is non-null only once a DAO has been created, as termsAndConditions does;
        // the application's Realm is then closed through it.
        if (mSettingsDao != null) {
            mRealm = CarrotApplication.getApplication().getRealm();
            mSettingsDao.closeRealm(mRealm);
        }
    }
}
