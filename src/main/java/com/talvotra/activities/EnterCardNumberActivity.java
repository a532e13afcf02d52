/*
 * Lets the user type a loyalty card number for one rewards provider and creates an account for it
 * on the server. onCreate takes the provider from the intent. If none is given, it looks one up by
 * a stored referral code or a stored provider id, each through an API call.
 * populateViewsWithProvider fills the screen once the provider is known. addCard runs from the
 * button or the Enter key, and createAccount then goes to RegisterPointsActivity during onboarding
 * or to MainActivity otherwise. Server errors are shown under the input. mProvider stays null
 * until it loads, so the handlers check it first.
 */
package com.talvotra.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.talvotra.R;
import com.talvotra.api.CarrotApiManager;
import com.talvotra.components.CarrotButton;
import com.talvotra.components.CarrotEditText;
import com.talvotra.components.CarrotTextView;
import com.talvotra.core.CarrotApplication;
import com.talvotra.core.OnboardFlowCarrotCallback;
import com.talvotra.models.Account;
import com.talvotra.models.ApiError;
import com.talvotra.models.GeneralReferralCode;
import com.talvotra.models.Provider;
import com.talvotra.models.User;
import com.talvotra.requests.AccountCreateRequest;
import com.talvotra.util.ImageHandler;
import com.talvotra.util.UAirshipEventManager;
import com.talvotra.util.UserCreditsHelper;
import com.squareup.picasso.Picasso;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class EnterCardNumberActivity extends BaseActivity {

    /**
     * These fields are filled by ButterKnife.inject in onCreate and stay null before that call.
     */
    @InjectView(R.id.txt_enter_card_title) CarrotTextView mTitle;
    @InjectView(R.id.txt_card_number) CarrotEditText mCardNumber;
    @InjectView(R.id.txt_enter_card_description) CarrotTextView mDescription;
    @InjectView(R.id.img_selected_loyalty_card) ImageView mSelectedLoyaltyCard;
    @InjectView(R.id.card_number_error_msg) CarrotTextView mCardNumberErrorMsg;
    @InjectView(R.id.btn_add_card) CarrotButton mAddCard;
    @InjectView(R.id.btn_register_now) CarrotButton mRegisterNow;
    @InjectView(R.id.enter_card_layout) LinearLayout mLayoutEnterCard;
    @InjectView(R.id.register_card_layout) LinearLayout mLayoutRegister;
    @InjectView(R.id.btn_register_external_card) CarrotButton mRegisterExt;
    @InjectView(R.id.txt_rbc_title) CarrotTextView mRbcTitle;
    @InjectView(R.id.txt_rbc_subtitle) CarrotTextView mRbcSubtitle;

    /**
     * Holds the provider for this card entry. It comes from the intent, a referral lookup or a
     * provider-id lookup, and stays null while a lookup runs or after one fails.
     */
    private Provider mProvider;

    /**
     * Stays false when the intent has no extras or no "is_action_bar_visible" key. False selects
     * the onboarding title and bar, and makes a successful create send analytics events.
     */
    private boolean mIsActionBarVisible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_card_number);
        // This must follow setContentView, because the views are looked up in the content that was
        // just set.
        ButterKnife.inject(this);

        mProvider = (Provider) getIntent().getSerializableExtra("selected_rewards_program");
        // This runs before populateViewsWithProvider, because the title chosen there depends on
        // mIsActionBarVisible.
        defineActionBarVisibility();

        if (mProvider != null)
            populateViewsWithProvider();
        else {
            // A stored referral code takes priority over the stored provider id.
            String promoCode = getSharedPreferenceHelper().getProviderReferralCodeIfExists();
            if (promoCode != null) {
                defineProviderByPromoCode(promoCode);
            } else {
                int storedProviderId = getSharedPreferenceHelper().getProviderId();
                getProviderByProviderId(storedProviderId);
            }
        }

        mCardNumber.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                // Only the key-down of Enter acts, so one press adds the card once. Enter is
                // consumed even while the provider is still null.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (EnterCardNumberActivity.this.mProvider != null) {
                        addCard();
                    }
                    handled = true;
                }
                return handled;
            }
        });

        // The keyboard is forced open only when the intent already carried a provider that is not
        // an identifier override. A provider loaded later does not open it.
        if (mProvider != null) {
            if (!mProvider.isIdentifierOverride()) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }
        }

        storeOnBoardingStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-announces whatever error text the view holds when the screen returns, including any
        // left from an earlier failure.
        sendAccessibilityError(mCardNumberErrorMsg.getText());
    }

    /**
     * If the code's target is a Provider, that provider is used directly. If the target is a User,
     * or the call fails, the lookup falls back to the stored provider id. A null result or any
     * other target leaves mProvider null.
     */
    private void defineProviderByPromoCode(String promoCode) {
        onStartApiCall();
        CarrotApiManager.getInstance().getGeneralReferralByCode(promoCode, new OnboardFlowCarrotCallback<GeneralReferralCode>(this) {
            @Override
            public void success(GeneralReferralCode generalReferralCode, Response response) {
                onEndApiCall();
                if (generalReferralCode != null) {
                    if (generalReferralCode.getTarget() instanceof Provider) {
                        mProvider = (Provider) generalReferralCode.getTarget();
                        populateViewsWithProvider();
                    } else if (generalReferralCode.getTarget() instanceof User) {
                        int storedProviderId = getSharedPreferenceHelper().getProviderId();
                        getProviderByProviderId(storedProviderId);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // The base callback handles the error first, then the fallback lookup starts.
                super.failure(error);
                onEndApiCall();
                int storedProviderId = getSharedPreferenceHelper().getProviderId();
                getProviderByProviderId(storedProviderId);
            }
        });
    }

    @OnClick(R.id.btn_add_card)
    public void addCard() {
        // The provider may still be loading or may have failed to load
        if (mProvider == null) {
            return;
        }
        // The request goes out only when there is connectivity and onStartApiCall returns true.
        // Otherwise the tap is dropped with no message.
        if (hasConnectivity()) {
            AccountCreateRequest accountRequest;
            if (onStartApiCall()) {
                // The number is sent exactly as typed. Its length is capped by the filter from
                // setMaxLength.
                String cardNumberIdentifier = mCardNumber.getText().toString();

                // In onboarding the stored referral codes ride along with the request. The account
                // status is updated before the call, so it changes even if the call fails.
                if (isAnOnBoardingFlowView()) {
                    List<String> referralCodes = getSharedPreferenceHelper().getReferralCodesAsStrings();
                    accountRequest = new AccountCreateRequest(
                            mProvider.getId(),
                            cardNumberIdentifier,
                            referralCodes,
                            null);

                    updateUserAccountStatus(4);
                } else {
                    accountRequest = new AccountCreateRequest(
                            mProvider.getId(),
                            cardNumberIdentifier,
                            null);
                }
                createAccount(accountRequest);
            }
        }
    }

    @OnClick(R.id.btn_register_now)
    public void onClickRegisterNow(){
        // Both register handlers need both the prompt text and the URL. A provider without them
        // makes the button do nothing.
        if(hasProviderCardRegisterPrompt()){
            String url = mProvider.getRegisterPromptUrl();
            UAirshipEventManager uAirshipEventManager = new UAirshipEventManager();
            uAirshipEventManager.addEvent("onboarding_opened_provider_join_link");
            openCustomTabs(url);
        }
    }

    @OnClick(R.id.btn_register_external_card)
    public void onClickRegisterCard(){
        if(hasProviderCardRegisterPrompt()){
            updateUserAccountStatus(4);
            String url = mProvider.getRegisterPromptUrl();
            openCustomTabsAskingForPackage(url);
        }
    }

    private void createAccount(AccountCreateRequest accountRequest) {
        CarrotApiManager.getInstance().createAccount(accountRequest, new OnboardFlowCarrotCallback<Account>(this) {
            @Override
            public void success(final Account account, Response response) {
                // The onboarding analytics events fire only on success and only with the
                // onboarding bar.
                if (!mIsActionBarVisible) {
                    CarrotApplication.getApplication().getAnalyticsManager().sendEnterCardNumberAnalyticsEvent();
                    UAirshipEventManager uAirshipEventManager = new UAirshipEventManager();
                    uAirshipEventManager.addEvent("onboarding_completed_card_entry");
                }
                // Hides any error left from an earlier failed attempt before leaving the screen.
                mCardNumberErrorMsg.setVisibility(View.INVISIBLE);
                CarrotApiManager.getInstance().notifyAccountsStateChanged();
                onEndApiCall();
                if (isAnOnBoardingFlowView()) {
                    // The referral codes are cleared only after success, so a failed attempt keeps
                    // them for a retry.
                    getSharedPreferenceHelper().clearReferralCodes();
                    Provider selectedProvider = mProvider;
                    if (selectedProvider == null) selectedProvider = account.getProvider();
                    // Show the Register Points activity here
                    Intent showRegisterPointsActivity = new Intent(EnterCardNumberActivity.this, RegisterPointsActivity.class);
                    showRegisterPointsActivity.putExtra("selected_rewards_program", selectedProvider);
                    // The extra keys, including "register_points_vie_type", must match the ones
                    // RegisterPointsActivity reads.
                    showRegisterPointsActivity.putExtra("total_activation_credits", account.getTotalActivationCredits());
                    showRegisterPointsActivity.putExtra("register_points_vie_type", RegisterPointsActivity.RegisterPointsViewType.REGISTER_FIRST_POINTS);
                    startActivity(showRegisterPointsActivity);
                } else {
                    // Show main activity here
                    final Intent showMainActivity = new Intent(EnterCardNumberActivity.this, MainActivity.class);
                    startActivity(showMainActivity);
                    // finishAffinity also closes the activities below this one in the task, so
                    // Back cannot return to this screen.
                    EnterCardNumberActivity.this.finishAffinity();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                onEndApiCall();
                // If the error has a field map, the first message of its first entry is shown. For
                // example, an entry whose list is ["Invalid number", "Too short"] shows "Invalid
                // number". Otherwise the general message is shown. If neither exists, the error
                // view is left as it was.
                ApiError apiError = parseApiError(error);
                if(hasErrorMap(apiError)){
                    mCardNumberErrorMsg.setVisibility(View.VISIBLE);
                    mCardNumberErrorMsg.setText(
                            apiError.getErrorMap().valueAt(0).get(0));
                    sendAccessibilityError(mCardNumberErrorMsg.getText());

                } else if(hasError(apiError)) {
                    mCardNumberErrorMsg.setVisibility(View.VISIBLE);
                    mCardNumberErrorMsg.setText(apiError.getMessage());
                    sendAccessibilityError(mCardNumberErrorMsg.getText());
                }
            }
        });
    }

    private void setMaxLength() {
        // The cap is the length of the provider's example identifier. For example, "1234567890"
        // limits input to 10 characters. This replaces any filters the field had.
        int maxInputLength = mProvider.getAccountIdentifierSchema().getExample().length();
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(maxInputLength);

        mCardNumber.setFilters(filters);
    }

    private void defineActionBarVisibility() {
        // When there are no extras, the up-button setting is not applied to the action bar here.
        // isUpButtonVisible stays true and is still passed to enableUpButton.
        Bundle extra = getIntent().getExtras();
        boolean isUpButtonVisible = true;
        if (extra != null) {
            mIsActionBarVisible = extra.getBoolean("is_action_bar_visible");
            // The back-button flag defaults to true when its key is missing.
            isUpButtonVisible = extra.getBoolean("is_back_button_visible", true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(isUpButtonVisible);
        }

        // The signed-in layout gets a normal title and the btn_add_card label. The onboarding
        // layout gets the custom onboarding bar and the txt_add_card label.
        if (mIsActionBarVisible) {
            setActionBarTitle(R.string.my_card_action_bar_title);
            enableUpButton(isUpButtonVisible);
            mAddCard.setText(getResources().getText(R.string.btn_add_card));
        } else {
            addCustomOnboardingViewInActionBar(4);
            mAddCard.setText(getResources().getText(R.string.txt_add_card));
        }
    }

    /**
     * These checks are null-safe and go no deeper than the image or prompt values themselves.
     */
    private boolean hasProviderCardImage() {
        return mProvider != null && mProvider.getImages() != null && mProvider.getImages().getCard() != null;
    }

    private boolean hasProviderCardEntryImage() {
        return mProvider != null && mProvider.getImages() != null && mProvider.getImages().getCardEntry() != null;
    }

    private boolean hasProviderCardRegisterPrompt(){
        return mProvider != null && mProvider.getRegisterPromptText() != null && mProvider.getRegisterPromptUrl() != null;
    }

    /**
     * Expects mProvider and its account identifier schema to be non-null, since both are read
     * without checks. An identifier-override provider gets the register layout, with mRegisterExt
     * labelled by the prompt text. Any other provider gets the entry layout, an optional register
     * link and the length cap.
     */
    private void populateViewsWithProvider() {
        UserCreditsHelper.getInstance().sumCreditsDependingOnStoredCreditsType(mProvider);
        String title;
        if(!mIsActionBarVisible)
            title = getResources().getString(R.string.enter_your_card_number_title, mProvider.getName());
        else
            title = getResources().getString(R.string.enter_your_card_number_signed_in);
        String description = getResources().getString(R.string.enter_your_card_number_description, mProvider.getName());

        mTitle.setVisibility(View.VISIBLE);
        mTitle.setText(title);

        mDescription.setText(description);
        mDescription.setVisibility(View.VISIBLE);

        // The hint is the same example string whose length caps the input.
        mCardNumber.setHint(mProvider.getAccountIdentifierSchema().getExample());

        if(mProvider.isIdentifierOverride()){
            mLayoutEnterCard.setVisibility(View.GONE);
            mLayoutRegister.setVisibility(View.VISIBLE);
            // The keyboard shows no action key while the entry layout is hidden.
            mCardNumber.setImeOptions(EditorInfo.IME_ACTION_NONE);
            mTitle.setVisibility(View.INVISIBLE);
            mRbcTitle.setVisibility(View.VISIBLE);
            mRbcSubtitle.setVisibility(View.VISIBLE);
            mRbcTitle.setText(getString(R.string.enter_your_card_number_rbc));
            mRbcSubtitle.setText(getString(R.string.enter_your_rbc_card_description));

            mRegisterExt.setText(mProvider.getRegisterPromptText());
        } else {
            // The spoken description includes the example's character count, so "1234 5678" gives
            // 9 because the space counts.
            Integer characters = mProvider.getAccountIdentifierSchema().getExample().length();
            mCardNumber.setContentDescription(getString(R.string.acc_card_number, mProvider.getName(), characters));

            if (hasProviderCardRegisterPrompt()) {
                mRegisterNow.setVisibility(View.VISIBLE);
                // The prompt text is wrapped by the underlined_text format before HTML parsing, so
                // the link shows underlined.
                mRegisterNow.setText(Html.fromHtml(getString(R.string.underlined_text,
                        mProvider.getRegisterPromptText())));
            } else
                mRegisterNow.setVisibility(View.GONE);

            setMaxLength();
        }

        // The card image wins over the card-entry image. If both are missing, or the chosen URL is
        // null or empty, nothing loads and the image view keeps its previous content.
        String img = null;
        if (hasProviderCardImage()) {
            img = ImageHandler.getInstance().getImageByScreenSize(mProvider.getImages().getCard());
        } else if (hasProviderCardEntryImage()) {
            img = ImageHandler.getInstance().getImageByScreenSize(mProvider.getImages().getCardEntry());
        }
        if (!TextUtils.isEmpty(img))
            Picasso.get().load(img).into(mSelectedLoyaltyCard);
    }

    private void getProviderByProviderId(int storedProviderId) {
        onStartApiCall();
        // The provider id is passed on as stored, and the request also carries the activity's
        // mApiClientId.
        CarrotApiManager.getInstance().getProvider(storedProviderId, new OnboardFlowCarrotCallback<Provider>(this) {
            @Override
            public void success(Provider provider, Response response) {
                onEndApiCall();
                mProvider = provider;
                populateViewsWithProvider();
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                onEndApiCall();
                // The errors are shown as in createAccount. A general message also takes focus and
                // sends a click event for accessibility.
                ApiError apiError = parseApiError(error);
                if(hasErrorMap(apiError)){
                    mCardNumberErrorMsg.setVisibility(View.VISIBLE);
                    mCardNumberErrorMsg.setText(
                            apiError.getErrorMap().valueAt(0).get(0));
                } else if(hasError(apiError)) {
                    mCardNumberErrorMsg.setVisibility(View.VISIBLE);
                    mCardNumberErrorMsg.setText(apiError.getMessage());
                    mCardNumberErrorMsg.requestFocus();
                    mCardNumberErrorMsg.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);
                }
                // This runs in every failure case, even when neither branch set any text.
                sendAccessibilityError(mCardNumberErrorMsg.getText());
            }
        }, mApiClientId);
    }

}
