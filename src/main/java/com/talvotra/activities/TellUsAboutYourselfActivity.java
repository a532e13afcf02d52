/*
 * Collects a new user's postal code, age and gender during onboarding and sends them to the server
 * before moving to the next onboarding screen. The gender choices come from Realm-stored Settings,
 * read in onResume or reloaded through loadSettings and onLoadSettings, and the same list both
 * fills the picker and maps the picked index back to a key. next validates all three inputs, and
 * only a valid form with connectivity reaches updateUser. A successful update opens either the
 * promo-code or the launching-soon screen and clears the task. A failed update shows the server's
 * per-field messages under the inputs.
 */
package com.talvotra.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.talvotra.R;
import com.talvotra.api.CarrotApiManager;
import com.talvotra.components.CarrotEditText;
import com.talvotra.components.CarrotTextView;
import com.talvotra.components.GenderPickerDialog;
import com.talvotra.core.CarrotApplication;
import com.talvotra.core.OnboardFlowCarrotCallback;
import com.talvotra.core.RealmManager;
import com.talvotra.models.ApiError;
import com.talvotra.models.GenderOptions;
import com.talvotra.models.Settings;
import com.talvotra.models.User;
import com.talvotra.util.UAirshipEventManager;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class TellUsAboutYourselfActivity extends BaseActivity {


    /**
     * Filled by ButterKnife.inject in onCreate and nulled again by the injector's reset.
     */
    @InjectView(R.id.txt_postal_code) CarrotEditText mPostalCode;
    @InjectView(R.id.txt_age) CarrotEditText mAge;
    @InjectView(R.id.postal_code_error_msg) TextView mPostalCodeErrorMsg;
    @InjectView(R.id.age_error_msg) TextView mAgeErrorMsg;
    @InjectView(R.id.selected_gender) TextView mSelectedGender;
    @InjectView(R.id.gender_error_msg) TextView mGenderErrorMsg;
    @InjectView(R.id.txt_next_error_msg) CarrotTextView mNextErrorMsg;
    @InjectView(R.id.scrollView) ScrollView mScrollView;
    @InjectView(R.id.btn_custom) CarrotTextView mBtnNext;

    /**
     * Read once in onCreate from the private preferences; 0 when no "user_id" was ever stored.
     */
    private int mUserId;

    /**
     * Stays null until the user picks a gender; next treats null as a missing gender.
     */
    private String mGenderOptionSelectedKey;
    /**
     * Index order must match what the picker was given, since the selection callback indexes into
     * this list.
     */
    private RealmList<GenderOptions> mGenderOptions;
    private Realm mRealm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tell_us_about_yourself);

        // Must follow setContentView, because the views are looked up in the content just set.
        ButterKnife.inject(this);

        SharedPreferences mSharedPref = getSharedPreferences("shared_preference_carrot", Context.MODE_PRIVATE);
        mUserId = mSharedPref.getInt("user_id", 0);
        addCustomOnboardingViewInActionBar(1);

        storeOnBoardingStatus();
    }

    @Override
    public void onBackPressed() {
        // back navigation is disabled on this screen
    }


    @Override
    public void onResume() {
        super.onResume();

        // Realm and DAO are fetched again on every resume; without a DAO or without stored
        // settings a reload is requested instead of reading options.
        mRealm = CarrotApplication.getApplication().getRealm();
        mSettingsDao = RealmManager.createSettingsDao(mRealm);
        if (mSettingsDao != null) {
            Settings settings = mSettingsDao.getSettings(mRealm);
            if (settings != null) {
                mGenderOptions = settings.getGenderOptions();
            } else {
                loadSettings();
            }
        } else {
            loadSettings();
        }
    }
    
    @OnClick(R.id.selected_gender)
    public void openGenderPickerDialog() {
        hideKeyboard();

        GenderPickerDialog genderPickerDialog = new GenderPickerDialog();

        // reload the settings when the gender options are not available
        if (mGenderOptions != null && mGenderOptions.isValid() && mGenderOptions.isLoaded()) {
            genderPickerDialog.setPickerItems(mGenderOptions);
        } else {
            // The dialog below is still shown in this case, just without items set on it.
            loadSettings();
        }

        genderPickerDialog.setPositiveListener(new GenderPickerDialog.OnGenderSelectionListener() {
            @Override
            public void onClick(int pickerItemIndex) {
                // The list is read when the user confirms, not when the dialog opens, so it uses
                // whatever mGenderOptions holds at that moment.
                GenderOptions selectedGender = mGenderOptions.get(pickerItemIndex);
                if (selectedGender != null) {
                    mSelectedGender.setText(selectedGender.getName());
                    mGenderOptionSelectedKey = selectedGender.getKey();
                    // Announces the chosen name for accessibility, then moves focus to the Next
                    // button so screen-reader users land on the next step.
                    sendAccessibilityError(getString(R.string.acc_selected_value, selectedGender.getName()));
                    mBtnNext.requestFocus();
                    mBtnNext.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);
                }
            }
        });
        genderPickerDialog.show(getFragmentManager(), "gender_dialog");
    }


    private void hideKeyboard() {
        // clears the current focus and hides the virtual keyboard
        View view = this.getCurrentFocus();
        // With nothing focused the keyboard is left alone.
        if (view != null) {
            view.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @OnClick(R.id.btn_next)
    public void next() {
        // All three checks always run, so each tap refreshes every error message rather than
        // stopping at the first problem.
        boolean isFormValid = true;

        // Trimming makes whitespace-only input count as empty.
        if (mPostalCode.getText().toString().trim().length() == 0) {
            mPostalCodeErrorMsg.setVisibility(View.VISIBLE);
            mPostalCodeErrorMsg.setText(getResources().getText(R.string.postal_code_msg_error));
            isFormValid = false;

            // Scrolls to the top so the postal code error is in view.
            setFocusToPostalCode();
        } else {
            mPostalCodeErrorMsg.setVisibility(View.GONE);
            mPostalCodeErrorMsg.setText("");
        }

        if (mAge.getText().toString().trim().length() == 0) {
            mAgeErrorMsg.setVisibility(View.VISIBLE);
            mAgeErrorMsg.setText(getResources().getText(R.string.age_msg_error));
            isFormValid = false;
        } else {
            mAgeErrorMsg.setVisibility(View.GONE);
            mAgeErrorMsg.setText("");
        }

        if (mGenderOptionSelectedKey == null) {
            mGenderErrorMsg.setVisibility(View.VISIBLE);
            mGenderErrorMsg.setText(getResources().getText(R.string.gender_msg_error));
            isFormValid = false;
        } else {
            mGenderErrorMsg.setVisibility(View.GONE);
            mGenderErrorMsg.setText("");
        }

        // Short-circuit order means onStartApiCall runs only when there is connectivity and the
        // form is valid; success and failure both call onEndApiCall to pair with it.
        if (hasConnectivity() && isFormValid && onStartApiCall()) {
            // parseInt uses the untrimmed text: "30" gives 30, while " 30" throws
            // NumberFormatException.
            int age = Integer.parseInt(mAge.getText().toString());

            User currentUser = new User();
            currentUser.setId(mUserId);
            currentUser.setPostalCode(mPostalCode.getText().toString());
            currentUser.setAge(age);
            currentUser.setGender(mGenderOptionSelectedKey);
            currentUser.setActiveAccountId(2);
            updateUser(currentUser);
        }
        
        // Reuses whatever text mNextErrorMsg already holds as the accessibility announcement.
        if (!isFormValid) {
            sendAccessibilityError(mNextErrorMsg.getText());
        }
    }

    private void updateUser(User currentUser) {
        CarrotApiManager.getInstance().updateUser(currentUser, new OnboardFlowCarrotCallback<User>(this) {
            @Override
            public void success(User user, Response response) {
                onEndApiCall();
                CarrotApplication.getApplication().getAnalyticsManager().sendEnterDemographicInfoAnalyticsEvent(user);
                Intent showNextActivity;
                // The server's region flag picks the next screen; only the launching-soon path
                // records a new onboarding status.
                if (user.isRegionAvailable()) {
                    new UAirshipEventManager().addEvent("onboarding_completed_demographic");
                    showNextActivity = new Intent(TellUsAboutYourselfActivity.this, EnterPromoCodeActivity.class);
                } else {
                    new UAirshipEventManager().addEvent("blocker_shown");
                    storeOnBoardingStatus(CarrotApplication.ON_BOARDING_LAUNCHING_SOON_BEEN_COMPLETED);
                    showNextActivity = new Intent(TellUsAboutYourselfActivity.this, LaunchingSoonActivity.class);
                } startActivity(showNextActivity);
                // finishAffinity closes this activity and the ones below it in the task, so the
                // next screen starts a fresh stack.
                finishAffinity();
            }

            @Override
            public void failure(RetrofitError error) {
                // Base callback handling runs first, then field messages are applied.
                super.failure(error);
                onEndApiCall();
                ApiError apiError = parseApiError(error);
                if (hasErrorMap(apiError)) {
                    // Only the first message per field is shown, and errors are only made visible
                    // here, never hidden.
                    List<String> postalCodeErrorMsgList = apiError.getErrorMap().get("postal_code");
                    if (postalCodeErrorMsgList != null && !postalCodeErrorMsgList.isEmpty()) {
                        mPostalCodeErrorMsg.setText(postalCodeErrorMsgList.get(0));
                        mPostalCodeErrorMsg.setVisibility(View.VISIBLE);
                    }

                    List<String> ageErrorMsgList = apiError.getErrorMap().get("age");
                    if (ageErrorMsgList != null && !ageErrorMsgList.isEmpty()) {
                        mAgeErrorMsg.setText(ageErrorMsgList.get(0));
                        mAgeErrorMsg.setVisibility(View.VISIBLE);
                    }

                    // Scrolls to the top whenever an error map is present, even if only the age
                    // had an error.
                    setFocusToPostalCode();
                }
            }
        });
    }

    private void setFocusToPostalCode() {
        // A Handler created here posts to the UI thread's queue, so the scroll runs after the
        // current message, when visibility changes from validation have been applied.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                mScrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    /**
     * Reloads the gender options from the realm settings when they are null or no longer loaded.
     */
    @Override
    protected void onLoadSettings() {
        // Unlike the picker check, validity of the list is not tested here, only null and loaded
        // state.
        if (mGenderOptions == null || !mGenderOptions.isLoaded()) {
            mRealm = CarrotApplication.getApplication().getRealm();
            mSettingsDao = RealmManager.createSettingsDao(mRealm);
            Settings settings = mSettingsDao.getSettings(mRealm);

            if (settings != null) {
                mGenderOptions = settings.getGenderOptions();
            } else {
                // Still no settings in Realm, so another load is requested.
                loadSettings();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // A DAO exists only if onResume or onLoadSettings created one; the Realm is fetched again
        // and passed to it for closing.
        if (mSettingsDao != null) {
            mRealm = CarrotApplication.getApplication().getRealm();
            mSettingsDao.closeRealm(mRealm);
        }
    }

}
