/*
 * Screen where the user enters a promo or referral code, either during onboarding or later from a
 * screen with a visible action bar. onCreate binds the views, loads stored referral codes into a
 * vertical list and reads an optional selected provider from the intent. Submitting, by the submit
 * text, the Enter key or Next outside onboarding, checks for a non-empty code. It then either
 * looks the code up and records it locally during onboarding, or redeems it on the server and
 * opens the points screen when credits are granted. mGeneralReferralCodes is the list the adapter
 * shows; the two index fields mark its single provider and user entries, so a newer code of either
 * kind replaces the old one instead of being appended.
 */
package com.talvotra.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.talvotra.R;
import com.talvotra.adapters.ReferralCodeHorizontalAdapter;
import com.talvotra.api.CarrotApiManager;
import com.talvotra.components.CarrotButton;
import com.talvotra.components.CarrotTextView;
import com.talvotra.core.CarrotApplication;
import com.talvotra.core.ContentState;
import com.talvotra.core.OnboardFlowCarrotCallback;
import com.talvotra.models.ApiError;
import com.talvotra.models.GeneralReferralCode;
import com.talvotra.models.Partner;
import com.talvotra.models.Provider;
import com.talvotra.models.ReferralCodeRedemption;
import com.talvotra.models.User;
import com.talvotra.util.UAirshipEventManager;
import com.talvotra.util.UserCreditsHelper;
import com.talvotra.views.DividerItemDecoration;

import java.util.List;

import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class EnterPromoCodeActivity extends BaseActivity {

    @InjectView(R.id.txt_referral_code)
    EditText mReferralCode;
    @InjectView(R.id.referral_code_error_msg)
    TextView mReferralCodeErrorMsg;
    @InjectView(R.id.btn_skip)
    RelativeLayout mSkipButton;
    @InjectView (R.id.txt_submit) CarrotTextView mAddAnotherCode;
    @InjectView (R.id.btn_next) CarrotButton mBtnNext;
    @InjectView(R.id.rv_referral_code)
    RecyclerView mRecyclerView;
    private ReferralCodeHorizontalAdapter mAdapter;
    private Provider mSelectedProvider;
    /**
     * The same list object is handed to the adapter, so code that changes it also calls
     * setDataSource and notifyDataSetChanged.
     */
    private List<GeneralReferralCode> mGeneralReferralCodes;
    /**
     * Position of the first entry whose target type equals "Provider" ignoring case, or -1 when
     * there is none; kept up to date by replaceExistingProviderOrUser.
     */
    private int mProviderReferralCodeIndex;
    private int mUserReferralCodeIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_promo_code);
        ButterKnife.inject(this);
        // Must run after ButterKnife.inject, because it configures mRecyclerView.
        initRecyclerView();

        mReferralCode.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only ACTION_DOWN is acted on, so one Enter press, which sends both down and up
                // events, submits once; returning true consumes the key so the EditText does not
                // handle it itself.
                if ((keyEvent.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    onClickSubmit();
                    return true;
                } else {
                    return false;
                }
            }
        });

        mReferralCode.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false so the EditText still processes the touch for focus and cursor
                // placement.
                mReferralCode.setCursorVisible(true);
                return false;
            }
        });

        mReferralCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing only ever enables Next; clearing the text again does not disable it.
                if (mReferralCode.getText().toString().length() > 0){
                    enableNextButton();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Stays null when the extra is missing; onClickSkip then goes to program choice
            // instead of card entry.
            mSelectedProvider = (Provider) extras.getSerializable("selected_rewards_program");
        }

        // Needs the bound views, since it may hide the skip button and the list.
        defineActionBarVisibility();
        hideSoftKeyboardOnOnCreate();
    }

    /**
     * Nothing in this class disables the button again once it is enabled.
     */
    protected void enableNextButton() {
        mBtnNext.setBackground(getResources().getDrawable(R.drawable.corners_round_green_button));
        mBtnNext.setEnabled(true);
    }

    private void initRecyclerView() {
        mAdapter = new ReferralCodeHorizontalAdapter(this);
        mAdapter.setActivityContext(this);
        // Both indexes are computed from the stored codes before any new code is added.
        mGeneralReferralCodes = getSharedPreferenceHelper().getGeneralReferralCodes();
        mProviderReferralCodeIndex = getIndexAccordingToTypeFromReferralCodes(Provider.class.getSimpleName());
        mUserReferralCodeIndex = getIndexAccordingToTypeFromReferralCodes(User.class.getSimpleName());
        // An empty stored list puts the adapter in the EMPTY state; the first accepted code later
        // calls setDataSource on it.
        if (!mGeneralReferralCodes.isEmpty()) {
            mAdapter.setDataSource(mGeneralReferralCodes);
        } else {
            mAdapter.setContentState(ContentState.EMPTY);
        }

        mRecyclerView.setNestedScrollingEnabled(true);
        mRecyclerView.setAdapter(mAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.divider)));
    }

    public void hideSoftKeyboardOnOnCreate() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Does nothing when no view has focus; the focus is cleared before the soft keyboard is
     * hidden.
     */
    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            view.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The Up arrow just finishes this activity.
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;

        }
        return result;
    }

    @Override
    protected void defineViewsOnNoConnectivityState() {
        super.defineViewsOnNoConnectivityState();
        // While offline the skip button is hidden.
        mSkipButton.setVisibility(View.GONE);
    }

    @Override
    protected void defineViewsOnConnectivityState() {
        super.defineViewsOnConnectivityState();
        // Skip and add-another are shown again only in the onboarding flow; otherwise their
        // visibility is left as it is.
        if(isAnOnBoardingFlowView()) {
            mSkipButton.setVisibility(View.VISIBLE);
            mAddAnotherCode.setVisibility(View.VISIBLE);
        }
    }


    @OnClick(R.id.txt_submit)
    public void onClickSubmit() {
        // Offline, submitting does nothing and shows no message.
        if (hasConnectivity()) {
            String code = mReferralCode.getText().toString();
            if (code.isEmpty()) {
                mReferralCodeErrorMsg.setVisibility(View.VISIBLE);
                mReferralCodeErrorMsg.setText(getResources().getText(R.string.enter_your_promo_code_error));
                sendAccessibilityError(mReferralCodeErrorMsg.getText());
            } else {
                // When onStartApiCall returns false no request is sent; both callbacks of each
                // request call onEndApiCall, so every started call is ended.
                if (onStartApiCall()) {
                    if (isAnOnBoardingFlowView()) {
                        sendReferralCode(code);
                    } else {
                        redeemReferralCode(code);
                    }

                }
            }
        }
    }

    /**
     * Looks the code up during onboarding and, if it is new, stores it according to what it
     * targets and shows it in the list.
     */
    private void sendReferralCode(final String referralCode) {
        CarrotApiManager.getInstance().getGeneralReferralByCode(referralCode, new OnboardFlowCarrotCallback<GeneralReferralCode>(this) {
            @Override
            public void success(GeneralReferralCode generalReferralCode, Response response) {
                mReferralCodeErrorMsg.setVisibility(View.INVISIBLE);
                // A null result, a code string already in the list, or a missing target type all
                // show the "already added" message and leave the list unchanged.
                if (generalReferralCode == null || isReferralCodeAlreadyAdded(generalReferralCode) || generalReferralCode.getTargetType() == null) {
                    mReferralCodeErrorMsg.setText(getResources().getText(R.string.promo_code_was_already_added));
                    mReferralCodeErrorMsg.setVisibility(View.VISIBLE);
                } else {
                    // Provider and User codes take the single slot for their kind, while Partner
                    // and onboarding codes are appended. For example, with [Partner A, Provider P]
                    // and the provider index at 1, a new provider code Q gives [Partner A,
                    // Provider Q]. A provider code also becomes mSelectedProvider, which sends
                    // Skip to card entry.
                    if (generalReferralCode.getTarget() instanceof Provider) {
                        mProviderReferralCodeIndex = replaceExistingProviderOrUser(mProviderReferralCodeIndex, generalReferralCode);
                        mSelectedProvider = (Provider) generalReferralCode.getTarget();
                        getSharedPreferenceHelper().storeProviderAndPromoCode(mSelectedProvider.getId(), referralCode);
                        UserCreditsHelper.getInstance().storeCreditsType(UserCreditsHelper.ACTIVATION_BY_PROVIDER_REFERRAL_CODE);
                        CarrotApplication.getApplication().getAnalyticsManager().sendEnterBonusCodeAnalyticsEvent();
                    } else if (generalReferralCode.getTarget() instanceof User) {
                        mUserReferralCodeIndex = replaceExistingProviderOrUser(mUserReferralCodeIndex, generalReferralCode);
                        getSharedPreferenceHelper().storePromoCodeForUserReferral(referralCode);
                        UserCreditsHelper.getInstance().storeCreditsType(UserCreditsHelper.ACTIVATION_BY_USER_REFERRAL_CODE);
                    } else if (generalReferralCode.getTarget() instanceof Partner) {
                        getSharedPreferenceHelper().storePartnerPromoCodeIntoSet(referralCode);
                        mGeneralReferralCodes.add(generalReferralCode);
                    } else if (generalReferralCode.getTargetType().equals("onboarding")) {
                        getSharedPreferenceHelper().storeOnboardingPromoCodeIntoSet(referralCode);
                        mGeneralReferralCodes.add(generalReferralCode);
                    }
                    new UAirshipEventManager().addEvent("onboarding_entered_bonus_code");
                    mAdapter.setDataSource(mGeneralReferralCodes);
                    mAdapter.notifyDataSetChanged();
                    mReferralCode.setText("");
                    mReferralCodeErrorMsg.setVisibility(View.INVISIBLE);
                    hideKeyboard();
                }
                // Runs on every successful response, including a rejected duplicate.
                enableNextButton();
                onEndApiCall();
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                ApiError apiError = parseApiError(error);
                if (hasError(apiError)) {
                    handleApiError(apiError);
                }
                onEndApiCall();
            }
        });
    }

    /**
     * Redeems the code on the server outside onboarding, passing an empty JSONObject along with
     * it.
     */
    private void redeemReferralCode(final String referralCode) {
        CarrotApiManager.getInstance().redeemPartnerReferralCode(referralCode, new JSONObject(), new OnboardFlowCarrotCallback<ReferralCodeRedemption>(this) {
            @Override
            public void success(ReferralCodeRedemption referralCodeRedemption, Response response) {
                super.success(referralCodeRedemption, response);
                onEndApiCall();
                mReferralCodeErrorMsg.setVisibility(View.INVISIBLE);
                CarrotApplication.getApplication().getAnalyticsManager().sendEnterBonusCodeAnalyticsEvent();
                // Positive credits open RegisterPointsActivity with the selected provider and the
                // credit count cast to int.
                if (referralCodeRedemption.getCredits() > 0) {
                    Intent intent = new Intent(EnterPromoCodeActivity.this, RegisterPointsActivity.class);
                    intent.putExtra("selected_rewards_program", mSelectedProvider);
                    intent.putExtra("total_activation_credits", (int) referralCodeRedemption.getCredits());
                    intent.putExtra("register_points_vie_type", RegisterPointsActivity.RegisterPointsViewType.GENERAL_POINTS_CLOSE_AUTOMATICALLY);
                    intent.putExtra("extra_subtitle_type", RegisterPointsActivity.SubTitleTypes.REDEEMED_POINTS);
                    startActivity(intent);
                } else {
                    // With no credits the error view is reused for a "thanks" message in midnight
                    // blue; this color is not reset, so later error text in this view keeps it.
                    mReferralCodeErrorMsg.setTextColor(getResources().getColor(R.color.midnight_blue));
                    mReferralCodeErrorMsg.setText(R.string.thanks);
                    mReferralCodeErrorMsg.setVisibility(View.VISIBLE);
                    enableNextButton();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                ApiError apiError = parseApiError(error);
                if (hasError(apiError)) {
                    handleApiError(apiError);
                }
                onEndApiCall();
            }
        });
    }

    /**
     * With index -1 the code is appended and its new position returned: with three entries it
     * lands at 3 and 3 is returned. Any other index is overwritten in place and returned
     * unchanged.
     */
    private int replaceExistingProviderOrUser(int index, GeneralReferralCode generalReferralCode) {
        if (index == -1) {
            index = mGeneralReferralCodes.size();
            mGeneralReferralCodes.add(generalReferralCode);
        } else {
            mGeneralReferralCodes.set(index, generalReferralCode);
        }
        return index;
    }

    /**
     * Linear scan that stops at the first match; the type name is compared ignoring case, for
     * example "provider" matches "Provider".
     */
    private int getIndexAccordingToTypeFromReferralCodes(String classTypeSimpleName) {
        int index = -1;
        for (int i = 0; i < mGeneralReferralCodes.size(); i++) {
            GeneralReferralCode generalReferralCode = mGeneralReferralCodes.get(i);
            if (generalReferralCode.getTargetType().equalsIgnoreCase(classTypeSimpleName)) {
                index = i;
                break;
            }
        }
        return index;
    }

    private void handleApiError(ApiError apiError) {
        mReferralCodeErrorMsg.setVisibility(View.VISIBLE);
        // For these two error ids the text comes from the error map, falling back to a generic
        // message; any other id shows the server's message as is.
        if (apiError.getId().equals("resource_not_found") || apiError.getId().equals("invalid_parameters")) {
            mReferralCodeErrorMsg.setText(parseErrorMessage(apiError));
        } else {
            mReferralCodeErrorMsg.setText(apiError.getMessage());
        }
        sendAccessibilityError(mReferralCodeErrorMsg.getText());
    }

    private String parseErrorMessage(ApiError apiError) {
        String mGenericRedemptionError = getString(R.string.promo_code_custom_error_msg);
        // Takes the first string of the first entry in the error map, or the generic message when
        // the map is null or empty.
        return apiError.getErrorMap() != null && apiError.getErrorMap().size() > 0
                ? apiError.getErrorMap().valueAt(0).get(0)
                : mGenericRedemptionError;
    }

    @OnClick(R.id.btn_skip)
    public void onClickSkip() {
        Intent intent;
        // A provider chosen earlier or taken from a provider code leads to card number entry;
        // otherwise the user goes to choose a rewards program and an onboarding-completed event is
        // sent.
        if (mSelectedProvider != null) {
            intent = new Intent(this, EnterCardNumberActivity.class);
            UserCreditsHelper.getInstance().storeCreditsType(UserCreditsHelper.ACTIVATION_BY_PROVIDER_REFERRAL_CODE);
            intent.putExtra("selected_rewards_program", mSelectedProvider);
        } else {
            new UAirshipEventManager().addEvent("onboarding_completed_bonus_code");
            intent = new Intent(this, ChooseRewardsProgramActivity.class);
        }
        // The next screen is always told to hide its action bar.
        intent.putExtra("is_action_bar_visible", false);
        startActivity(intent);
    }

    @OnClick(R.id.btn_next)
    public void onClickNext() {
        // In onboarding, Next behaves like Skip; elsewhere it submits the typed code.
        if (isAnOnBoardingFlowView()) onClickSkip();
        else onClickSubmit();
    }

    private boolean isReferralCodeAlreadyAdded(GeneralReferralCode generalReferralCode) {
        for (GeneralReferralCode referralCode : mGeneralReferralCodes) {
            // Codes are compared with equals, so the match is exact and case-sensitive.
            if (referralCode.getCode().equals(generalReferralCode.getCode())) {
                return true;
            }
        }
        return false;
    }

    private void defineActionBarVisibility() {
        Bundle extra  = getIntent().getExtras();
        boolean isActionBarVisible = false;
        // Defaults to false when there are no extras or the flag is missing.
        if (extra != null) isActionBarVisible = extra.getBoolean("is_action_bar_visible");
        // A visible action bar gets a title and an Up button, and outside onboarding the skip
        // button and list are hidden. Otherwise the onboarding header is shown at step 2 and
        // onboarding status is stored.
        if (isActionBarVisible) {
            setActionBarTitle(R.string.none_action_bar_title);
            enableUpButton(true);
            if(!isAnOnBoardingFlowView()) {
                mSkipButton.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.GONE);
            }
        } else {
            addCustomOnboardingViewInActionBar(2);
            storeOnBoardingStatus();
        }

    }

}
